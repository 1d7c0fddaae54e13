/*
 * Checks the rating screen, the WRAPPING_FRAGMENT in the main activity, against the server's
 * seeded tasks. openRating launches the app, opens the screen, stores its root view in screen,
 * waits for the coins and the first load, and dismisses the first-opening explanation; every test
 * starts with it. tap clicks a control and asserts that the progress cover appears, and the tests
 * then wait for the cover to go. The tests walk the tasks to the empty state, accept the share
 * offer, stop the server to check failures, and check that the explanation shows only once.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.view.activity.MainActivity;
import com.elvilin.getlikevk.view.activity.TasksActivity;
import com.elvilin.getlikevk.view.fragment.WrappingFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RatePhotosTest extends RunningApp {

    /**
     * Root view of the rating fragment, set inside openRating's wait and read by tap and shown.
     */
    private View screen;

    /** Follow, like, complain and skip walk the seed's tasks to the empty state, whose button opens the task list. */
    @Test
    public void gradingFollowingAndComplainingWalkTheTasksToGetCoins() throws Exception {
        CoinsToolbarView toolbar = openRating().getCoinsToolbarView();

        // Following pays 1 coin, 40 to 41, and raises both campaign 201_2002's follower count and
        // user 2002's followers on the server.
        screen.findViewById(R.id.followBtn).performClick();
        waitFor(() -> "41".equals(toolbar.getCoinsCountTV()) && "+1 монета".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, campaign("201_2002").get("count_followers").getAsInt());
        assertEquals(121, user(2002).get("followers_count").getAsInt());

        // A like pays another coin and adds to the campaign's likes and to the first photo's
        // likes.
        tap(R.id.likeIB);
        waitFor(() -> !shown(R.id.progressRl) && "42".equals(toolbar.getCoinsCountTV()));
        assertEquals(2, campaign("201_2002").get("count_likes").getAsInt());
        assertEquals(32, user(2002).getAsJsonArray("photos").get(0).getAsJsonObject().get("likes").getAsInt());

        // Even the dialog's negative button files the complaint on campaign 301_3003.
        screen.findViewById(R.id.complaintBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> !shown(R.id.progressRl));
        assertEquals(1, campaign("301_3003").get("count_appeal").getAsInt());

        // The skip records a dislike on the next task, 302_3003, not on the one complained about,
        // pays a coin and leaves no tasks.
        tap(R.id.nextIB);
        waitFor(() -> shown(R.id.emptyLL) && "43".equals(toolbar.getCoinsCountTV()));
        assertEquals(1, campaign("302_3003").get("count_dislikes").getAsInt());
        assertEquals(0, campaign("301_3003").get("count_dislikes").getAsInt());
        assertEquals(43, coinsOnServer(1001));

        screen.findViewById(R.id.getCoinsBTN).performClick();
        // A one-element array lets the lambda pass out the intent it took; each poll removes one
        // intent from the queue, so polling goes on until the task list's intent comes up.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && TasksActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // Opening the task list also sets employer_os for user 1001 on the server.
        assertEquals("android", user(1001).get("employer_os").getAsString());
    }

    /** Every second rating offers to share the app; yes posts it on the user's wall and pins the post. */
    @Test
    public void sharingPostsTheAppOnTheWallAndPinsIt() throws Exception {
        openRating();
        // The first rating brings no offer; the second one opens the share dialog.
        tap(R.id.nextIB);
        waitFor(() -> !shown(R.id.progressRl));
        tap(R.id.nextIB);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The last wall post must carry the app's store link and be pinned; like every read of
        // server data here, the check runs under the server lock.
        waitFor(() -> {
            synchronized (server) {
                JsonArray wall = user(1001).getAsJsonArray("wall");
                JsonObject post = wall.get(wall.size() - 1).getAsJsonObject();
                return post.get("attachments").getAsString().contains("id=com.elvilin.getlikevk")
                        && post.get("is_pinned").getAsInt() == 1;
            }
        });
    }

    /** Without the server a failed like, grade or load takes the cover down, so the screen stays usable. */
    @Test
    public void aLostConnectionLeavesNoCover() throws Exception {
        MainActivity main = openRating();
        // With the server stopped, every later request fails.
        server.stop();

        tap(R.id.likeIB);
        waitFor(() -> !shown(R.id.progressRl));

        tap(R.id.nextIB);
        // A failed grade also shows the no-connection toast.
        waitFor(() -> !shown(R.id.progressRl) && NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toasts makes the last wait need a fresh toast from the failed reload, not
        // the one left by the grade.
        ShadowToast.reset();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh);
        ((WrappingFragment) main.getSupportFragmentManager().findFragmentByTag("WRAPPING_FRAGMENT")).onRefresh();
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !shown(R.id.progressRl) && !refresh.isRefreshing()
                && NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first opening of the rating screen explains it (see openRating); the second does not. */
    @Test
    public void theExplanationShowsOnTheFirstOpeningOnly() throws Exception {
        MainActivity main = openRating();
        // Keeps the dialog from the first opening, which openRating has already dismissed.
        Dialog explanation = ShadowDialog.getLatestDialog();
        // Settings loads nothing, so leaving it at once strands no reply (the photo grid's would
        // reach a detached fragment).
        openDrawerItem(main, R.id.settings);
        // The rating fragment must be gone before the screen is reopened, so that the reopening
        // makes a new one.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("WRAPPING_FRAGMENT") == null);

        openDrawerItem(main, R.id.rate_photos);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("WRAPPING_FRAGMENT") != null
                && main.getSupportFragmentManager().findFragmentByTag("WRAPPING_FRAGMENT").isResumed());

        // No new dialog was made: the latest is still the first explanation, now closed.
        assertSame(explanation, ShadowDialog.getLatestDialog());
        assertFalse(explanation.isShowing());
    }

    private MainActivity openRating() throws Exception {
        MainActivity main = launch();
        openDrawerItem(main, R.id.rate_photos);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("WRAPPING_FRAGMENT") != null
                && (screen = main.getSupportFragmentManager().findFragmentByTag("WRAPPING_FRAGMENT").getView()) != null);
        // Both the balance and the first task load must finish before the explanation is checked
        // and dismissed.
        waitFor(() -> "40".equals(main.getCoinsToolbarView().getCoinsCountTV()));
        waitFor(() -> !shown(R.id.progressRl));
        MaterialDialog explanation = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        assertEquals(app.getString(R.string.start), explanation.getActionButton(DialogAction.POSITIVE).getText().toString());
        explanation.getActionButton(DialogAction.POSITIVE).performClick();
        return main;
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        // The cover must show as the click runs, before any reply comes in.
        assertTrue(shown(R.id.progressRl));
    }

    private boolean shown(int id) {
        // isShown is true only if every ancestor is visible as well as the view itself.
        return screen.findViewById(id).isShown();
    }

    private JsonObject campaign(String id) {
        synchronized (server) {
            // Campaign keys join a photo id and a user id, as in 201_2002.
            return server.data().getAsJsonObject("campaigns").getAsJsonObject(id);
        }
    }
}
