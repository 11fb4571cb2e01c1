/*
 * Robolectric tests of the daily dzikir reminders. Starting the main screen creates notification
 * channel "10001" and schedules the next alarm, and NotificationReceiver posts a notification only
 * when switched on but schedules the next alarm in both cases. assertAlarm checks the next alarm's
 * day, hour and minute to the second, along with its "text" extra.
 */
package com.cytetra.matsurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cytetra.matsurat.notification.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestCase {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void assertAlarm(int daysAhead, int hour, int minute, String text) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, daysAhead);
        expected.set(Calendar.HOUR_OF_DAY, hour);
        expected.set(Calendar.MINUTE, minute);
        expected.set(Calendar.SECOND, 0);
        // The expected Calendar keeps the current milliseconds because MILLISECOND is never
        // cleared, so both sides are divided by 1000 to ignore them.
        assertEquals(expected.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        assertEquals(text, shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));
    }

    @Test
    public void mainScreenSchedulesTheNextSessionOnItsDay() {
        // Both times at midnight: the evening time has passed, so the next is tomorrow morning.
        prefs.putString("key_time_pagi", "00:00");
        prefs.putString("key_time_petang", "00:00");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("10001"));
        assertAlarm(1, 0, 0, "Waktunya Dzikir Pagi");

        // Between the morning and the evening time: this evening.
        prefs.putString("key_time_petang", "23:59");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertAlarm(0, 23, 59, "Waktunya Dzikir Petang");
    }

    @Test
    public void receiverPostsOnlyWhenSwitchedOnAndSchedulesNextEitherWay() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // The count is cumulative: with the switch off no notification appears (0), and switching
        // on adds exactly one (1).
        for (boolean on : new boolean[] {false, true}) {
            prefs.putBoolean("key_alarm_switch", on);
            // Cancelling first means the non-null check afterwards proves that the receiver itself
            // scheduled a new alarm.
            app.getSystemService(AlarmManager.class).cancel(alarm.operation);
            assertNull(alarms().getNextScheduledAlarm());
            new NotificationReceiver().onReceive(app, fired);
            assertNotNull(alarms().getNextScheduledAlarm());
            assertEquals(on ? 1 : 0, shadowOf(notifications).getAllNotifications().size());
        }
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(fired.getStringExtra("text"), posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("10001", posted.getChannelId());
    }

    @Test
    public void eveningAlarmDeliveredOnItsMinuteSchedulesTomorrowMorning() {
        // A zone in which this moment is 17:30:00 and a few milliseconds.
        long day = 24L * 60 * 60 * 1000, half = day / 2;
        // The offset is the target local time minus the current time, wrapped into plus or minus
        // twelve hours so it is a valid zone offset. At 10:00 UTC it gives +7.5 h; at 20:00 UTC,
        // floorMod(-2.5 h + 12 h, 24 h) - 12 h gives -2.5 h.
        long offset = Math.floorMod((17 * 60 + 30) * 60 * 1000L - Calendar.getInstance().getTimeInMillis() + half, day) - half;
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "evening"));
        try {
            prefs.putString("key_time_petang", "17:30");
            // Delivered at the evening minute itself, with no morning time stored, the receiver
            // must treat 17:30 as passed and schedule 05:30 tomorrow.
            new NotificationReceiver().onReceive(app, new Intent().putExtra("text", "Waktunya Dzikir Petang"));
            assertAlarm(1, 5, 30, "Waktunya Dzikir Pagi");
        } finally {
            // Restoring the default zone keeps the "evening" zone from leaking into other tests.
            TimeZone.setDefault(saved);
        }
    }
}
