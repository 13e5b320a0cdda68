/*
 * Feeds FCM RemoteMessage bundles straight into FCMReceiveService.onMessageReceived, then reads
 * what was posted from the shadow NotificationManager. deliver asserts that exactly one
 * notification exists and returns it. The tests check the title, body and large icon. They check
 * that the content PendingIntent's saved intent carries the launcher action, resolves to
 * LandingPageActivity and holds a parcelable Item built from the data fields. Two messages must
 * keep separate intents, and an empty message falls back to the app name with empty text.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.telvelia.app.alarmlist.VASTNotificationResponse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import telvelia.iviewer2.app.R;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * A new service is set up on each call; because it asserts a single notification, it can only
     * deliver the first message of a test.
     */
    private static Notification deliver(Bundle bundle) {
        Robolectric.setupService(FCMReceiveService.class).onMessageReceived(new RemoteMessage(bundle));
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the launcher logo as a device would
    public void pushMessageShowsANotificationWhoseTapOpensTheLauncherWithTheEvent() {
        Bundle bundle = new Bundle();
        // The gcm.n. keys carry the notification title and body as FCM places them in the bundle;
        // the remaining keys are data fields for the event.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Front door");
        bundle.putString("gcm.n.body", "Motion detected");
        bundle.putString("deviceId", "d1");
        bundle.putString("stationId", "s2");
        bundle.putString("cameraIndex", "3");
        Notification notification = deliver(bundle);
        assertNotNull(notification.getLargeIcon());
        assertEquals("Front door", NotificationCompat.getContentTitle(notification).toString());
        assertEquals("Motion detected", NotificationCompat.getContentText(notification).toString());

        // The shadow exposes the intent saved in the PendingIntent without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("telvelia.ezconnect.app.NOTIFY_LAUNCHER", tap.getAction());
        assertEquals(LandingPageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, 0).activityInfo.name);
        VASTNotificationResponse.Item item = tap.getParcelableExtra("vastNotifyData");
        // Device and station ids are joined with "@" into "d1@s2", and cameraIndex arrives as the
        // string "3" but is read back as the int 3.
        assertEquals("d1@s2", item.deviceId);
        assertEquals(3, item.cameraIndex);
    }

    @Test
    public void eachOfTwoNotificationsOpensItsOwnEvent() {
        Bundle first = new Bundle();
        first.putString("deviceId", "d1");
        deliver(first);
        Bundle second = new Bundle();
        second.putString("deviceId", "d2");
        // The second message is delivered directly, because deliver's one-notification assert
        // would fail now that one is already posted.
        Robolectric.setupService(FCMReceiveService.class).onMessageReceived(new RemoteMessage(second));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> opened = new HashSet<>();
        for (Notification notification : shadowOf(manager).getAllNotifications())
            opened.add(((VASTNotificationResponse.Item) shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra("vastNotifyData")).deviceId);
        // Collecting both device ids shows that each notification kept its own extras; if the
        // second PendingIntent had overwritten the first one's extras, the set would hold only d2.
        assertEquals(new HashSet<>(Arrays.asList("d1", "d2")), opened);
    }

    @Test
    public void messageWithoutTitleOrBodyStillShowsTheAppNameWithNoText() {
        // An empty bundle has no title, body or data, yet a notification must still be posted with
        // the app name as its title.
        Notification notification = deliver(new Bundle());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                NotificationCompat.getContentTitle(notification).toString());
        assertEquals("", NotificationCompat.getContentText(notification).toString());
    }
}
