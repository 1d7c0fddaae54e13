/*
 * Drives the main activity against the server's seed and checks what it shows and where its menus
 * lead. The first test reads the drawer header, the toolbar coin count and the prices the app
 * loads. It then opens and closes the drawer so the app clears the likes and views badges on the
 * server, and walks every fragment item and every store link. The second test backdates the last
 * rating prompt and follows the dialog's positive button. Server records are read and changed only
 * inside synchronized (server) blocks.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.Prices;
import com.elvilin.getlikevk.view.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends RunningApp {

    @Test
    public void drawerShowsTheServersCountsClearsBadgesAndOpensEveryItem() throws Exception {
        synchronized (server) {
            // Zeroing the followers badge before launch lets the header show one hidden badge
            // beside the visible likes and views badges.
            user(1001).addProperty("badge_followers", 0);
        }
        MainActivity main = launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        // The header fills in from replies, so the wait holds until name, coins and the referral
        // percent have all arrived; the price checks below rely on that percent having loaded.
        waitFor(() -> text(header, R.id.nameTV).equals("Алексей Смирнов")
                && text(header, R.id.coinsTV).equals("40") && Prices.getPercentForReferal(app) == 10);

        assertEquals("40", main.getCoinsToolbarView().getCoinsCountTV());
        assertEquals("1001", text(header, R.id.urlTV));
        assertEquals(Arrays.asList("12", "30", "3"), Arrays.asList(text(header, R.id.likesTV),
                text(header, R.id.watchedTV), text(header, R.id.getFollowersTV)));
        assertEquals("+2", text(header, R.id.likesBadgeTV));
        assertEquals("+5", text(header, R.id.watchedBadgeTV));
        // A badge of 0 hides the view instead of showing +0.
        assertEquals(View.GONE, header.findViewById(R.id.followersBadgeTV).getVisibility());
        assertEquals(Arrays.asList(8, 5, 6, 3, 10), Arrays.asList(Prices.getMinimalPrice(app),
                Prices.getReviewPrice(app), Prices.getThirdDayPrice(app),
                Prices.getGoodReviewTopPrice(app), Prices.getPercentForReferal(app)));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening and then closing the drawer without animation is what makes the app reset the
        // likes and views badges; the wait polls the server until their sum is 0.
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
        waitFor(() -> badgesOnServer() == 0);
        // Reopening shows the header again, and its two badges must now be hidden.
        drawer.openDrawer(GravityCompat.START, false);
        waitFor(() -> header.findViewById(R.id.likesBadgeTV).getVisibility() == View.GONE
                && header.findViewById(R.id.watchedBadgeTV).getVisibility() == View.GONE);

        Menu menu = nav.getMenu();
        int[] items = {R.id.shop, R.id.profile_statistics, R.id.rate_photos, R.id.settings, R.id.get_followers};
        String[] tags = {"SHOP_FRAGMENT", "PROFILE_STATISTICS_FRAGMENT", "WRAPPING_FRAGMENT",
                "SETTINGS_FRAGMENT", "USER_PHOTOS_FRAGMENT"};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            // The tag is copied to a local because the lambda cannot capture the changing loop
            // index.
            String tag = tags[i];
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        }

        int[] links = {R.id.review, R.id.secretsOfVK, R.id.guestsVK, R.id.hackVK, R.id.videoVK,
                R.id.geopoiskVK, R.id.freeMusic2};
        String[] packages = {"com.elvilin.getlikevk", "com.example.vkguests", "com.example.guestforvk",
                "com.example.hackvk", "com.example.videovk", "com.example.ktoreadom", "com.example.follik"};
        for (int i = 0; i < links.length; i++) {
            menu.performIdentifierAction(links[i], 0);
            // Each link item starts an ACTION_VIEW intent for the store page of its package, taken
            // off the started-activities queue in the same order.
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + packages[i], store.getDataString());
        }
    }

    /** Half a minute after the first start the main screen asks once for a store rating. */
    @Test
    public void theStoreRatingIsAskedForOnceAfterHalfAMinute() throws Exception {
        // Backdating the stored check time by 31 seconds puts launch past the half-minute mark, so
        // the dialog shows at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("LAST_CHECK_TO_GOOGLE", System.currentTimeMillis() - 31000).commit();
        launch();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.check_to_google_play_title), ask.getTitleView().getText().toString());

        // The positive button opens the app's store page, shows a thank-you toast and records that
        // the rating was given.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.elvilin.getlikevk", store.getDataString());
        assertEquals(app.getString(R.string.check_to_google_play_ok_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.isCheckedToGoogle(app));
    }

    /**
     * Sums user 1001's likes and views badges under the server lock; the drawer test waits for
     * this to reach 0.
     */
    private int badgesOnServer() {
        synchronized (server) {
            return user(1001).get("badge_likes").getAsInt() + user(1001).get("badge_views").getAsInt();
        }
    }

    /**
     * The view with that id under root must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
