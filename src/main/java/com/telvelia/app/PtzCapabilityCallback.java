/*
 * Applies a PTZ capability answer to the layout on screen, saves the layout and refreshes the
 * controls, but only when the answer still matches what is shown.
 */
package com.telvelia.app;

import telvelia.ivewer.app.PtzCapabilityTask;

/** Keeps a station camera's pan/tilt capability in its layout and redraws the PTZ controls. */
class PtzCapabilityCallback implements PtzCapabilityTask.Callback {
    private final SingleViewActivity activity;

    PtzCapabilityCallback(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPtzCapability(int status, LayoutInfo layoutInfo, int ptzEnabled) {
        LayoutInfo info = activity.getLayoutInfo();
        // Skips answers that are not status 200, carry a negative flag, arrive after this screen
        // stopped being the current instance, or are for another camera.
        if (status != 200 || ptzEnabled < 0 || SingleViewActivity.instance != activity || info == null
                || !info.CameraID.equals(layoutInfo.CameraID))
            return;
        // bit 15 of a station camera's PTZ flags marks it PTZ capable
        info.PTZ = ptzEnabled != 0 ? info.PTZ | 0x8000 : info.PTZ & ~0x8000;
        // Saved before updateLayout so the stored layout and the drawn controls agree.
        activity.saveLayoutInfo(info);
        activity.updateLayout(info);
    }
}
