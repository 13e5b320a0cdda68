/*
 * Attached to the slide-out animation of one view; when it ends, the view is hidden and its
 * vertical offset cleared.
 */
package com.telvelia.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Finishes a slide-out: the view goes GONE and back to its place. */
class HideAnimatorListener extends AnimatorListenerAdapter {
    private final SingleViewActivity activity;
    private final View view;

    HideAnimatorListener(SingleViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        // Clearing the translation means the view next shows at its layout position rather than
        // where the slide ended.
        view.setTranslationY(0);
    }
}
