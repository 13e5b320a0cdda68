/*
 * A slider listener that passes each fractional position from its base class on to the single
 * view's streaming controller.
 */
package com.telvelia.app;

/** The brightness slider: the renderer's brightness follows it. */
class BrightnessSeekListener extends ColorSeekListener {
    BrightnessSeekListener(SingleViewActivity activity) {
        super(activity);
    }

    @Override
    void apply(float value) {
        activity.streamingController.setDigitalZoom(value);
    }
}
