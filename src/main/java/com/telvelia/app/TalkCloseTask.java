/*
 * Turns talk off by toggling it, but only if the activity still has talk enabled when the task
 * runs.
 */
package com.telvelia.app;

/** Turns talk off a moment after its session ended, once the disconnected icon was seen. */
class TalkCloseTask implements Runnable {
    private final SingleViewActivity activity;

    TalkCloseTask(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The check keeps a late run from turning talk back on after it was already closed.
        if (activity.talkEnabled)
            activity.toggleTalk();
    }
}
