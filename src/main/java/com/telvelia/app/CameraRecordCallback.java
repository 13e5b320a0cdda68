/*
 * Receives the clips from a camera playback search and puts them on the single view's record bar.
 * It then runs a finishing step, shared with the ONVIF search, that hides the spinner and tells
 * the user when nothing is there.
 */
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
        // Clearing the task reference marks the search as finished for the activity.
        activity.cloudPlaybackTask = null;
        if (clips != null)
            activity.playbackRecordBar.setClips(clips);
        // A null list leaves the bar untouched, and both null and empty count as not found.
        showRecords(activity, clips != null && !clips.isEmpty());
    }

    /**
     * A search is over: the spinner goes and the last record may grow as playback runs on. The
     * message says when the search found no recordings, or when none holds the playback time.
     */
    static void showRecords(SingleViewActivity activity, boolean found) {
        activity.loadingBar.setVisibility(View.GONE);
        // Reads the final record after the bar has been updated, so callers must put their clips
        // on the bar before calling this.
        activity.playbackSegment = activity.playbackRecordBar.getFinalRecord();
        // The time check runs only when something was found, so at most one of the two messages is
        // shown.
        if (!found)
            activity.showMessage(0, R.string.No_recording_clips, 0, false, 3000);
        else if (!activity.playbackRecordBar.hasRecord(activity.playbackManager.getCurrentTime()))
            activity.showMessage(0, R.string.no_record_at_time, 0, false, 3000);
    }
}
