/*
 * Listens to the fade of the snapshot tick and takes the iconSuccess view out of the layout when
 * the fade ends; the start and repeat callbacks do nothing.
 */
package com.telvelia.app;

import android.view.View;
import android.view.animation.Animation;

import telvelia.iviewer2.app.R;

/** Hides the "snapshot saved" tick once it has faded out. */
class SnapshotAnimationListener implements Animation.AnimationListener {
    private final SingleViewActivity activity;

    SnapshotAnimationListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the icon also stops taking space until it is shown again.
        activity.findViewById(R.id.iconSuccess).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
