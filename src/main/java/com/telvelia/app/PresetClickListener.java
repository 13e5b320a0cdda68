/*
 * Turns a tap on a preset row into a PTZ command for the layout on screen, then closes the preset
 * panel and brings back the bottom action bar.
 */
package com.telvelia.app;

import android.view.View;
import android.widget.AdapterView;

/** Moves the camera to the tapped preset (its index in the camera's preset list). */
class PresetClickListener implements AdapterView.OnItemClickListener {
    private final SingleViewActivity activity;

    PresetClickListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position, as text, is the preset sent with command 4. The PTZSender instance is
        // not kept; results come back through the shared handler.
        new PTZSender(activity.deviceInfo, activity.getLayoutInfo(), SingleViewActivity.handler, activity.cookie, 4, "",
                String.valueOf(position));
        activity.hidePanel(activity.presetLayout, activity.presetButton);
        activity.setBottomActionbarVisible(true);
    }
}
