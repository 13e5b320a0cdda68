/*
 * Checks whether fingerprint login can be used and runs one authentication, passing each result on
 * to the caller's receiver Handler. isFingerprintAvailable must be called before
 * startAuthentication, because it is where fingerprintManager gets assigned. Without it,
 * authenticate hits a null reference that the catch block only logs. Messages travel from
 * FingerprintAuthCallback to the internal handler and then on to receiver, keeping the same what
 * and arg1. stopAuthentication cancels through the shared CancellationSignal and drops it, so the
 * next start creates a fresh one.
 */
package com.telvelia.app.fingerprint;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class FingerprintController {
    private Activity activity = null;
    // finger auth
    private FingerprintManagerCompat fingerprintManager = null;
    private FingerprintAuthCallback authCallback = null;
    private CancellationSignal cancellationSignal = null;
    private Handler handler = null; // receives auth callback messages and forwards them to the caller
    /**
     * Gets the codes 100 to 103 from FingerprintAuthCallback, with the system code in arg1 for 102
     * and 103.
     */
    private Handler receiver; // use to receiver finger auth status callback

    public FingerprintController(Activity activity, Handler receiver) {
        this.activity = activity;
        this.receiver = receiver;
    }

    private void onAuthError(int errMsgId) {

    }

    private void onAuthHelp(int helpMsgId) {

    }

    /**
     * Returns true only if all four checks pass: Android M or later, a secured lock screen,
     * fingerprint hardware present, and at least one enrolled finger.
     */
    public boolean isFingerprintAvailable() {
        boolean result = true;
        boolean versionOk, keyguardSecured, hardwareDetected, hasEnrolledFingerprints;
        versionOk = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardSecured = keyguardManager.isKeyguardSecure();
        fingerprintManager = FingerprintManagerCompat.from(activity);
        hardwareDetected = fingerprintManager.isHardwareDetected();
        hasEnrolledFingerprints = fingerprintManager.hasEnrolledFingerprints();
        result = result && versionOk;
        result = result && keyguardSecured;
        result = result && hardwareDetected;
        result = result && hasEnrolledFingerprints;
        return result;
    }

    public void startAuthentication() {
        // A Handler built with no Looper binds to the calling thread's Looper, so this method must
        // run on a thread that has one, such as the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d("Jay", "msg: " + msg.what + " ,arg1: " + msg.arg1);
                // Help (103) and error (102) go to the local hooks first. Every message, including
                // 100 and 101, is then forwarded to the receiver with arg2 set to 0.
                switch (msg.what) {
                    case 103: {
                        onAuthHelp(msg.arg1);
                    }break;
                    case 102: {
                        onAuthError(msg.arg1);
                    }break;
                }
                if (FingerprintController.this.receiver != null) {
                    receiver.obtainMessage(msg.what, msg.arg1, 0).sendToTarget();
                }
            }
        };

        try {
            authCallback = new FingerprintAuthCallback(handler);
            CryptoObjectHelper objectHelper = new CryptoObjectHelper();
            // The existing signal is reused unless stopAuthentication has cleared it.
            if (cancellationSignal == null) {
                cancellationSignal = new CancellationSignal();
            }
            // Any exception from building the crypto object or from authenticate is caught and
            // logged here, and the receiver gets no message for it.
            fingerprintManager.authenticate(objectHelper.buildCryptoObject(), 0,
                    cancellationSignal, authCallback, null);
        }catch (Exception e) {
            e.printStackTrace();
            Log.d("Jay", "Fingerprint init failed! Try again!");
        }
    }

    /** Stops a running authentication, so the sensor no longer listens. */
    public void stopAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
