/*
 * Handles a tap on a resolution row and restarts the live stream when the choice changes.
 */
package com.telvelia.app;

import android.view.View;
import android.widget.AdapterView;

/** Switches the live stream to the picked resolution and keeps the choice in the layout. */
class ResolutionClickListener implements AdapterView.OnItemClickListener {
    private final SingleViewActivity activity;

    ResolutionClickListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.hidePanel(activity.resolutionLayout, activity.qualityButton);
        activity.setBottomActionbarVisible(true);
        LayoutInfo info = activity.getLayoutInfo();
        // Tapping the stream already in use only closes the panel.
        if (info.UserSetStream == position)
            return;
        info.UserSetStream = position;
        // Saved before the restart, so the new stream and the stored layout agree.
        activity.saveLayoutInfo(info);
        activity.stopStream();
        // The stream starts only if setStreamingView accepts the layout.
        if (activity.setStreamingView(info))
            activity.startStreaming(info, true);
    }
}
