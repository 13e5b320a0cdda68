/*
 * Stores the text of a successful answer as the counting project of the single view's current
 * camera.
 */
package com.telvelia.app;

import telvelia.ivewer.app.AddCameraTask;

/** The camera's VCA project (/VCA/Camera/Project), kept for counting. */
class CountingProjectCallback implements AddCameraTask.UpdateLayoutCallback {
    final SingleViewActivity activity;

    CountingProjectCallback(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutUpdated(int returnCode, String text, int layoutIndex, LayoutInfo layout) {
        // Only a 200 answer for the slot now on screen is kept; an answer for a slot paged away
        // from is ignored.
        if (returnCode == 200 && layoutIndex == activity.layoutIndex)
            activity.countingController.project = text;
    }
}
