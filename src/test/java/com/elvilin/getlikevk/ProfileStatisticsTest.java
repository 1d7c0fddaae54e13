/*
 * Checks the profile statistics screen and the graph controllers behind it. With history parsing
 * on, launch records one AdvertStatistics row in Realm, and each of the screen's three graphs
 * plots that single value with a caption. With parsing off, opening the screen asks first, and the
 * positive button turns parsing on. The last test writes rows to Realm directly and draws them
 * with the followers and likes controllers to check axis bounds and gaps.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.model.AdvertStatistics;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.advert.AdvertFollowersController;
import com.elvilin.getlikevk.util.advert.AdvertLikesController;
import com.elvilin.getlikevk.view.activity.MainActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileStatisticsTest extends RunningApp {

    /** Seed: user 1001 has 57 followers; photos 101..106 have 54 likes and 8 comments. */
    @Test
    public void withParsingOnTheStartRecordsTheProfileAndTheGraphsShowIt() throws Exception {
        // Parsing must be on before launch so that the start itself records the profile; the wait
        // is for exactly one row.
        AppPreferences.Settings.setHistoryParseEnable(app, true);
        MainActivity main = launch();
        waitFor(() -> Realm.getDefaultInstance().where(AdvertStatistics.class).findAll().size() == 1);

        openDrawerItem(main, R.id.profile_statistics);
        // The graph views exist only once the fragment's view is made.
        waitFor(() -> main.findViewById(R.id.followerGraphic) != null);

        assertGraph(main.findViewById(R.id.followerGraphic), 57, "57 подписчиков");
        assertGraph(main.findViewById(R.id.likesGraphic), 54, "54 лайка");
        assertGraph(main.findViewById(R.id.commentsGraphic), 8, "8 комментариев");
    }

    @Test
    public void withParsingOffTheScreenAsksFirstAndOkTurnsParsingOn() throws Exception {
        MainActivity main = launch();
        openDrawerItem(main, R.id.profile_statistics);
        // The prompt can come after the fragment loads, so the wait checks both the dialog's type
        // and that it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(AppPreferences.Settings.isHistoryParseEnable(app));
    }

    /** Axis padding is an eighth of the range, or 5 for equal values; null counts keep their x index. */
    @Test
    public void graphAxisBoundsAndNullCounts() {
        // A plain activity gives the charts a context without starting any of the app's screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Realm realm = Realm.getDefaultInstance();
        // Three rows are written, with followers 40, null and 120, and likes 7 in each.
        record(realm, 40, 7);
        record(realm, null, 7);
        record(realm, 120, 7);
        RealmResults<AdvertStatistics> history = realm.where(AdvertStatistics.class).findAll();

        LineChart followers = new LineChart(activity);
        new AdvertFollowersController().drawGraphic(followers, history);
        // Followers span 40 to 120, a range of 80; an eighth of that, 10, pads each side, giving
        // 30 and 130.
        assertEquals(130f, followers.getAxisLeft().getAxisMaximum(), 0.001f);
        assertEquals(30f, followers.getAxisLeft().getAxisMinimum(), 0.001f);
        // The null row gets no point, but rows keep their x positions: the two points sit at 0 and
        // 2, and there are still three x labels.
        List<Entry> points = ((LineDataSet) followers.getData().getDataSets().get(0)).getYVals();
        assertEquals(2, points.size());
        assertEquals(0, points.get(0).getXIndex());
        assertEquals(2, points.get(1).getXIndex());
        assertEquals(3, followers.getData().getXVals().size());

        LineChart likes = new LineChart(activity);
        new AdvertLikesController().drawGraphic(likes, history);
        // Every likes value is 7, so the range is 0 and the fixed padding of 5 gives bounds of 2
        // and 12.
        assertEquals(12f, likes.getAxisLeft().getAxisMaximum(), 0.001f);
        assertEquals(2f, likes.getAxisLeft().getAxisMinimum(), 0.001f);
    }

    /**
     * Stamps the row with the current time; a null count is passed through as null.
     */
    private static void record(Realm realm, Integer followers, Integer likes) {
        AdvertStatistics record = realm.createObject(AdvertStatistics.class);
        record.setDate(System.currentTimeMillis());
        record.setFollowersCount(followers);
        record.setLikesCount(likes);
    }

    /**
     * Expects exactly one point, whose y value and caption must match the seed.
     */
    private static void assertGraph(View graph, int value, String caption) {
        LineChart chart = graph.findViewById(R.id.graphLC);
        List<Entry> points = ((LineDataSet) chart.getData().getDataSets().get(0)).getYVals();
        assertEquals(1, points.size());
        assertEquals(1, chart.getData().getYValCount());
        assertEquals(value, points.get(0).getVal(), 0f);
        assertEquals(caption, ((TextView) graph.findViewById(R.id.descriptionTV)).getText().toString());
    }
}
