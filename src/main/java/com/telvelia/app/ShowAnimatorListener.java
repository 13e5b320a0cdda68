/*
 * Shows the sliding view when its animation starts.
 */
package com.telvelia.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Makes a sliding view visible as its slide-in starts. */
class ShowAnimatorListener extends AnimatorListenerAdapter {
    private final SingleViewActivity activity;
    private final View view;

    ShowAnimatorListener(SingleViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The view becomes visible at the start rather than the end, so the slide-in can be seen
        // while it runs.
        view.setVisibility(View.VISIBLE);
    }
}
