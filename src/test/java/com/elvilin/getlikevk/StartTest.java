package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.receivers.CoinsReceiver;
import com.elvilin.getlikevk.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class StartTest extends RunningApp {

    @Test
    public void signInStoresTheUserOpensMainAndSetsTheDailyAlarm() throws Exception {
        MainActivity main = launch();

        assertEquals("1001", AppPreferences.getMyId(app));
        assertEquals("token-1001", AppPreferences.getToken(app));
        assertNotNull(main);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric's shadow gives back the scheduled alarm, and its pending intent shows which
        // receiver it targets.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(CoinsReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserGoesStraightOnWithoutTheServer() throws Exception {
        AppPreferences.setMyId(app, "1001");
        AppPreferences.setToken(app, "token-1001");
        // With the server stopped, a launch that still returns an activity shows that start-up
        // needed no request.
        server.stop();

        assertNotNull(launch());
    }
}
