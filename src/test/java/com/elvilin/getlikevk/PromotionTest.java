/*
 * Checks starting a campaign from the main photo grid, and the shop offer for a low balance. The
 * first test buys 3 tasks for the photo at position 0, which has no campaign yet. It then checks
 * the badge, the toolbar and campaign 101_1001 on the server. The second test sets the balance to
 * 1 coin before launch, so the main screen offers the shop on its own.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.elvilin.getlikevk.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PromotionTest extends RunningApp {

    @Test
    public void startingACampaignFromTheGridSpendsCoinsAndShowsItsBadge() throws Exception {
        MainActivity main = launch();
        RecyclerView grid = main.findViewById(R.id.photosRV);
        waitFor(() -> grid.getChildCount() > 2);
        assertEquals("3 / 10", badge(grid, 2).getText().toString());
        // A photo with no campaign hides its badge entirely.
        assertEquals(android.view.View.GONE, badge(grid, 0).getVisibility());

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.startCampaignLL).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText coins = picker.getCustomView().findViewById(R.id.coinsET);
        // 3 tasks at 2 coins each make the picker show 6 coins to be spent.
        coins.setText("3");
        assertEquals("Будет списано 6 монет",
                ((TextView) picker.getCustomView().findViewById(R.id.coinsTV)).getText().toString());
        picker.getActionButton(DialogAction.POSITIVE).performClick();

        // The badge reads 0 done of 3 bought, and the balance drops from 40 to 34.
        waitFor(() -> "0 / 3".equals(badge(grid, 0).getText().toString()));
        assertEquals("34", main.getCoinsToolbarView().getCoinsCountTV());
        synchronized (server) {
            JsonObject campaign = server.data().getAsJsonObject("campaigns").getAsJsonObject("101_1001");
            assertEquals(6, campaign.get("all_coins").getAsInt());
            assertTrue(campaign.get("is_active").getAsBoolean());
        }
        assertEquals(34, coinsOnServer(1001));
    }

    @Test
    public void aUserWithFewerThanTwoCoinsIsOfferedTheShop() throws Exception {
        synchronized (server) {
            // One coin is below the two a task costs, so launch shows the offer without any click.
            user(1001).addProperty("coins", 1);
        }
        MainActivity main = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.do_you_want_to_buy_coins), offer.getContentView().getText().toString());

        // Accepting the offer opens the shop fragment.
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SHOP_FRAGMENT") != null);
    }

    private static TextView badge(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.startCampaignTV);
    }
}
