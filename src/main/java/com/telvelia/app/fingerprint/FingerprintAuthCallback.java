/*
 * Turns fingerprint authentication callbacks into messages on a Handler: 100 for success, 101 for
 * a finger that was not recognised, 102 for an error and 103 for help, with the system code in
 * arg1 for the last two. FingerprintController relies on these numbers. If the handler is null,
 * the callbacks only log.
 */
package com.telvelia.app.fingerprint;

import android.os.Handler;
import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public class FingerprintAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
    private Handler handler;

    /**
     * The handler may be null; each callback checks it before sending.
     */
    public FingerprintAuthCallback(Handler hander) {
        super();
        handler = hander;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        if (handler != null) {
            handler.obtainMessage(102, errMsgId, 0).sendToTarget();
        }
        Log.i("=Fingerprint=", "Authentication Error:" + errString.toString());
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (handler != null) {
            handler.obtainMessage(101).sendToTarget();
        }
        Log.i("=Fingerprint=", "Authentication Failed");
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        if (handler != null) {
            handler.obtainMessage(103, helpMsgId, 0).sendToTarget();
        }
        Log.i("=Fingerprint=", "Authentication Help:" + helpString.toString());
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if (handler != null) {
            handler.obtainMessage(100).sendToTarget();
        }
    }
}
