/*
 * Checks how the two messaging services react to pushes. FirebaseMessageReceiver handles the
 * notification bundles built with gcm.n. keys, and MyFirebaseInstanceIdService handles plain data
 * keys. A Request_Driver title posts a sticky DrivereRequest on the default bus, and the tests
 * also check whether Home starts and whether an RTC_WAKEUP alarm schedules the MyBroadcastReceiver
 * service. Sticky events are cleared after each test because the bus outlives it.
 */
package com.quarolix.manjiltaxi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quarolix.manjiltaxi.Home_Activity;
import com.quarolix.manjiltaxi.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clearBus() {
        // Sticky events stay on the default bus across tests, so one test's request would
        // otherwise be seen by the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Arguments alternate key and value, and each pair becomes a string extra. An odd count fails
     * on the last key.
     */
    static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    /** The intent of the alarm that starts the alarm-sound service at once, or null. */
    Intent scheduledAlarm() {
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        if (alarm == null) {
            return null;
        }
        // The alarm must use wall-clock wakeup and start the MyBroadcastReceiver service, not a
        // broadcast.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        ShadowPendingIntent service = shadowOf(alarm.operation);
        assertTrue(service.isServiceIntent());
        assertEquals(MyBroadcastReceiver.class.getName(), service.getSavedIntent().getComponent().getClassName());
        return service.getSavedIntent();
    }

    @Test
    public void aDriverRequestNotificationRingsOpensHomeAndPostsTheRequest() {
        FirebaseMessageReceiver receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
        // The notification body becomes the event's message. The "message" data key becomes the
        // shown notification's text.
        receiver.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Request_Driver", "gcm.n.body", "Pickup at Airport",
                "message", "A rider is waiting"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("A rider is waiting", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.getChannelId());
        // The channel named by the string resource must exist, because the notification is posted
        // on it.
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        assertNotNull(scheduledAlarm());
        // Only a Request_Driver notification starts Home. The other titles only schedule the
        // alarm.
        assertEquals(Home_Activity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Pickup at Airport", EventBus.getDefault().getStickyEvent(DrivereRequest.class).message);
    }

    @Test
    public void anotherNotificationOnlyRings() {
        FirebaseMessageReceiver receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
        // A message with no title and one with another title both ring, but neither starts a
        // screen or posts an event.
        receiver.onMessageReceived(message("gcm.n.e", "1", "gcm.n.body", "Untitled"));
        receiver.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "Hello"));

        assertNotNull(scheduledAlarm());
        assertNull(shadowOf(receiver).getNextStartedActivity());
        assertNull(EventBus.getDefault().getStickyEvent(DrivereRequest.class));
    }

    @Test
    public void aDriverRequestDataMessagePostsTheRiderAndPickupAndRings() {
        Robolectric.setupService(MyFirebaseInstanceIdService.class)
                .onMessageReceived(message("Title", "Request_Driver", "Riderkey", "rider-7", "PickupLocation", "Airport"));

        DrivereRequest request = EventBus.getDefault().getStickyEvent(DrivereRequest.class);
        // In a data message, Riderkey becomes the event's title and PickupLocation its message.
        assertEquals("rider-7", request.title);
        assertEquals("Airport", request.message);
        assertNotNull(scheduledAlarm());
    }

    @Test
    public void anyOtherDataMessageOnlyRingsTheAlarmTone() {
        // Registering a 1000 ms duration for the alarm's raw resource lets ShadowMediaPlayer
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MyFirebaseInstanceIdService service = Robolectric.setupService(MyFirebaseInstanceIdService.class);
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "News"));
        // A notification bundle sent to the data service schedules no alarm.
        assertNull(scheduledAlarm());
        service.onMessageReceived(message("Title", "Hello"));

        assertNull(EventBus.getDefault().getStickyEvent(DrivereRequest.class));
        MyBroadcastReceiver alarm = Robolectric.buildService(MyBroadcastReceiver.class, scheduledAlarm()).create().get();
        // The service built from the scheduled intent is playing the tone.
        assertTrue(alarm.mp.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the 1000 ms tone has played out within a second of looper time, the service has
        // stopped itself.
        assertTrue(shadowOf(alarm).isStoppedBySelf());
    }
}
