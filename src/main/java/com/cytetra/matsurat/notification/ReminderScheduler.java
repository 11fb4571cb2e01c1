/*
 * Keeps exactly one alarm pending for the next morning ("pagi") or evening ("petang") reminder.
 * Both times are read from preferences as "H:M" text, defaulting to 05:30 and 17:30.
 * scheduleNextAlarm assigns the static prefs field before calling currentSession, which depends on
 * it. The alarm fires NotificationReceiver, which calls scheduleNextAlarm again, forming a chain.
 * createChannel registers channel "10001", which the receiver posts to.
 */
package com.cytetra.matsurat.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.cytetra.matsurat.model.DzikirSession;
import com.cytetra.matsurat.utils.PreferenceHelper;

import java.util.Calendar;

public class ReminderScheduler {

    /**
     * This field is assigned only in scheduleNextAlarm, so currentSession cannot be called before
     * that.
     */
    private static PreferenceHelper prefs;
    private static String TAG = "NotificationHelper";


    /**
     * Chooses the next session. Before the morning time or from the evening time on it is morning,
     * otherwise evening. Both times use today's date with seconds and milliseconds zeroed. A stored
     * time not in "H:M" form throws from split or parseInt.
     */
    private static DzikirSession currentSession() {
        Calendar now = Calendar.getInstance();

        String pagiTime = prefs.getString("key_time_pagi", "05:30");
        String[] pagiHourMinute = pagiTime.split(":");
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pagiHourMinute[0]));
        morning.set(Calendar.MINUTE, Integer.parseInt(pagiHourMinute[1]));
        morning.set(Calendar.SECOND, 0);
        morning.set(Calendar.MILLISECOND, 0);


        String petangTime = prefs.getString("key_time_petang", "17:30");
        String[] petangHourMinute = petangTime.split(":");
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, Integer.parseInt(petangHourMinute[0]));
        evening.set(Calendar.MINUTE, Integer.parseInt(petangHourMinute[1]));
        evening.set(Calendar.SECOND, 0);
        evening.set(Calendar.MILLISECOND, 0);

        if (now.before(morning) || !now.before(evening)) {
            // The time is formatted without padding: 05:30 becomes "5:30" and 17:05 becomes
            // "17:5". parseInt in scheduleNextAlarm reads either form back.
            return new DzikirSession("pagi", String.format("%s:%s", morning.get(Calendar.HOUR_OF_DAY), morning.get(Calendar.MINUTE)));
        } else {
            return new DzikirSession("petang", String.format("%s:%s", evening.get(Calendar.HOUR_OF_DAY), evening.get(Calendar.MINUTE)));
        }
    }

    public static void scheduleNextAlarm(Context context) {

        prefs = PreferenceHelper.getInstance(context);

        Calendar now = Calendar.getInstance();

        // The evening time is parsed again here, separately from currentSession, to decide whether
        // the target moves to tomorrow.
        String petangTime = prefs.getString("key_time_petang", "17:30");

        String[] petangHourMinute = petangTime.split(":");
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, Integer.parseInt(petangHourMinute[0]));
        evening.set(Calendar.MINUTE, Integer.parseInt(petangHourMinute[1]));
        evening.set(Calendar.SECOND, 0);
        evening.set(Calendar.MILLISECOND, 0);

        // Example with the defaults. At 03:00 the session is pagi and fires today at 05:30. At
        // 12:00 it is petang and fires today at 17:30. At 20:00 it is pagi, and the day is added
        // below, so it fires tomorrow at 05:30.
        DzikirSession currentSession = currentSession();

        String[] currentHourMinute = currentSession.getTime().split(":");
        Calendar current = Calendar.getInstance();
        current.set(Calendar.HOUR_OF_DAY, Integer.parseInt(currentHourMinute[0]));
        current.set(Calendar.MINUTE, Integer.parseInt(currentHourMinute[1]));
        // Milliseconds keep the value captured by getInstance.
        current.set(Calendar.SECOND, 0);

        // From the evening time on, the next morning reminder falls on the following day
        if (!now.before(evening)) {
            current.add(Calendar.DATE, 1);
        }

        Log.d(TAG, "nextnotif tgl " + current.get(Calendar.DATE) + " " + currentSession.getLabel()+" "+currentSession.getTime());

        Intent notifIntent = new Intent(context, NotificationReceiver.class);

        String notifText;
        if (currentSession.getLabel().equals("pagi")) {
            notifIntent.putExtra("type", "pagi");
            notifText = "Waktunya Dzikir Pagi";
        } else {
            notifIntent.putExtra("type", "petang");
            notifText = "Waktunya Dzikir Petang";
        }
        notifIntent.putExtra("text", notifText);


        // The same request code and target make this PendingIntent match the previous one. Setting
        // an alarm with it therefore replaces any pending alarm, and only one is ever outstanding.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1001, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // On API 19 and later, set is inexact, so the system may deliver the alarm somewhat
            // later than the computed time.
            am.set(AlarmManager.RTC_WAKEUP, current.getTimeInMillis(), pendingIntent);
        }


    }

    /**
     * Does nothing below API 26. Calling it again with the same id updates the existing channel
     * instead of adding another.
     */
    public static void createChannel(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("10001",
                    "notif name",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("channel description");

            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

}
