package com.telvelia.app;

import com.telvelia.camkeeper.StreamingController;

/**
 * People counting on the single view's stream: shown only for a camera that supports it, with the
 * camera's VCA project and counting regions as last read. The counting overlay itself
 * (com.telvelia.view.TrackView) is left out of the build.
 */
class CountingController {
    private final SingleViewActivity activity;
    private StreamingController controller;
    private boolean supported = false;
    private boolean visible = false;
    String project = "";
    String regions = "";
    String lastData = "";

    CountingController(SingleViewActivity activity) {
        this.activity = activity;
    }

    void attach(StreamingController controller) {
        this.controller = controller;
    }

    void setSupported(boolean supported) {
        this.supported = supported;
        setVisible(visible);
    }

    void setVisible(boolean visible) {
        this.visible = visible;
        if (controller != null)
            controller.setCountingEnabled(visible && supported);
    }

    boolean isVisible() {
        return visible && supported;
    }

    /** Lays the stream out again once the screen has its size. */
    void refresh() {
        if (controller != null)
            controller.requestLayout();
    }

    /** Counting data sent with the stream (custom event 101); kept while counting shows. */
    void onCountingData(int confirm, String data) {
        if (isVisible() && confirm == 1)
            lastData = data;
    }
}
