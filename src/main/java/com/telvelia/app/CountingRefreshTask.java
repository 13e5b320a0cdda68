/*
 * Posted with a delay, it refreshes counting only if its activity is still
 * SingleViewActivity.instance, so a run after the screen was replaced does nothing.
 */
package com.telvelia.app;

/** Refreshes the counting view a moment after it was enabled or the screen turned. */
class CountingRefreshTask implements Runnable {
    private final SingleViewActivity activity;

    CountingRefreshTask(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SingleViewActivity.instance == activity)
            activity.countingController.refresh();
    }
}
