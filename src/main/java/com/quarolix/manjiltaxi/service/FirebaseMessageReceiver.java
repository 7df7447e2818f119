/*
 * Handles incoming push messages. It first posts a local notification carrying one value from the
 * data payload, then reacts to the message's notification part. A notification titled
 * Request_Driver sounds the alarm, opens Home_Activity in a new task and posts a sticky
 * DrivereRequest with the title and body on the EventBus. Any other notification only sounds the
 * alarm. The alarm goes through AlarmManager to the MyBroadcastReceiver service, which plays a
 * sound once per creation.
 */
package com.quarolix.manjiltaxi.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarolix.manjiltaxi.Home_Activity;
import com.quarolix.manjiltaxi.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FirebaseMessageReceiver extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> map = remoteMessage.getData();
        // The entry count is logged before the payload is read.
        Log.d("map", String.valueOf(map.size()));

        // The notification text is the last value of the data payload
        String value = "";
        // With an empty payload, value stays empty and the local notification below is still
        // posted with empty text.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            value = entry.getValue();
        }
        // This runs before the notification part is checked, so every message, data-only or not,
        // posts this local notification.
        sendNotification(value);
        // A data-only message has no notification part, so it gets only the local notification
        // above and no alarm.
        if (remoteMessage.getNotification() != null) {
            if ("Request_Driver".equals(remoteMessage.getNotification().getTitle())) {
                setAlarm();
                Intent intent = new Intent(this, Home_Activity.class);
                // A Service context has no task of its own, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Log.d("if", "fmr_if");
                // postSticky keeps the latest DrivereRequest in the bus, so a subscriber that
                // registers after Home_Activity starts still receives it.
                EventBus.getDefault().postSticky(new DrivereRequest(remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody()));
            } else {
                // Any other notification, titled or not, sounds the alarm but opens nothing.
                setAlarm();
                Log.d("if", "fmr_else");
            }
        }

    }

    /**
     * The notification opens Home_Activity with the text in the "notification" extra. SINGLE_TOP
     * delivers the intent to an instance already on top instead of creating another one. Request
     * code 0 and notification id 0 are fixed, so each message replaces the previous notification.
     * FLAG_ONE_SHOT lets the pending intent fire only once.
     */
    private void sendNotification(String messageBody) {
        Log.d("messagebody", messageBody);
        Intent intent = new Intent(this, Home_Activity.class);
        intent.putExtra("notification", messageBody);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_baseline_menu_24)
                        .setContentTitle("MyTitle")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8+ drops a notification whose channel does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every message is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "remote",
                    NotificationManager.IMPORTANCE_HIGH));
        }

        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Posts a notification that stays after being tapped. The id serves as both the PendingIntent
     * request code and the notification id. Different ids therefore keep separate notifications,
     * while the same id replaces the old one and FLAG_UPDATE_CURRENT refreshes its extras. A null
     * intent posts nothing.
     */
    private void shownotification(Context context, int id, String title, String content,
                                  Intent intent) {
        Log.d("thread", title);
        if (intent != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel nc = new NotificationChannel("default", "remote",
                        NotificationManager.IMPORTANCE_HIGH);
                nc.setDescription("remote");
                nc.enableLights(true);
                // The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
                nc.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                nc.enableVibration(true);
                notificationManager.createNotificationChannel(nc);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    "default");
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(false)
                    .setVibrate(new long[]{0, 1000, 500, 1000})
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(R.drawable.ic_baseline_menu_24);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }

            notificationManager.notify(id, builder.build());
        }
    }

    // Starts the alarm-sound service right away
    private void setAlarm() {
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        // Request code 1 with the same target returns the same PendingIntent each time. Scheduling
        // again therefore replaces the earlier alarm instead of adding another one.
        PendingIntent sentIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The trigger time is the current time, so the first delivery is due at once, and each
        // delivery starts MyBroadcastReceiver.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                0, sentIntent);
    }
}
