/*
 * Posts the daily-bonus notification and then plays the default notification sound. Each is gated
 * by its own setting in AppPreferences.Settings, so sound plays only when both push and sound are
 * enabled. The platform NotificationManager is written with its full name because this class
 * shares the simple name.
 */
package com.elvilin.getlikevk.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.view.activity.MainActivity;

public class NotificationManager {

    public static void sendNotifAddedCoins(Context context) {
        if (AppPreferences.Settings.isPush(context)) {
            String title = context.getString(R.string.everyday_bonus);
            String text = context.getString(R.string.added_10_coins);
            android.app.NotificationManager nm = (android.app.NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping the notification opens MainActivity with ADD_10_COINS set to true.
            Intent intent = new Intent(context, MainActivity.class);
            L.d("alarm user.getId() = " + text);
            intent.putExtra(MainActivity.ADD_10_COINS, true);
            // The mask keeps the low 28 bits of the current time, so the cast always gives a value
            // from 0 to 268435455. This gives each call a different request code for its
            // PendingIntent.
            int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);
            PendingIntent pIntent = PendingIntent.getActivity(context, iUniqueId, intent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notif = builder.setContentIntent(pIntent)
                    .setSmallIcon(R.mipmap.ic_favorite_black_24dp)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(text)
                    .build();

            notif.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1 makes a new bonus notification replace the previous one instead of
            // stacking.
            nm.notify(1, notif);
            playSound(context);
        }
    }

    public static void playSound(Context context) {
        if (AppPreferences.Settings.isSound(context)) {
            // Any failure to fetch or play the ringtone, including a null Ringtone, is caught and
            // printed, so posting the notification is never undone.
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
