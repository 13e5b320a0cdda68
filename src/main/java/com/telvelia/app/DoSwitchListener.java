/*
 * Forwards every change of an output switch to SingleViewActivity.setDo with the current slot; the
 * switch carries its output number in its tag.
 */
package com.telvelia.app;

import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * A flipped output switch sets that output on the camera. doStates keeps what the stream reported,
 * so a refused change is undone when the list is redrawn.
 */
class DoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SingleViewActivity activity;

    DoSwitchListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // getLayoutInfo is read at each change, so the slot on screen at that moment is used.
        activity.setDo(activity.getLayoutInfo(), (Switch) button);
    }
}
