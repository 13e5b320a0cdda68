/*
 * Applies the same filter as CountingProjectCallback, but the accepted text becomes the counting
 * regions instead of the project.
 */
package com.telvelia.app;

/** The camera's counting regions (/VCA/Config/RE), kept for counting. */
class CountingRegionCallback extends CountingProjectCallback {
    CountingRegionCallback(SingleViewActivity activity) {
        super(activity);
    }

    @Override
    public void onLayoutUpdated(int returnCode, String text, int layoutIndex, LayoutInfo layout) {
        if (returnCode == 200 && layoutIndex == activity.layoutIndex)
            activity.countingController.regions = text;
    }
}
