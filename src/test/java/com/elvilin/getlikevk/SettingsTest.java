/*
 * Checks that the settings screen shows and saves its three toggles: push and sound start on, and
 * history parsing starts off. Each click is saved to AppPreferences at once. Leaving for the shop
 * and coming back rebuilds the screen from the saved values. Turning push off leaves sound on,
 * both in the saved settings and in its checkbox.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.view.activity.MainActivity;

import org.junit.Test;

public class SettingsTest extends RunningApp {

    @Test
    public void theTogglesAreSavedAndShownOnReopening() throws Exception {
        MainActivity main = launch();
        openDrawerItem(main, R.id.settings);
        // The settings view is made after the fragment transaction runs, so its checkbox is
        // awaited.
        waitFor(() -> main.findViewById(R.id.pushCB) != null);
        CheckBox push = main.findViewById(R.id.pushCB);
        assertTrue(push.isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.pushSoundCB)).isChecked());
        CheckBox history = main.findViewById(R.id.parseHistoryCB);
        assertFalse(history.isChecked());

        history.performClick();
        assertTrue(AppPreferences.Settings.isHistoryParseEnable(app));

        push.performClick();
        assertFalse(AppPreferences.Settings.isPush(app));
        assertTrue(AppPreferences.Settings.isSound(app));

        openDrawerItem(main, R.id.shop);
        // Waiting for the checkbox to disappear makes the next lookup find the rebuilt screen, not
        // the old one.
        waitFor(() -> main.findViewById(R.id.pushCB) == null);
        openDrawerItem(main, R.id.settings);
        waitFor(() -> main.findViewById(R.id.pushCB) != null);
        assertFalse(((CheckBox) main.findViewById(R.id.pushCB)).isChecked());
        CheckBox sound = main.findViewById(R.id.pushSoundCB);
        assertTrue(sound.isChecked());

        // Sound can still be turned off while push is off.
        sound.performClick();
        assertFalse(AppPreferences.Settings.isSound(app));
    }
}
