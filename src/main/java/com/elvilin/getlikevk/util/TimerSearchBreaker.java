package com.elvilin.getlikevk.util;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs a search task on the UI thread once calls to run have stopped for DELAY ms, so a burst of
 * calls makes one update, with the last query.
 */
public class TimerSearchBreaker {

    private static final long DELAY = 500;

    private final Handler handler;
    private final ISearchTask task;
    private Runnable pending;

    public interface ISearchTask {
        void searchUpdate(String query);
    }

    public TimerSearchBreaker(Activity activity, ISearchTask task) {
        // Using the main looper means searchUpdate runs on the UI thread.
        this.handler = new Handler(activity.getMainLooper());
        this.task = task;
    }

    public void run(final String query) {
        // Removing the earlier pending search means only the latest query runs. On the first call
        // pending is null and nothing is removed.
        handler.removeCallbacks(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                task.searchUpdate(query);
            }
        };
        // Every call restarts the 500 ms wait from now.
        handler.postDelayed(pending, DELAY);
    }
}
