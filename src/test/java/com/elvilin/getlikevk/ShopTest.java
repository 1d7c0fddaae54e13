/*
 * Tests the shop screen, reached through the main activity's drawer. One test marks the 500-coin
 * pack as bought, checks its button, then taps the 100-coin pack and checks that nothing was
 * bought. The other test taps free coins and waits for the fragments to swap. openShop does the
 * launch and navigation for both tests.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.view.activity.MainActivity;

import org.junit.Test;

public class ShopTest extends RunningApp {

    /** Without the Play Store the billing library never initialises, so a tap buys nothing. */
    @Test
    public void aBoughtPackIsDisabledAndATapWithoutThePlayStoreBuysNothing() throws Exception {
        // Stored before the shop opens, so the screen finds the pack already bought when it builds
        // its buttons.
        AppPreferences.setBought500Coins(app, true);
        MainActivity main = openShop();

        Button pack500 = main.findViewById(R.id.coins500BTN);
        assertFalse(pack500.isEnabled());
        assertEquals(app.getString(R.string.already_bought_500), pack500.getText().toString());

        Button pack100 = main.findViewById(R.id.coins100BTN);
        pack100.performClick();
        // Runs whatever the click posted to the main thread before the test checks that nothing
        // changed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pack100.isEnabled());
        assertFalse(AppPreferences.isBought100Coins(app));
        // The balance of user 1001 on the server must still be 40 after the tap.
        assertEquals(40, coinsOnServer(1001));
    }

    @Test
    public void freeCoinsOpensTheRatingScreen() throws Exception {
        MainActivity main = openShop();

        main.findViewById(R.id.freeCoinsBTN).performClick();

        // Both tags are checked, because the rating screen counts as open only once the wrapping
        // fragment is present and the shop fragment has gone.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("WRAPPING_FRAGMENT") != null
                && main.getSupportFragmentManager().findFragmentByTag("SHOP_FRAGMENT") == null);
    }

    private MainActivity openShop() throws Exception {
        MainActivity main = launch();
        openDrawerItem(main, R.id.shop);
        // The shop's buttons appear after the drawer item is handled, so the helper waits for one
        // of them before returning.
        waitFor(() -> main.findViewById(R.id.coins100BTN) != null);
        return main;
    }
}
