/*
 * Turns incoming cloud messaging intents into either a local error broadcast or a status-bar
 * notification. onHandleIntent reads the message type. Send-error and deleted types are reported
 * through sendBroadcastResult. A normal message has its "content" extra parsed as JSON, and the
 * fields under state.reported are passed to showNotification. The notification carries a launch
 * intent with the device fields and a close action aimed at CancelNotificationReceiver, both keyed
 * by the static notifyId.
 */
package com.telvelia.app;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import telvelia.iviewer2.app.R;

public class GcmIntentService extends IntentService {
	/**
	 * Serves as the notification id, the content PendingIntent request code and the
	 * cancel_notify_id extra; nothing here changes it, so each new post replaces the notification
	 * shown under the same id.
	 */
	public static int notifyId = 1;
	private NotificationManager notificationManager;
	private Intent currentIntent;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Requires msgType and cameraIndex to be decimal integer text, since Integer.valueOf converts
	 * them for the launch extras and throws NumberFormatException otherwise.
	 */
	private void showNotification(String forwardEventMsg, String msgType, String deviceId, String cameraIndex,String localTime, int p2pType) {
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent cancelReceiverIntent = new Intent(getApplicationContext(), CancelNotificationReceiver.class);
		cancelReceiverIntent.putExtra("cancel_notify_id", notifyId);
		// Request code 0 with FLAG_ONE_SHOT means the close action delivers its broadcast at most
		// once.
		PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, 
			cancelReceiverIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		
		Intent launchIntent = new Intent("telvelia.ezconnect.app.NOTIFY_LAUNCHER");
		// Restricting the implicit action to this app's package keeps activities of other apps
		// from resolving it.
		launchIntent.setPackage(getPackageName());
		launchIntent.putExtra("msgType", Integer.valueOf(msgType));
		launchIntent.putExtra("deviceId", deviceId);
		launchIntent.putExtra("cameraIndex", Integer.valueOf(cameraIndex));
		launchIntent.putExtra("localTime", localTime);
		launchIntent.putExtra("p2pType", p2pType);
		
        Uri notificationSoundUri = RingtoneManager
        		.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent with the same request code, so
		// the extras just set replace those of a previous notification instead of being ignored.
		PendingIntent intent = PendingIntent.getActivity(getApplicationContext(),
				notifyId, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
		notiStyle.setBigContentTitle(getString(R.string.app_name));
		notiStyle.bigText(forwardEventMsg);

		// Collapsed text and the expanded big-text style both show forwardEventMsg under the app
		// name; auto-cancel removes the notification once its content intent is tapped.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.logo_status_ez)
				.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
						R.drawable.logo_launcher_ez))
				.setContentTitle(getString(R.string.app_name))
				.setContentText(forwardEventMsg)				
				.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close Notify", pendingCancelIntent)
				.setContentIntent(intent).setAutoCancel(true)
				.setSound(notificationSoundUri)
				.setStyle(notiStyle);
		notificationManager.notify(notifyId, mBuilder.build());
	}

	/**
	 * Goes through LocalBroadcastManager, so only receivers registered in this process for the
	 * "GoogleNotification" action see the command, code and message.
	 */
	public void sendBroadcastResult(String key, int resCode, String resMsg) {
		Intent intent = new Intent("GoogleNotification");
		intent.putExtra("command", key);
		intent.putExtra("resCode", resCode);
		intent.putExtra("resMsg", resMsg);
		LocalBroadcastManager.getInstance(getApplication())
				.sendBroadcast(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("GCMmessage", "------GcmIntentService------");
		currentIntent = intent;
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType;
		try {
			messageType = gcm.getMessageType(intent);
			if (!(messageType == null))
				Log.i("messageType:", messageType);
			if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)
						|| GoogleCloudMessaging.MESSAGE_TYPE_DELETED
								.equals(messageType)) {
					// resCode is 0 for both error kinds; the message type itself is sent as
					// resMsg.
					sendBroadcastResult("GcmIntentService", 0, messageType);
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
					StringBuilder msg = new StringBuilder();
					for (String key : extras.keySet()) {
						msg.append(key + ":" + extras.get(key)).append("\n");
					}
					Log.i("-----GCMmessage-----", msg.toString());
					// Expects the "content" string extra to hold {"state":{"reported":{...}}};
					// getJSONObject, getString and getInt throw JSONException when a key is
					// missing, which ends handling without a notification.
					JSONObject jsonObject = new JSONObject(
							extras.getString("content"));
					JSONObject jsonStateObj = jsonObject
							.getJSONObject("state");
					JSONObject jsonReportObj = jsonStateObj
							.getJSONObject("reported");
					String forwardEventMsg, msgType,
							deviceId, localTime,cameraIndex;
					int p2pType;
					forwardEventMsg = jsonReportObj.getString("forwardEventMsg");
					msgType = jsonReportObj.getString("msgType");
					deviceId = jsonReportObj.getString("deviceId");
					// cameraIndex is the only optional field; when absent it becomes "0".
					cameraIndex = jsonReportObj.has("cameraIndex") ? jsonReportObj.getString("cameraIndex") : "0";
					localTime = jsonReportObj.getString("localTime");
					p2pType = jsonReportObj.getInt("p2pType");
					showNotification(forwardEventMsg, msgType,
							deviceId, cameraIndex, localTime, p2pType);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Placed after the try so it runs after successful handling and after either caught
		// exception, completing the receiver's wakeful hand-off even when parsing fails.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

}
