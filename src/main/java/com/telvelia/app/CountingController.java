/*
 * Keeps two flags, supported and visible, and shows counting only when both are true: setSupported
 * and setVisible both push the combined value to the stream's counting switch and to the two
 * overlays. attach must come first, since it creates the overlays and every later call checks
 * controller before touching them. The two callbacks fill project and regions, refresh hands the
 * regions to the rule overlay, and onCountingData feeds the track overlay.
 */
package com.telvelia.app;

import android.view.View;
import android.view.ViewGroup;

import com.telvelia.camkeeper.StreamingController;
import com.telvelia.view.RuleView;
import com.telvelia.view.TrackView;

/**
 * People counting on the single view's stream: shown only for a camera that supports it, with the
 * camera's VCA project and counting regions as last read. Its overlays lie over the stream: the
 * regions' rules (RuleView) and the people tracked in the stream's counting data (TrackView).
 */
class CountingController {
    private final SingleViewActivity activity;
    private StreamingController controller;
    private boolean supported = false;
    private boolean visible = false;
    /**
     * Written by CountingProjectCallback and CountingRegionCallback; stays empty until a
     * successful answer arrives.
     */
    String project = "";
    String regions = "";
    private RuleView ruleView;
    private TrackView trackView;

    CountingController(SingleViewActivity activity) {
        this.activity = activity;
    }

    void attach(StreamingController controller) {
        this.controller = controller;
        // Both overlays fill the stream view; the track overlay is added second, so it draws above
        // the rules.
        controller.addView(ruleView = new RuleView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.addView(trackView = new TrackView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The project model gets the stream's size measured from its origin; for example l=0,
        // r=1080, t=0, b=608 gives a 1080 by 608 rect.
        controller.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> ProjectModel.getInstance().setViewRect(0, 0, r - l, b - t));
    }

    void setSupported(boolean supported) {
        this.supported = supported;
        // Re-applies the stored visible flag so a change in support takes effect at once.
        setVisible(visible);
    }

    void setVisible(boolean visible) {
        this.visible = visible;
        // Before attach the flag is only stored, since there are no overlays yet.
        if (controller != null) {
            controller.setCountingEnabled(visible && supported);
            ruleView.setVisibility(isVisible() ? View.VISIBLE : View.GONE);
            trackView.setVisibility(isVisible() ? View.VISIBLE : View.GONE);
        }
    }

    boolean isVisible() {
        return visible && supported;
    }

    /** Lays the stream out again once the screen has its size, with the regions' rules. */
    void refresh() {
        if (controller != null) {
            ruleView.setRuleJson(regions);
            controller.requestLayout();
        }
    }

    /** Counting data sent with the stream (custom event 101); drawn while counting shows. */
    void onCountingData(int confirm, String data) {
        // Data is dropped while counting is hidden and whenever confirm is not 1.
        if (isVisible() && confirm == 1)
            trackView.loadData(confirm, data);
    }
}
