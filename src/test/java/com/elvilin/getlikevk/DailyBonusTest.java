/*
 * Checks the daily bonus from alarm to notification. Launching schedules the alarm, and the test
 * reads the intent of the next scheduled alarm's PendingIntent and delivers it to CoinsReceiver by
 * hand. With push on, exactly one notification must appear with an icon, the everyday_bonus title
 * and the added_10_coins text. With push off, the same intent must post nothing.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.receivers.CoinsReceiver;

import java.util.List;

import org.junit.Test;

public class DailyBonusTest extends RunningApp {

    @Test
    public void theDailyAlarmPostsTheBonusNotificationOnlyWithPushOn() throws Exception {
        launch();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The intent comes from the alarm that launch scheduled. With no alarm scheduled, this
        // line throws NullPointerException.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new CoinsReceiver().onReceive(app, alarm);

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertNotNull(posted.get(0).getSmallIcon());
        assertEquals(app.getString(R.string.everyday_bonus),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.added_10_coins),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Clearing first lets the final empty check see only what the second delivery posted.
        notifications.cancelAll();
        AppPreferences.Settings.setIsPush(app, false);
        new CoinsReceiver().onReceive(app, alarm);

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
