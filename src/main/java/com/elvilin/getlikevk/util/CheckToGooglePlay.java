/*
 * Shows a one-time dialog asking the user to rate the app on Google Play. The constructor first
 * records a time in AppPreferences, only while the stored value is -1. It then shows the dialog
 * once the current time is at least 30000 ms past that stored time. After the dialog is shown, a
 * flag in AppPreferences stops both steps for good. Because the state lives in preferences, it
 * carries across activities and restarts. Construct this with a live activity on the UI thread,
 * because the dialog may be shown immediately.
 */
package com.elvilin.getlikevk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.preferences.AppPreferences;

public class CheckToGooglePlay {

    private Activity act;
    private final String SAVED_DATE = "save_date";
    SharedPreferences sPref;

    public CheckToGooglePlay(Activity act) {
        this.act = act;
        // Order matters: saveDateOnce must store a time before checkLast3Day compares against it.
        // If the stored time is 1,000,000, a construction at 1,010,000 shows nothing, and one at
        // 1,030,000 or later shows the dialog.
        saveDateOnce();
        checkLast3Day();

    }

    private void checkLast3Day() {
        // if not checked before
        if (!AppPreferences.isCheckedToGoogle(act)) {
            L.d("lastTimeChecked = " + AppPreferences.getLastTimeCheckToGoogle(act) + " system = " + (System.currentTimeMillis() + 60000));
            //if at least 30 seconds passed since the saved time
            if (System.currentTimeMillis() >= (AppPreferences.getLastTimeCheckToGoogle(act) + 30000)) {
                //show new dialog
                new MaterialDialog.Builder(act)
                        .title(R.string.check_to_google_play_title)
                        .content(R.string.check_to_google_play_desc)
                        .positiveText(R.string.check_to_google_play_ok)
                        .negativeText(R.string.check_to_google_play_bad)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                // ACTION_VIEW on the store URL lets the system choose the app that
                                // opens the listing.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elvilin.getlikevk"));
                                act.startActivity(intent);
                                Toast.makeText(act, R.string.check_to_google_play_ok_thanks, Toast.LENGTH_LONG).show();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                Toast.makeText(act, R.string.check_to_google_play_bad_thanks, Toast.LENGTH_LONG).show();
                            }
                        })
                        .show();
                // The flag is set as soon as the dialog is shown, not on a button press.
                // Dismissing the dialog without choosing still prevents it from ever showing
                // again.
                AppPreferences.setCheckedToGoogle(act);
            }
        }
    }

    private void saveDateOnce() {
        // if not checked before
        if (!AppPreferences.isCheckedToGoogle(act)) {
            // A stored value of -1 is treated as "no time recorded yet". Once a time is saved,
            // later constructions keep the first one.
            if (AppPreferences.getLastTimeCheckToGoogle(act) == -1) {
                L.d("lastTimeChecked = " );
                AppPreferences.setLastTimeCheckToGoogle(act);
            }
        }
    }

}
