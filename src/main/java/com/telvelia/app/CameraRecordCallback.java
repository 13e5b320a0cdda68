package com.telvelia.app;

import android.view.View;

import java.util.List;

import telvelia.ivewer.app.QueryCameraPlaybackRecordTask;
import telvelia.iviewer2.app.R;

/** The single view's camera slice search: puts the clips found on the record bar. */
class CameraRecordCallback implements QueryCameraPlaybackRecordTask.Callback {
    private final SingleViewActivity activity;

    CameraRecordCallback(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<RecordClip> clips) {
        activity.cloudPlaybackTask = null;
        if (clips != null)
            activity.playbackRecordBar.setClips(clips);
        showRecords(activity);
    }

    /**
     * A search is over: the spinner goes, the last record may grow as playback runs on, and when
     * no record holds the playback time the message says so (no recordings at all, or none then).
     */
    static void showRecords(SingleViewActivity activity) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.playbackSegment = activity.playbackRecordBar.getFinalRecord();
        if (activity.playbackRecordBar.hasRecord(activity.playbackManager.getCurrentTime()))
            return;
        activity.messageContext.setText(activity.playbackSegment == null ? R.string.No_recording_clips : R.string.no_record_at_time);
        activity.messageButton1.setVisibility(View.GONE);
        activity.messageButton2.setVisibility(View.GONE);
        activity.messageLayout.setVisibility(View.VISIBLE);
        activity.messageLayout.postDelayed(new MessageHideTask(activity), 3000);
    }
}
