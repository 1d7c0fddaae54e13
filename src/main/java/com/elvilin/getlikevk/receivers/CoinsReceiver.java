/*
 * Keeps a daily alarm that broadcasts back to this receiver and posts the daily-bonus notification
 * each time it fires. start sets a time of 17:30 today, moves it one day ahead and registers a
 * repeating RTC_WAKEUP alarm. onReceive runs under a partial wake lock, stores the context for
 * checkTask and for UILApplication, and hands off to NotificationManager.
 */
package com.elvilin.getlikevk.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.elvilin.getlikevk.UILApplication;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.NotificationManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CoinsReceiver extends BroadcastReceiver {

    /**
     * Set by both onReceive and start before anything reads it; checkTask depends on it.
     */
    private Context context;

    /**
     * The system needs this public no-argument constructor to create a new instance for each alarm
     * broadcast, because the PendingIntent names this class.
     */
    public CoinsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        // The partial wake lock keeps the CPU awake until the notification is posted. It is
        // released after checkTask returns.
        wl.acquire();
        this.context = context;
        // Static helpers such as DeclensionManager read UILApplication.context, so it is filled
        // here in case the alarm started the process.
        UILApplication.context = context;
        checkTask();
        wl.release();
    }

    private void checkTask() {
        L.d("NotificationManager ");
        NotificationManager.sendNotifAddedCoins(context);
    }

    public void start(Context context) {
        this.context = context;
        Calendar cur_cal = new GregorianCalendar();
        cur_cal.setTimeInMillis(System.currentTimeMillis());//set the current date and time

        Calendar cal = new GregorianCalendar();
        // Only the hour and minute differ from now, since the date, seconds and milliseconds are
        // copied. At 09:12:40.500, cal becomes 17:30:40.500 on the same day.
        cal.set(Calendar.DAY_OF_YEAR, cur_cal.get(Calendar.DAY_OF_YEAR));
        cal.set(Calendar.HOUR_OF_DAY, 17);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, cur_cal.get(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cur_cal.get(Calendar.MILLISECOND));
        cal.set(Calendar.DAY_OF_MONTH, cur_cal.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.MONTH, cur_cal.get(Calendar.MONTH));
        cal.set(Calendar.YEAR, cur_cal.get(Calendar.YEAR));

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, CoinsReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1568, i, 0);
        // The first alarm fires one day after today's 17:30, even if start runs before 17:30. The
        // same intent and request code 1568 give the same PendingIntent, so calling start again
        // replaces the alarm instead of adding a second one.
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
    }

}
