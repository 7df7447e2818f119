/*
 * Another push message handler that turns driver requests into an alarm sound and a sticky
 * EventBus event. It posts no local notification and opens no activity. It checks two places in
 * order. First, a notification part titled Request_Driver posts a DrivereRequest of that title and
 * body. Second, a non-empty data payload whose Title is Request_Driver posts a DrivereRequest of
 * Riderkey and PickupLocation; any other non-empty payload only sounds the alarm. A message
 * matching both checks calls setAlarm twice and posts two events, and the sticky slot keeps the
 * later one.
 */
package com.quarolix.manjiltaxi.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarolix.manjiltaxi.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // The null check covers data-only messages, which carry no notification part.
        if (remoteMessage.getNotification() != null
                && "Request_Driver".equals(remoteMessage.getNotification().getTitle())) {
            setAlarm();
            Log.d("if", "sec_mfmr_else");
            EventBus.getDefault().postSticky(new DrivereRequest(remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody()));
        }

        Map<String, String> data = remoteMessage.getData();
        Log.d("getdata", data.toString());
        // A message without a data payload has an empty map here, never null.
        if (!data.isEmpty()) {

            // Keys are case-sensitive ("Title", "Riderkey", "PickupLocation"). A missing key
            // yields null, which is passed on to DrivereRequest as is.
            if ("Request_Driver".equals(data.get("Title"))) {
                setAlarm();
                Log.d("if", "mfmr_else");
                // The argument order differs from the notification branch: here the first is the
                // rider key and the second the pickup location, where above they are title and
                // body.
                EventBus.getDefault().postSticky(new DrivereRequest(data.get("Riderkey"),
                        data.get("PickupLocation")));

            } else {
                setAlarm();
                Log.d("if", "mfmr_else");
            }
        }

    }


    // Starts the alarm-sound service right away
    private void setAlarm() {
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        // The target class and request code match setAlarm in FirebaseMessageReceiver. Both
        // handlers therefore resolve to one PendingIntent and share a single scheduled alarm.
        PendingIntent sentIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                0, sentIntent);
    }

    /**
     * A null intent posts nothing. Otherwise the id is both the PendingIntent request code and the
     * notification id, so repeating an id replaces that notification.
     */
    private void shownotification(Context context, int id, String title, String content,
                                  Intent intent) {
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
                // The vibration pattern is wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000
                // ms; the same pattern is set on the builder for older versions.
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
}
