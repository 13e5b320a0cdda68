// Stand-in for the BGAQRCode-Android scanner view (cn.bingoogolapple, zbar flavour), which drives the phone's
// camera: no camera is opened; while the screen has it scanning, a code handed to spot(String) reaches the
// delegate as a decoded scan would. Members under the names the app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * Neither this nor onScanQRCodeOpenCameraError is ever called in this stub, which has no
         * camera; the library calls them from preview frames and from failed camera opens.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean cameraOpen = false;
    private boolean spotting = false;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Called once after setDelegate; there is no camera preview to prepare. */
    public void f() {
    }

    /** Opens the camera. */
    public void startCamera() {
        cameraOpen = true;
    }

    /** Starts looking for codes (only with the camera open). */
    public void startSpot() {
        spotting = cameraOpen;
    }

    /** Stops looking for codes. */
    public void stopSpot() {
        spotting = false;
    }

    /** Closes the camera. */
    public void stopCamera() {
        spotting = false;
        cameraOpen = false;
    }

    /** Releases the scanner. */
    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** The camera "sees" a code: delivered to the delegate when scanning; returns whether it was. */
    public boolean spot(String code) {
        if (!spotting || delegate == null) {
            return false;
        }
        delegate.onScanQRCodeSuccess(code);
        return true;
    }
}
