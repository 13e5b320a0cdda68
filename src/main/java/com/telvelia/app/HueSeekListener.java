/*
 * Slider listener whose apply hands each value to the single view's streaming controller.
 */
package com.telvelia.app;

/** The hue slider: the renderer's hue follows it. */
class HueSeekListener extends ColorSeekListener {
    HueSeekListener(SingleViewActivity activity) {
        super(activity);
    }

    @Override
    void apply(float value) {
        activity.streamingController.setZoom(value);
    }
}
