/*
 * Runs when the reminder alarm fires. If the "key_alarm_switch" preference is on (it defaults to
 * true), it posts a notification that opens MainActivity, with its text taken from the intent's
 * "text" extra. It then always asks ReminderScheduler to arm the next alarm. Because each alarm is
 * one-shot, this keeps the reminders chained even while notifications are switched off.
 */
package com.cytetra.matsurat.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cytetra.matsurat.MainActivity;
import com.cytetra.matsurat.R;
import com.cytetra.matsurat.utils.PreferenceHelper;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * requestCode serves as both the PendingIntent request code and the notification id. With the
     * fixed 1001, each reminder replaces the previous notification, and FLAG_UPDATE_CURRENT
     * refreshes the existing pending intent.
     */
    private void showNotification(Context context, Intent intent, int requestCode) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                requestCode,
                mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // "10001" must match the channel id created in ReminderScheduler.createChannel. On API 26
        // and up, a notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10001");
        builder.setSmallIcon(R.drawable.ic_stat_name);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(intent.getStringExtra("text"));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.notify(requestCode, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        if (preferenceHelper.getBoolean("key_alarm_switch", true)) {
            showNotification(context, intent, 1001);
        }

        // This call runs whether or not a notification was shown. Without it, no further reminder
        // would be scheduled.
        ReminderScheduler.scheduleNextAlarm(context);

    }

}
