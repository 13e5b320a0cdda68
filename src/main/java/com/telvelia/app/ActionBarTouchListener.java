/*
 * A touch listener that consumes every event it receives, so nothing passes through to the views
 * beneath the one it is attached to.
 */
package com.telvelia.app;

import android.view.MotionEvent;
import android.view.View;

/** The title bar takes its touches, so they do not reach the video under it. */
class ActionBarTouchListener implements View.OnTouchListener {
    private final SingleViewActivity activity;

    ActionBarTouchListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims the event, and with it the rest of the gesture.
        return true;
    }
}
