/*
 * Consumes every touch on the progress overlay.
 */
package com.telvelia.app;

import android.view.MotionEvent;
import android.view.View;

/** The progress overlay takes every touch while it shows, so nothing under it can be used. */
class ProgressCancelTouchListener implements View.OnTouchListener {
    private final SingleViewActivity activity;

    ProgressCancelTouchListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each event as handled, so it never reaches the views behind the
        // overlay.
        return true;
    }
}
