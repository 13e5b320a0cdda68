/*
 * Asks a camera for its recording slices around a given instant and returns them as RecordClip
 * objects. The constructor builds a UTC window centered on the date. doInBackground turns both
 * ends into time strings, picks one of three ways to reach the camera, sends a getSlices request
 * to lsctrlrec.cgi, and feeds the XML reply to QueryCameraPlaybackRecordXMLHandler. onPostExecute
 * passes the list to the Callback, which receives null when the request does not return 200 with a
 * body.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;
import android.util.Log;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.RecordClip;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IHttpConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import telvelia.mvaas.app.MVaaSAdapter;

public class QueryCameraPlaybackRecordTask extends AsyncTask<Void, Void, List<RecordClip>> {

	public interface Callback {
		void onResult(List<RecordClip> recordClipList);
	}
	
	private LayoutInfo layoutInfo;
	private Callback callback = null;
	private String timeZoneId;
	private long startTime = 0, endTime = 0;  // UTC
	private boolean pending = false;
	private int maxCount = 0;
	private long minTime = 0, maxTime = 0, limit = 0; // UTC

	/**
	 * 
	 * @param layoutInfo
	 * @param date
	 * @param timeZoneId
	 * @param maxCount
	 * @param minTime : Query Record Start time, not the same as range start 
	 * @param maxTime : Query Record End time, not the same as range end
	 * @param limit : slice range end
	 * @param callback
	 */
	public QueryCameraPlaybackRecordTask(LayoutInfo layoutInfo, long date, String timeZoneId, int maxCount,
			long minTime, long maxTime, long limit, final Callback callback) {
		super();
		this.layoutInfo = layoutInfo; 

		// Half-width of the query window is 43 200 000 ms (12 h) on each side of date, cut to 5
		// 400 000 ms (90 min) for P2P cameras over webrtc. For example, date D gives a window from
		// D − 43 200 000 to D + 43 200 000.
		long nHalfDuration = 43200000L;
		if (layoutInfo.LayoutType == Config.LAYOUT_P2P && layoutInfo.supportsConnectionType("webrtc")) {
			nHalfDuration = 5400000L;
		}
		startTime = date - nHalfDuration;
		endTime   = date + nHalfDuration;

		this.timeZoneId = timeZoneId;
		this.maxCount = maxCount;
		this.minTime = minTime;
		this.maxTime = maxTime;
		this.limit = limit;
				
		this.callback = callback;
	}

	@Override
	protected List<RecordClip> doInBackground(Void... params) {
		// date format from Fixed Point Number to date string
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'_'HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT")); // We are using UTC type

		// check differences of timezone
		Calendar cGMT = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// The UTC wall-clock fields are copied into a calendar for timeZoneId, and that instant is
		// formatted in GMT, which shifts the string by the zone's offset. A UTC 12:00:00 in a zone
		// eight hours ahead is read as local 12:00, which is 04:00 UTC, so the string shows
		// 04:00:00. Milliseconds are not copied, but the pattern drops them.
		Calendar cGMT_TimeZone = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));

		// set UTC time to Calendar
		cGMT.setTimeInMillis(startTime);

		// convert UTC time --> local TimeZone time
		cGMT_TimeZone.set(Calendar.YEAR   , cGMT.get(Calendar.YEAR));
		cGMT_TimeZone.set(Calendar.MONTH  , cGMT.get(Calendar.MONTH));
		cGMT_TimeZone.set(Calendar.DATE   , cGMT.get(Calendar.DATE));
		cGMT_TimeZone.set(Calendar.HOUR_OF_DAY, cGMT.get(Calendar.HOUR_OF_DAY));
		cGMT_TimeZone.set(Calendar.MINUTE , cGMT.get(Calendar.MINUTE));
		cGMT_TimeZone.set(Calendar.SECOND , cGMT.get(Calendar.SECOND));
		// The underscore in the pattern becomes T, giving yyyy-MM-ddTHH:mm:ss.
		String startDateStr = sdf.format(cGMT_TimeZone.getTime()).replace("_", "T");

		// set UTC time to Calendar
		cGMT.setTimeInMillis(endTime);

		// convert UTC time --> local TimeZone time
		cGMT_TimeZone.set(Calendar.YEAR   , cGMT.get(Calendar.YEAR));
		cGMT_TimeZone.set(Calendar.MONTH  , cGMT.get(Calendar.MONTH));
		cGMT_TimeZone.set(Calendar.DATE   , cGMT.get(Calendar.DATE));
		cGMT_TimeZone.set(Calendar.HOUR_OF_DAY, cGMT.get(Calendar.HOUR_OF_DAY));
		cGMT_TimeZone.set(Calendar.MINUTE , cGMT.get(Calendar.MINUTE));
		cGMT_TimeZone.set(Calendar.SECOND , cGMT.get(Calendar.SECOND));
		String endDateStr = sdf.format(cGMT_TimeZone.getTime()).replace("_", "T");

		// The smaller of endTime and limit; the handler uses it as the end of any slice whose end
		// time cannot be read.
		long realEndTime = endTime > limit ? limit : endTime;    

		String url = "";
		HttpClient httpClient = HttpClientFactory.getInstance().createDefaultClient();

		
		// P2P over webrtc sends a path-only URL through the peer connection's client. Other P2P
		// cameras go through a local port mapped by resolveConnection. All other layouts address
		// the camera IP directly.
		if (layoutInfo.LayoutType == Config.LAYOUT_P2P) {
			if (layoutInfo.supportsConnectionType("webrtc")) {
				MVaaSAdapter mvaasInstance = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext());
				IHttpConnection ihc = mvaasInstance.getPeerManager().getHttpConnection(layoutInfo.CameraID);
				httpClient = HttpClientFactory.getInstance().createClient(ihc);

				url = new StringBuilder().append("/cgi-bin/admin/lsctrlrec.cgi")
						.append("?cmd=").append("getSlices")	
						.append("&recStartTime=").append(startDateStr)	        	
						.append("&recEndTime=").append(endDateStr)
						.toString();

			} else {
				MVaaSAdapter mvaasCli = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext());
				int mappingPort = mvaasCli.resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true);
				url = new StringBuilder().append("http://127.0.0.1:").append(mappingPort)
						.append("/cgi-bin/admin/lsctrlrec.cgi")
						.append("?cmd=getSlices")	
						.append("&recStartTime=").append(startDateStr)	        	
						.append("&recEndTime=").append(endDateStr)
						.toString();
			}
		}else{
			StringBuilder sbURL = new StringBuilder();
			// HTTPS needs both the global switch and the layout's own flag.
			if (Config.enableHttps && layoutInfo.bUseHTTPS) {
				sbURL.append("https://").append(layoutInfo.CameraIP).append(":").append(layoutInfo.CameraHTTPSPort);
			}
			else {
				sbURL.append("http://").append(layoutInfo.CameraIP).append(":").append(layoutInfo.CameraPort);
			}
			url = sbURL.append("/cgi-bin/admin/lsctrlrec.cgi")
					.append("?cmd=").append("getSlices")	
					.append("&recStartTime=").append(startDateStr)	        	
					.append("&recEndTime=").append(endDateStr)
					.toString();
		}

		// Uses a 60 000 ms timeout and the camera's credentials.
		HttpReturn httpReturn = httpClient.request(url, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, 60 * 1000, false);

		if (httpReturn.statusCode != 200 || httpReturn.stream == null) {
			return null;
		}

		List<RecordClip> result = new ArrayList<RecordClip>();

		// A parse failure leaves the list empty rather than null, since clips are copied only
		// after the whole document parses.
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();    
			SAXParser sp = spf.newSAXParser();    
			XMLReader xr = sp.getXMLReader();    
			// maxCount is handed over as the handler's minute shift, and realEndTime as its
			// fallback slice end.
			QueryCameraPlaybackRecordXMLHandler xmlHandler = new QueryCameraPlaybackRecordXMLHandler
					(timeZoneId, maxCount, minTime, maxTime, realEndTime);
			xr.setContentHandler(xmlHandler);    
			xr.parse(new InputSource(httpReturn.stream));

			result.addAll(xmlHandler.getClips());
		} catch (Exception e) {
			Log.e("morgan", e.toString());
		}

		return result;
	}        

	@Override
	protected void onPostExecute(List<RecordClip> result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
