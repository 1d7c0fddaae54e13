/*
 * Sets thirdDayTV to the third day's number, a fixed Russian phrase saying when the task becomes
 * available, and the date captured at construction, formatted by DateFormatter.
 */
package com.elvilin.getlikevk.view.activity;

import com.elvilin.getlikevk.util.DateFormatter;

class ThirdDayTextRunnable implements Runnable {
    final TaskActivity taskActivity;
    final long date;

    ThirdDayTextRunnable(TaskActivity taskActivity, long date) {
        this.taskActivity = taskActivity;
        this.date = date;
    }

    @Override
    public void run() {
        taskActivity.thirdDayTV.setText(taskActivity.getThirdDayNumber() + ") Это задание будет доступно: " + DateFormatter.getFormattedDate(date));
    }
}
