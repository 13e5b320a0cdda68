package com.telvelia.util;

import android.view.View;

/** Timed visibility changes of views. */
public class ViewAutoRunnable {

    /** How long a message stays before it hides itself. */
    private static final long HIDE_DELAY_MS = 3000;

    /** Shows the view as {@code from} now and as {@code to} after the delay. */
    public static void switchVisibility(final View view, int from, final int to, long delayMs) {
        view.setVisibility(from);
        view.postDelayed(() -> view.setVisibility(to), delayMs);
    }

    public static void hideAfterDelay(final View view) {
        view.postDelayed(() -> view.setVisibility(View.GONE), HIDE_DELAY_MS);
    }
}
