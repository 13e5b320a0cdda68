/*
 * Names the camera slice search for the single view and adds no behaviour of its own: every
 * argument goes, in the same order, to QueryCameraPlaybackRecordTask.
 */
package telvelia.ivewer.app;

import com.telvelia.app.LayoutInfo;

/**
 * The single view's search of a camera's recording slices around time (lsctrlrec.cgi getSlices):
 * QueryCameraPlaybackRecordTask with the camera's time zone id, daylight-saving minutes and range,
 * cutting open slices at the camera's current time (limit).
 */
public class CameraRecordSearchTask extends QueryCameraPlaybackRecordTask {
	/**
	 * dstStart, dstEnd and limit are all long, like time, so a swapped argument would still
	 * compile; keep the parent's order.
	 */
	public CameraRecordSearchTask(LayoutInfo layoutInfo, long time, String timeZoneId, int dstMinutes,
			long dstStart, long dstEnd, long limit, Callback callback) {
		super(layoutInfo, time, timeZoneId, dstMinutes, dstStart, dstEnd, limit, callback);
	}
}
