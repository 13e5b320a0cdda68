/*
 * Passes the slider value to the streaming controller's setScaleFactor, through the apply hook of
 * ColorSeekListener.
 */
package com.telvelia.app;

/** The saturation slider: the renderer's saturation follows it. */
class SaturationSeekListener extends ColorSeekListener {
    SaturationSeekListener(SingleViewActivity activity) {
        super(activity);
    }

    @Override
    void apply(float value) {
        activity.streamingController.setScaleFactor(value);
    }
}
