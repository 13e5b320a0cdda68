/*
 * Dismisses a posted notification when the broadcast arrives, using the integer id carried in the
 * intent.
 */
package com.telvelia.app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Clears the notification whose id the push services put in "cancel_notify_id" (their "Close Notify"
 * action).
 */
public class CancelNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing extra falls back to id 0, which cancels only a notification that was posted
        // with id 0.
        manager.cancel(intent.getIntExtra("cancel_notify_id", 0));
    }
}
