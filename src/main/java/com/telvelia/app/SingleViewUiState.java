/*
 * Holds the single view's screen state for one SingleViewActivity. It keeps a SensorViewModel made
 * with the object and the LayoutInfo last passed to setLayoutInfo. Full-screen mode is applied
 * straight to the activity's window rather than stored. canUpdate is static and reads only its
 * argument.
 */
package com.telvelia.app;

import android.view.WindowManager;

/** The single view's screen state: the bound sensor model, the layout shown, and full screen. */
class SingleViewUiState {
    final SensorViewModel state = new SensorViewModel();
    private final SingleViewActivity activity;
    private LayoutInfo layoutInfo;

    SingleViewUiState(SingleViewActivity activity) {
        this.activity = activity;
    }

    void setLayoutInfo(LayoutInfo info) {
        layoutInfo = info;
    }

    /** Hidden controls also hide the status bar. */
    void setFullScreen(boolean fullScreen) {
        if (fullScreen)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Only a camera reached directly or over P2P can have its parameters reloaded. */
    static boolean canUpdate(LayoutInfo info) {
        // A null layout gives false instead of throwing, and so does every LayoutType other than
        // the two named.
        return info != null && (info.LayoutType == Config.LAYOUT_CAMERA || info.LayoutType == Config.LAYOUT_P2P);
    }
}
