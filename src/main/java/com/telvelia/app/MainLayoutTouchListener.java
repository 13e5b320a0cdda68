/*
 * On the main layout, a finger lift while a panel is open closes the panels and brings back the
 * bottom action bar, consuming the touch; all other touches pass on.
 */
package com.telvelia.app;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the open panel closes it. */
class MainLayoutTouchListener implements View.OnTouchListener {
    private final SingleViewActivity activity;

    MainLayoutTouchListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's normal handling.
        if (!activity.panelOpen || event.getAction() != MotionEvent.ACTION_UP)
            return false;
        activity.hideOpenPanels();
        activity.setBottomActionbarVisible(true);
        return true;
    }
}
