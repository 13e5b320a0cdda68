/*
 * Consumes every touch on the view it is set on by returning true for every event, so no touch
 * passes on to the views beneath.
 */
package com.telvelia.app;

import android.view.MotionEvent;
import android.view.View;

/** The zoom bar takes the touches around its seek bar, so they do not steer the camera. */
class ZoomLayoutTouchListener implements View.OnTouchListener {
    private final SingleViewActivity activity;

    ZoomLayoutTouchListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
