package com.telvelia.app;

import telvelia.ivewer.app.QueryONVIFPlaybackRecord;

/**
 * The single view's ONVIF search: each batch of recording states goes on the record bar, its
 * daylight-saving shift applied within startTime..endTime.
 */
class CameraRecordQueryCallback implements QueryONVIFPlaybackRecord.Callback {
    private final SingleViewActivity activity;
    private final long startTime, endTime;

    CameraRecordQueryCallback(SingleViewActivity activity, long startTime, long endTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onPartial(String data) {
        activity.playbackRecordBar.parseClips(data, startTime, endTime);
    }

    @Override
    public void onComplete(String data) {
        activity.localPlaybackTask = null;
        activity.playbackRecordBar.parseClips(data, startTime, endTime);
        CameraRecordCallback.showRecords(activity);
    }
}
