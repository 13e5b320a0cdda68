/*
 * Receives the reply of a station's playback search in the single view. It clears the activity's
 * pending-search reference, gives the raw reply and the search window to the record bar to parse,
 * then shows the records through CameraRecordCallback.
 */
package com.telvelia.app;

import telvelia.ivewer.app.QueryPlaybackRecordTask;

/**
 * The single view's station search: the records found go on the record bar, the daylight-saving
 * shift applied within startTime..endTime.
 */
class StationRecordCallback implements QueryPlaybackRecordTask.Callback {
    private final SingleViewActivity activity;
    private final long startTime, endTime;

    StationRecordCallback(SingleViewActivity activity, long startTime, long endTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onResult(String data) {
        // Cleared before parsing, so the activity no longer sees a search in progress.
        activity.playbackSearchTask = null;
        activity.playbackRecordBar.parseClips(data, startTime, endTime);
        // A null reply is passed on as false.
        CameraRecordCallback.showRecords(activity, data != null);
    }
}
