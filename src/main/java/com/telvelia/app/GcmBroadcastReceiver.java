/*
 * Copies each received intent, points the copy at GcmIntentService and starts that service with
 * the same action and extras.
 */
package com.telvelia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands each delivered GCM message on to GcmIntentService, which works it off the main thread. */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // new Intent(intent) copies action, data and extras, so the service sees the message as it
        // was delivered.
        context.startService(new Intent(intent).setClass(context, GcmIntentService.class));
    }

    /** Called when the service is done with an intent; no wake lock is held for it here. */
    public static void completeWakefulIntent(Intent intent) {
    }
}
