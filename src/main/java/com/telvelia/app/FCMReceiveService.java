/*
 * Turns push messages into notifications that open the app with alarm data attached.
 * onMessageReceived takes the title and body from the notification payload and the key-value data
 * payload. showNotification builds a VASTNotificationResponse.Item from that data with
 * buildVastItem and attaches it to a launch intent for LandingPageActivity. attachVastData does
 * the same for an intent whose extras already hold the keys. Each notification uses
 * Config.nextNotificationId, which advances after every post, and the badge count is applied to
 * the launcher icon.
 */
package com.telvelia.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telvelia.app.alarmlist.VASTNotificationResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import pl.polidea.treeview.R;

public class FCMReceiveService extends FirebaseMessagingService {
    static String logTag = "===VAST2 FCM Message===";
    public static int notificationId = 10001;
    private NotificationManager notificationManager;

    /**
     * Looks for the eight known payload keys among the extras; only when at least one is present
     * is the built item stored as vastNotifyData, so an intent with other extras is left
     * unchanged.
     */
    public static void attachVastData(Intent intent) {
        if (intent.getExtras() != null) {
            List<String> payloadKeyArray = Arrays.asList("cameraIndex", "deviceId", "stationId", "localTime",
                    "alarmName", "eventType", "triggerSource", "status");
            Map<String, String> messageData = new HashMap<>();
            for (String key : payloadKeyArray) {
                if (intent.getExtras().containsKey(key)) {
                    String value = intent.getExtras().getString(key);
                    messageData.put(key, value);
                    Log.d(logTag, "Key: " + key + " Value: " + value);
                }
            }

            if (!messageData.isEmpty()) {
                Log.d(logTag, "message received in the background");
                // build the VastItem data model
                intent.putExtra("vastNotifyData", buildVastItem(messageData));
            }
        }
    }

    /**
     * Missing keys give -1 for cameraIndex and empty strings for the rest, and an empty map
     * returns an item with none of these fields set; a present cameraIndex must parse as an int.
     */
    public static VASTNotificationResponse.Item buildVastItem(Map<String, String> data) {
        VASTNotificationResponse.Item vastItem = new VASTNotificationResponse.Item();

        if (!data.isEmpty()) {
            int index = data.containsKey("cameraIndex") ? Integer.parseInt(data.get("cameraIndex")) : -1;
            String deviceId = data.containsKey("deviceId") ? data.get("deviceId") : "";
            String stationId = data.containsKey("stationId") ? data.get("stationId") : "";
            String localTime = data.containsKey("localTime") ? data.get("localTime") : "";
            String alarmName = data.containsKey("alarmName") ? data.get("alarmName") : "";
            String eventType = data.containsKey("eventType") ? data.get("eventType") : "";
            String triggerSource = data.containsKey("triggerSource") ? data.get("triggerSource") : "";
            String status = data.containsKey("status") ? data.get("status") : "";

            vastItem.cameraIndex = index;
            vastItem.deviceId = deviceId;
            // A non-empty stationId is appended to the device id: deviceId dev1 with stationId st2
            // gives dev1@st2.
            if (!stationId.equals("")) {
                vastItem.deviceId += "@" + stationId;
            }
            vastItem.eventTime = localTime;
            vastItem.alarmName = alarmName;
            vastItem.eventType = eventType;
            vastItem.triggerSource = triggerSource;
            vastItem.status = status;
        }
        return vastItem;
    }

    private void showNotification(String title, String message, Map<String, String> data, String badge) {
        // Null title and badge are replaced before use, so the later isEmpty check and integer
        // parsing get a value; a null badge becomes 0.
        if(title == null)
            title = "";
        if(badge == null)
            badge = "0";

        // These notifications are posted and later cleared by id, using Config.nextNotificationId as
        // the running notification id.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent clearIntent = new Intent(TELVELIAApplication.getAppContext(), CancelNotificationReceiver.class);
        clearIntent.putExtra("cancel_notify_id", Config.nextNotificationId);
        PendingIntent.getBroadcast(
            TELVELIAApplication.getAppContext(), 0, 
            clearIntent, 
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The explicit package and class make the intent open LandingPageActivity, and the built
        // item travels as the vastNotifyData extra.
        Intent intent = new Intent("telvelia.ezconnect.app.NOTIFY_LAUNCHER");
        intent.setPackage("telvelia.ezconnect.app");
        intent.putExtra("vastNotifyData", buildVastItem(data));
        // determine which page to start
        intent.setClass(TELVELIAApplication.getAppContext(), LandingPageActivity.class);

        // NEW_TASK lets the activity start from this service context, and CLEAR_TASK clears the
        // existing task before it starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        //add sound of notification
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The running notification id is used as the request code, so each notification keeps
        // the extras of its own pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(TELVELIAApplication.getAppContext(), Config.nextNotificationId, 
            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.setBigContentTitle(getString(R.string.app_name));// title
        notificationStyle.bigText(message);
        // An empty title falls back to the app name; the badge string is parsed with
        // Integer.valueOf for the notification number.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, Config.telveliaChannelId)
                .setSmallIcon(telvelia.iviewer2.app.R.drawable.logo_status_iv)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        telvelia.iviewer2.app.R.drawable.logo_launcher_iv))
                .setContentTitle(title.isEmpty() ? getString(R.string.app_name) : title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(notificationStyle)// set how big message can be 
                .setNumber(Integer.valueOf(badge));// show in app icon on home screen

        // Notification channels exist only from API 26; the channel id also serves as its visible
        // name and is created before each post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(Config.telveliaChannelId, 
                Config.telveliaChannelId, 
                NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(Config.nextNotificationId, mBuilder.build());
        // The id wraps back to 1 instead of overflowing: after a post with Integer.MAX_VALUE the
        // next id is 1.
        if (Config.nextNotificationId >= Integer.MAX_VALUE)
            Config.nextNotificationId = 1;
        else
            Config.nextNotificationId += 1;

        // Update the badge number on Android devices
        try {
            // The same count is shown on the launcher icon; a non-numeric badge is caught here and
            // only logged.
            ShortcutBadger.applyCount(this.getApplicationContext(), Integer.valueOf(badge));
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(logTag, "message received in foreground. From: " + remoteMessage.getFrom());

        String title = "";
        String message = "";
        // No badge is read from the message, so showNotification always uses 0.
        String badge = null;

        // Stays empty without a data payload; the notification then carries an item with none of
        // its fields set.
        Map<String, String> messageData = new HashMap<>();
        // Check if message contains a notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(logTag, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
            Log.d(logTag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(logTag, "Message data payload: " + remoteMessage.getData());
            messageData = remoteMessage.getData();
        }
        // A notification is posted for every message, even one with neither payload.
        showNotification(title, message, messageData, badge);
    }
}
