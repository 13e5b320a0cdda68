/*
 * Receives an ONVIF recording search in pieces and parses each one onto the single view's record
 * bar within the search window. On completion it clears the task and runs the shared finishing
 * step.
 */
package com.telvelia.app;

import telvelia.ivewer.app.QueryONVIFPlaybackRecord;

/**
 * The single view's ONVIF search: each batch of recording states goes on the record bar (batches
 * come as parts, the rest at the end), its daylight-saving shift applied within startTime..endTime.
 */
class CameraRecordQueryCallback implements QueryONVIFPlaybackRecord.Callback {
    private final SingleViewActivity activity;
    private final long startTime, endTime;
    /**
     * Set by any partial batch, so a search whose final piece is null still counts as found.
     */
    private boolean found = false;

    CameraRecordQueryCallback(SingleViewActivity activity, long startTime, long endTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onPartial(String data) {
        found = true;
        activity.playbackRecordBar.parseClips(data, startTime, endTime);
    }

    @Override
    public void onComplete(String data) {
        activity.localPlaybackTask = null;
        activity.playbackRecordBar.parseClips(data, startTime, endTime);
        // Counts as found if any batch arrived or the final data is non-null, even when parsing
        // yields no clips.
        CameraRecordCallback.showRecords(activity, found || data != null);
    }
}
