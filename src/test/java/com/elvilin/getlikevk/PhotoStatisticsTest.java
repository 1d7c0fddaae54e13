/*
 * Checks the per-photo statistics screen, reached from the main grid or started directly, and the
 * coin picker that adds tasks to a photo's campaign. The first test follows the photo at grid
 * position 2 into the activity, checks the extras and the figures built from them, buys 2 more
 * tasks for 4 coins and checks the balance on screen and on the server. It then checks the grid
 * badge once the main screen catches up. The second test starts the activity with only a media id
 * and a 7-coin balance.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.view.activity.MainActivity;
import com.elvilin.getlikevk.view.activity.PhotoStatisticsActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PhotoStatisticsTest extends RunningApp {

    @Test
    public void aCampaignPhotoShowsItsCountsAndAddingTasksUpdatesTheGrid() throws Exception {
        MainActivity main = launch();
        RecyclerView grid = main.findViewById(R.id.photosRV);
        // Position 2 must be laid out before its view holder can be found, so the wait needs at
        // least three children.
        waitFor(() -> grid.getChildCount() > 2);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.photoIV).performClick();

        // Robolectric only records the started intent, so the test builds the statistics activity
        // itself from that same intent below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoStatisticsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("103", intent.getStringExtra("MEDIA_ID"));
        assertTrue(intent.getBooleanExtra("IS_ACTIVE_CAMPAIGN", false));
        assertEquals(Arrays.asList(2, 1, 1, 0, 20), Arrays.asList(intent.getIntExtra("COUNT_LIKES", -1),
                intent.getIntExtra("COUNT_DISLIKES", -1), intent.getIntExtra("COUNT_FOLLOWERS", -1),
                intent.getIntExtra("COUNT_APPEAL", -1), intent.getIntExtra("COUNT_ALL_COINS", -1)));

        PhotoStatisticsActivity stats = Robolectric.buildActivity(PhotoStatisticsActivity.class, intent).setup().get();
        // 2 likes of 3 grades gives 66.67, shown as 66%.
        assertEquals(Arrays.asList("2", "1", "66%", "+1 подписчик", "+2 лайка", "3 просмотра", "0 жалоб"),
                texts(stats, R.id.likesTV, R.id.dislikesTV, R.id.percentagesTV, R.id.followersCountTV,
                        R.id.likesCountTV, R.id.watcheCountTV, R.id.complaintCountTV));
        TextView done = stats.findViewById(R.id.startCampaignTV);
        // The badge reads tasks done over tasks bought.
        assertEquals("3 / 10", done.getText().toString());
        TextView statsCoins = stats.findViewById(R.id.coinsCountTV);
        // The balance arrives by a request, so it is awaited rather than read at once.
        waitFor(() -> statsCoins.getText().toString().equals("40"));

        // Entering 2 buys 2 tasks: done goes from 3 / 10 to 3 / 12, the balance from 40 to 36 at 2
        // coins a task, and the campaign's all_coins from 20 to 24.
        stats.findViewById(R.id.startCampaignLL).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) picker.getCustomView().findViewById(R.id.coinsET)).setText("2");
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> done.getText().toString().equals("3 / 12"));
        assertEquals("36", statsCoins.getText().toString());
        assertEquals(36, coinsOnServer(1001));
        synchronized (server) {
            assertEquals(24, server.data().getAsJsonObject("campaigns").getAsJsonObject("103_1001")
                    .get("all_coins").getAsInt());
        }

        // The main activity's grid keeps the old badge until the main looper is idled for half a
        // second; then its badge and toolbar catch up.
        assertEquals("3 / 10", badge(grid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> badge(grid).equals("3 / 12"));
        assertEquals("36", main.getCoinsToolbarView().getCoinsCountTV());
    }

    /** The coin picker offers as many whole tasks as the balance pays; a photo with no grades shows 0%. */
    @Test
    public void pickerDefaultsToWholeTasksAndNoGradesShowZeroPercent() throws Exception {
        synchronized (server) {
            // At 2 coins a task, a 7-coin balance pays for 3 whole tasks costing 6 coins, which is
            // what the picker must offer by default.
            user(1001).addProperty("coins", 7);
        }
        // The activity is started without the launcher, so the token and the wrapping flag are set
        // by hand first.
        AppPreferences.setToken(app, "token-1001");
        AppPreferences.setNotShowWrapping(app, true);
        // No count extras are passed, so there are no grades: the screen shows 0% and the likes
        // bar has zero width.
        PhotoStatisticsActivity stats = Robolectric.buildActivity(PhotoStatisticsActivity.class,
                new Intent(app, PhotoStatisticsActivity.class).putExtra("MEDIA_ID", "101")).setup().get();
        assertEquals("0%", ((TextView) stats.findViewById(R.id.percentagesTV)).getText().toString());
        assertEquals(0, stats.findViewById(R.id.progressLikesLL).getLayoutParams().width);
        TextView coins = stats.findViewById(R.id.coinsCountTV);
        waitFor(() -> coins.getText().toString().equals("7"));

        stats.findViewById(R.id.startCampaignLL).performClick();
        View picker = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("3", ((EditText) picker.findViewById(R.id.coinsET)).getText().toString());
        assertEquals("Будет списано 6 монет", ((TextView) picker.findViewById(R.id.coinsTV)).getText().toString());
    }

    /**
     * Reads the campaign badge at grid position 2, which must already be laid out.
     */
    private static String badge(RecyclerView grid) {
        return ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.startCampaignTV))
                .getText().toString();
    }

    /**
     * Collects the text of each id in order so the caller can compare them all in one assertion.
     */
    private static List<String> texts(PhotoStatisticsActivity activity, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }
}
