/*
 * Handles messages on the main looper and passes each to the open single view screen's
 * handlePtzMessage.
 */
package com.telvelia.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The single view's shared handler: PTZ results go to the screen while one is open. */
class SingleViewHandler extends Handler {
    SingleViewHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while no screen is open are dropped.
        if (SingleViewActivity.instance != null)
            SingleViewActivity.instance.handlePtzMessage(msg);
    }
}
