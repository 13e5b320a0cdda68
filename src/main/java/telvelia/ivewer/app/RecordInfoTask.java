/*
 * Adds no behaviour: the constructor passes the layout and callback straight to
 * QueryONVIFDateAndTime.
 */
package telvelia.ivewer.app;

import com.telvelia.app.LayoutInfo;

/**
 * Reads the camera's clock and time zone before its records are searched
 * (QueryONVIFDateAndTime, into PlaybackManager's record fields).
 */
public class RecordInfoTask extends QueryONVIFDateAndTime {
	public RecordInfoTask(LayoutInfo layoutInfo, Callback callback) {
		super(layoutInfo, callback);
	}
}
