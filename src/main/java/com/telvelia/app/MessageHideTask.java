/*
 * Posted with a delay; when run it sets the activity's messageLayout to GONE, whatever shows in it
 * then.
 */
package com.telvelia.app;

import android.view.View;

/** Hides the single view's message overlay once its delay has passed. */
class MessageHideTask implements Runnable {
    private final SingleViewActivity activity;

    MessageHideTask(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageLayout.setVisibility(View.GONE);
    }
}
