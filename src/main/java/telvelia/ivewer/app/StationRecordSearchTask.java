/*
 * Adds no behaviour of its own. The parent class runs the whole search from the session, the
 * station path, the layout and the time that the constructor forwards unchanged.
 */
package telvelia.ivewer.app;

import com.telvelia.app.LayoutInfo;

import java.util.LinkedList;

/**
 * The single view's search of a station's records a day either side of time (QryTmInterval on
 * /Tunnel/Message.aspx): QueryPlaybackRecordTask with the session and the station path headers.
 */
public class StationRecordSearchTask extends QueryPlaybackRecordTask {
	public StationRecordSearchTask(String session, LinkedList<String> stationPath, LayoutInfo layoutInfo,
			long time, Callback callback) {
		super(session, stationPath, layoutInfo, time, callback);
	}
}
