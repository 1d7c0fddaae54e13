/*
 * Robolectric tests of the app-install task screen, run against the test server that RunningApp
 * provides. A task is opened from the list in TasksActivity and its step buttons are clicked.
 * Results are checked in three places: the coin count on the toolbar and on the server, the
 * server's order data, and the Realm records OrdersCompleted and ActiveTasks. Steps that need time
 * away pause the activity and sleep in real time, so the main test runs for over half a minute.
 * Server data is edited only inside synchronized (server).
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.elvilin.getlikevk.model.ActiveTasks;
import com.elvilin.getlikevk.model.Orders;
import com.elvilin.getlikevk.model.OrdersCompleted;
import com.elvilin.getlikevk.util.DataBaseManager;
import com.elvilin.getlikevk.util.Prices;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.view.activity.TaskActivity;
import com.elvilin.getlikevk.view.activity.TasksActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class InstallTaskTest extends RunningApp {

    /**
     * Text of the toast that follows a successful step. Tests match it exactly.
     */
    private static final String DONE = "Задание успешно выполнено";

    /**
     * Rebuilding task from taskIntent reopens the screen on the same order.
     */
    private ActivityController<TaskActivity> task;
    private Intent taskIntent;

    /** Install, a 10 s run, review and liked reviews each pay on the server and are remembered; the third day waits for its date, then pays and finishes the task. */
    @Test
    public void theStepsPayInOrderAndAreShownAgainOnReopening() throws Exception {
        openTask("Погода Плюс");
        CoinsToolbarView toolbar = task.get().findViewById(R.id.coinsToolbarView);

        click(R.id.findInstallBTN);
        // The search step shows the 10-minute toast. It also starts an activity whose q parameter
        // is the lower-cased task name, "погода плюс" for "Погода Плюс".
        waitFor(() -> "У вас есть 10 минут на установку приложения.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("погода плюс", Uri.parse(shadowOf(app).getNextStartedActivity().getDataString()).getQueryParameter("q"));
        install("com.example.app1");
        // The pause and resume after installing make the screen check again. The install step then
        // shows Готово and the run step becomes available.
        task.pause().resume();
        assertEquals("Готово", text(R.id.findInstallBTN));
        assertEquals("Запустить", text(R.id.start15secAppBTN));

        click(R.id.start15secAppBTN);
        assertEquals("com.example.app1", shadowOf(app).getNextStartedActivity().getPackage());
        task.pause().resume();
        // Coming back without staying 10 s gives the warning, and user 1001's balance stays at 40.
        assertEquals("Вы должны находиться в приложении не меньше 10 секунд. Попробуйте снова", ShadowToast.getTextOfLatestToast());
        assertEquals(40, coinsOnServer(1001));

        click(R.id.start15secAppBTN);
        stayAway();
        // A full stay pays 8, the minimal price awaited in openTask, so the balance goes from 40
        // to 48. The order's count_installed reaches 13.
        waitFor(() -> "48".equals(toolbar.getCoinsCountTV()) && DONE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(48, coinsOnServer(1001));
        assertEquals("13", order("order1").get("count_installed").getAsString());
        assertEquals("Написать", text(R.id.writeReviewBTN));

        click(R.id.writeReviewBTN);
        stayAway();
        // The review step pays 5 (48 to 53) and the liked-reviews step pays 3 (53 to 56).
        waitFor(() -> "53".equals(toolbar.getCoinsCountTV()));
        click(R.id.likeReviewsBTN);
        stayAway();
        waitFor(() -> "56".equals(toolbar.getCoinsCountTV()));
        assertEquals(56, coinsOnServer(1001));

        Realm realm = Realm.getDefaultInstance();
        OrdersCompleted saved = realm.where(OrdersCompleted.class).equalTo("orderId", "order1").findFirst();
        // All four finished steps are flagged in OrdersCompleted and the third day is not. The
        // saved date equals the date the server stored for performer 1001. No active task is
        // finished yet.
        assertTrue(saved.isSearchInstallCompleted() && saved.isStart15secCompleted()
                && saved.isWriteReviewCompleted() && saved.isLikeReviewsCompleted());
        assertFalse(saved.isStartThirdDayCompleted());
        long thirdDay = order("order1").getAsJsonObject("performers").getAsJsonObject("1001").get("date").getAsLong();
        assertEquals(thirdDay, (long) saved.getDate());
        assertNull(realm.where(ActiveTasks.class).equalTo("isTaskFinished", true).findFirst());

        // Reopening from the same intent must show all four steps as Готово, which can only come
        // from the saved record.
        task = Robolectric.buildActivity(TaskActivity.class, taskIntent).setup();
        for (int id : new int[]{R.id.findInstallBTN, R.id.start15secAppBTN, R.id.writeReviewBTN, R.id.likeReviewsBTN}) {
            assertEquals("Готово", text(id));
        }
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(thirdDay));
        assertEquals("5) Это задание будет доступно: " + date, text(R.id.thirdDayTV));
        Button thirdDayBtn = task.get().findViewById(R.id.startThirdDayBTN);
        // Before the date the button is not clickable, but performClick still runs its listener,
        // which only shows the wait toast. The balance stays at 56.
        assertFalse(thirdDayBtn.isClickable());
        thirdDayBtn.performClick();
        assertEquals("Задание можно будет выполнить только после " + date, ShadowToast.getTextOfLatestToast());
        assertEquals(56, coinsOnServer(1001));

        // The date is moved one second into the past on both the server and the saved record, so
        // the two copies agree that the step is open.
        long due = System.currentTimeMillis() - 1000;
        synchronized (server) {
            order("order1").getAsJsonObject("performers").getAsJsonObject("1001").addProperty("date", due);
        }
        realm.executeTransactionAsync(r -> saved.setDate(due));
        task = Robolectric.buildActivity(TaskActivity.class, taskIntent).setup();
        click(R.id.startThirdDayBTN);
        // The third day pays 6 (56 to 62), sets its flag, and finishes the active task.
        waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()) && "Готово".equals(text(R.id.startThirdDayBTN)));
        assertEquals(62, coinsOnServer(1001));
        assertTrue(saved.isStartThirdDayCompleted());
        assertNotNull(realm.where(ActiveTasks.class).equalTo("isTaskFinished", true).findFirst());
    }

    /** Without the server every step says so and takes its cover down, so the screen stays usable. */
    @Test
    public void aLostConnectionIsToldAndLeavesNoCover() throws Exception {
        openTask("Погода Плюс");
        install("com.example.app1");
        // With the server stopped, each step is run in turn and must fail the same way.
        server.stop();

        failsUncovered(() -> click(R.id.findInstallBTN));
        failsUncovered(() -> {
            click(R.id.start15secAppBTN);
            stayAway();
        });
        failsUncovered(() -> {
            click(R.id.writeReviewBTN);
            stayAway();
        });
        failsUncovered(() -> {
            click(R.id.likeReviewsBTN);
            stayAway();
        });
        failsUncovered(() -> click(R.id.startThirdDayBTN));
    }

    /** A run reply that comes after the screen was closed still records the step and the active task. */
    @Test
    public void aRunReplyAfterLeavingTheScreenIsStillRecorded() throws Exception {
        openTask("Погода Плюс");
        click(R.id.findInstallBTN);
        waitFor(() -> "У вас есть 10 минут на установку приложения.".equals(ShadowToast.getTextOfLatestToast()));
        install("com.example.app1");
        task.pause().resume();

        click(R.id.start15secAppBTN);
        stayAway();
        // The activity is destroyed while the run request may still be pending. The reply must
        // still pay 40 to 48 and write both Realm records.
        task.pause().stop().destroy();

        waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(48, coinsOnServer(1001));
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(OrdersCompleted.class).equalTo("orderId", "order1").findFirst().isStart15secCompleted());
        assertNotNull(realm.where(ActiveTasks.class).equalTo("id", "order1").findFirst());
    }

    @Test
    public void anOrderFilledMeanwhileClosesTheTask() throws Exception {
        openTask("Шагомер");
        synchronized (server) {
            // Setting count_installed to 10 before the click makes the search step report the
            // budget as spent. The screen then shows that toast and finishes itself.
            order("order4").addProperty("count_installed", "10");
        }

        click(R.id.findInstallBTN);
        waitFor(() -> task.get().isFinishing());
        assertEquals("Бюджет данного задания уже исчерпан, попробуйте следующее.", ShadowToast.getTextOfLatestToast());
    }

    /** checkAllTasksCompleted finishes the active task only when none of the five flags is missing. */
    @Test
    public void anActiveTaskIsFinishedOnlyWithAllFiveStepsDone() {
        Orders order = new Gson().fromJson(order("order1"), Orders.class);
        DataBaseManager db = new DataBaseManager(app);
        db.addToActiveTask(order);
        Realm realm = Realm.getDefaultInstance();
        // Each pass sets one flag false. Only the first five entries reach the constructor, so
        // only the pass with missing 5 has all five true and must finish the task. Because that
        // pass comes last, no earlier pass can leave a finished record behind for the next check.
        // The date argument is null.
        for (int missing = 0; missing <= 5; missing++) {
            boolean[] f = {true, true, true, true, true, true};
            f[missing] = false;
            db.checkAllTasksCompleted(new OrdersCompleted("order1", f[0], f[1], f[2], f[3], f[4], null), order, realm);
            assertEquals(missing == 5, realm.where(ActiveTasks.class).equalTo("isTaskFinished", true).findFirst() != null);
        }
    }

    private void openTask(String name) throws Exception {
        launch();
        // Waits for the prices to load, with a minimal price of 8. It then waits for the list to
        // show three orders and a balance of 40, and clicks the row whose title matches name.
        waitFor(() -> Prices.getMinimalPrice(app) == 8);
        TasksActivity tasks = Robolectric.buildActivity(TasksActivity.class).setup().get();
        RecyclerView rv = tasks.findViewById(R.id.tasksRV);
        CoinsToolbarView toolbar = tasks.findViewById(R.id.coinsToolbarView);
        waitFor(() -> rv.getChildCount() == 3 && "40".equals(toolbar.getCoinsCountTV()));
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.titleTV)).getText().toString())) {
                rv.getChildAt(i).performClick();
            }
        }
        // A one-element array lets the lambda pass the found intent out, since a lambda captures
        // only effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && TaskActivity.class.getName().equals(next[0].getComponent().getClassName()));
        taskIntent = next[0];
        task = Robolectric.buildActivity(TaskActivity.class, taskIntent).setup();
    }

    private interface Step {
        void run() throws Exception;
    }

    private void failsUncovered(Step step) throws Exception {
        ShadowToast.reset();
        step.run();
        // Each failing step must show NO_CONNECTION and leave progressRl hidden, so the screen
        // stays usable.
        waitFor(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(task.get().findViewById(R.id.progressRl).isShown());
    }

    private void click(int id) {
        task.get().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) task.get().findViewById(id)).getText().toString();
    }

    /** Leaves the task screen for 10 s of real time: TaskActivity times the stay with System.currentTimeMillis, the real clock here. */
    private void stayAway() throws InterruptedException {
        task.pause();
        Thread.sleep(10_000);
        task.resume();
    }

    private void install(String pkg) {
        // Registers the package with a launcher activity, pkg + ".Main", so a launch intent for it
        // resolves the way it would for an installed app.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private JsonObject order(String id) {
        // Reads the order with this id from the orders object in the server's data.
        return server.data().getAsJsonObject("orders").getAsJsonObject(id);
    }
}
