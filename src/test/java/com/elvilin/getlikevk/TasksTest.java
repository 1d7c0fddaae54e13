package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.Prices;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.view.activity.TasksActivity;
import com.google.gson.JsonElement;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TasksTest extends RunningApp {

    /** Installed apps are left out, the newest order comes first with its reward, no order left shows the empty state, and a new order shows the list again. */
    @Test
    public void listsTheOrdersToInstallNewestFirstWithTheirRewards() throws Exception {
        launch();
        // Rewards are shown from the minimal price, so the screen is built only after that price
        // has loaded as 8.
        waitFor(() -> Prices.getMinimalPrice(app) == 8);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.app2";
        // Marking com.example.app2 as installed means its order must not appear among the listed
        // rows.
        shadowOf(app.getPackageManager()).installPackage(installed);

        TasksActivity tasks = Robolectric.buildActivity(TasksActivity.class).setup().get();
        RecyclerView rv = tasks.findViewById(R.id.tasksRV);
        CoinsToolbarView toolbar = tasks.findViewById(R.id.coinsToolbarView);
        // Waits for both the first rows and the toolbar's balance of 40, since they arrive from
        // separate server replies.
        waitFor(() -> rv.getChildCount() > 0 && "40".equals(toolbar.getCoinsCountTV()));
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows are checked by position, with the newest order expected at index 0.
        assertRow(rv.getChildAt(0), "Шагомер", "+8");
        assertRow(rv.getChildAt(1), "Погода Плюс", "+16");

        // The server object is locked while its data is edited, so its request handling cannot
        // read a half-changed order map.
        synchronized (server) {
            for (Map.Entry<String, JsonElement> e : server.data().getAsJsonObject("orders").entrySet()) {
                // Copying max_count_installs into count_installed marks every order as full, so
                // none is offered after the refresh.
                e.getValue().getAsJsonObject().add("count_installed", e.getValue().getAsJsonObject().get("max_count_installs"));
            }
        }
        tasks.onRefresh();
        waitFor(() -> tasks.findViewById(R.id.emptyLL).isShown());
        assertFalse(rv.isShown());

        synchronized (server) {
            // Resetting order1's count to 0 reopens only that order, so exactly one row should
            // come back.
            server.data().getAsJsonObject("orders").getAsJsonObject("order1").addProperty("count_installed", "0");
        }
        tasks.onRefresh();
        waitFor(() -> rv.isShown() && rv.getChildCount() == 1);
        assertFalse(tasks.findViewById(R.id.emptyLL).isShown());
    }

    /** A reply without a body (the server fails with 500 on a broken order) reads as no connection. */
    @Test
    public void aServerErrorShowsTheConnectionToast() {
        // Only the token is stored, and the tasks screen is built directly, without the sign-in
        // launch.
        AppPreferences.setToken(app, "token-1001");
        synchronized (server) {
            // A count that is not a number breaks order2 on the server's side.
            server.data().getAsJsonObject("orders").getAsJsonObject("order2").addProperty("count_installed", "x");
        }
        TasksActivity tasks = Robolectric.buildActivity(TasksActivity.class).setup().get();

        waitFor(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        // The failed request must leave the list with no rows drawn.
        assertEquals(0, ((RecyclerView) tasks.findViewById(R.id.tasksRV)).getChildCount());
    }

    /**
     * Checks the title and the price text of one row of the tasks list.
     */
    private static void assertRow(View row, String title, String price) {
        assertEquals(title, ((TextView) row.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(price, ((TextView) row.findViewById(R.id.priceTV)).getText().toString());
    }
}
