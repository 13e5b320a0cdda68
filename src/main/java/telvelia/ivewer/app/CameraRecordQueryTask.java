/*
 * Adds only an abort entry point to the inherited ONVIF record query. The constructor forwards
 * every argument unchanged to QueryONVIFPlaybackRecord, which carries out the whole search.
 */
package telvelia.ivewer.app;

import com.telvelia.app.LayoutInfo;

/**
 * The single view's ONVIF recording search around time (FindEvents of the recording state):
 * QueryONVIFPlaybackRecord in the camera's time zone and daylight-saving minutes, searching no
 * later than the camera's current time.
 */
public class CameraRecordQueryTask extends QueryONVIFPlaybackRecord {
	public CameraRecordQueryTask(LayoutInfo layoutInfo, long time, String timeZoneId, int dstMinutes,
			long cameraTime, Callback callback) {
		super(layoutInfo, time, timeZoneId, dstMinutes, cameraTime, callback);
	}

	/**
	 * Gives callers a stop method by delegating to the inherited cancelSearch.
	 */
	public void abort() {
		cancelSearch();
	}
}
