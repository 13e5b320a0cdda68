/*
 * Asks a camera for its ONVIF device date and time in the background and stores the parsed answer
 * in PlaybackManager's static fields. doInBackground picks the endpoint from the layout, sends the
 * native-composed request and rewrites the reply's timezone text with fixTimezone before native
 * parsing. onPostExecute then runs on the UI thread and splits the parsed string into clock time,
 * record type, name and optional start/end times. The callback always fires, with false when
 * nothing was parsed.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.PlaybackManager;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.camkeeper.ONVIFCommand;
import com.telvelia.camkeeper.TelveliaJNILib;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IHttpConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import telvelia.mvaas.app.MVaaSAdapter;

public class QueryONVIFDateAndTime extends AsyncTask<Void, Void, String>
{
	private LayoutInfo     layout;
	private Callback       callback;
	
	public QueryONVIFDateAndTime(LayoutInfo layoutInfo, Callback callback)
	{
		this.layout = layoutInfo;
		this.callback = callback;
	}
	
	/**
	 * Rewrites the <tt:TZ> text in place so the native parser can handle it, and may clear
	 * command.posixTimezone, so it must run before parseONVIFResult on the same command.
	 */
	private String fixTimezone(ONVIFCommand command, String result)
	{
		// Both tags must be found past index 0; the +7 below skips the seven characters of
		// "<tt:TZ>".
		int tzStart = result.indexOf("<tt:TZ>"), tzEnd = result.indexOf("</tt:TZ>");
		if (tzStart > 0 && tzEnd > 0)
		{
			String tz = result.substring(tzStart + 7, tzEnd);
			
			if (tz.equals("TOT-13")) // TOT-13 is passed as GMT+13 instead of a POSIX timezone
			{
				command.posixTimezone = false;
				result = result.replace(tz, "GMT+13");
			}

			// Uses the original tz text, so after the TOT-13 replacement this search finds
			// nothing. With tz "ABC&gt;5" the offset is "5" and every occurrence becomes "UTC+5";
			// with "ABC&gt;-3" it becomes "UTC-3".
			tzEnd = tz.indexOf("&gt;");
			if (tzEnd > 0)
			{
				String offset = tz.substring(tzEnd+4);
				result = result.replace(tz, (offset.indexOf("-") == 0 ? "UTC" : "UTC+") + offset);
			}
		}
		return result;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		HttpClient client = HttpClientFactory.getInstance().createDefaultClient();
		String url = null;
		// P2P cameras go through a peer HTTP connection when WebRTC is supported, which takes a
		// path relative to that connection, or through a local port from resolveConnection. Other
		// layouts connect directly over HTTP or HTTPS.
		if (this.layout.LayoutType == Config.LAYOUT_P2P)
		{
			if (this.layout.supports("webrtc")) // For WebRTC
			{
				IHttpConnection connection = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).getPeerManager().getHttpConnection(this.layout.CameraID);
				client = HttpClientFactory.getInstance().createClient(connection);
				url = "/onvif/device_service";
			}
			else	
			{
				url = "http://127.0.0.1:" + MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).resolveConnection(this.layout.CameraID, this.layout.CameraPort, true) + "/onvif/device_service";
			}
		}
		else
		{
			if (Config.supportHttps && this.layout.bUseHTTPS)
				url = "https://" + this.layout.CameraIP + ":" + this.layout.CameraHTTPSPort + "/onvif/device_service";
			else
				url = "http://" + this.layout.CameraIP + ":" + this.layout.CameraPort + "/onvif/device_service";
		}

		try
		{
			ONVIFCommand command = new ONVIFCommand();
			command.command = 1; // get date and time
			String request = TelveliaJNILib.composeONVIFBody(command);
	
			HttpReturn httpReturn = client.requestWithHeadersDefault(url, layout.CameraUserName, layout.CameraUserPassword, request, null, false);
			// Any other status, or an exception, leaves the method at the final return null.
			if (httpReturn.statusCode == 200 && httpReturn.stream != null)
			{
				String result = HttpClientUtil.readText(httpReturn.stream);
				android.util.Log.d("scott", "result = " + result);
				return TelveliaJNILib.parseONVIFResult(command, fixTimezone(command, result));
			}
		}
		catch (Exception e)
		{
			android.util.Log.e("scott", e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
		// The parsed text must start with 15 characters in yyyyMMdd_HHmmss form read as GMT. Two
		// characters of record type follow, then a comma-separated name and optional start and end
		// times.
		boolean success = result != null && !result.isEmpty();
		if (success)
		{
			android.util.Log.d("scott", result);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			
			// Pairs the device clock value with the local clock reading taken at the same moment.
			// If the date parse fails, position keeps its previous value.
			PlaybackManager.positionStartMillis = System.currentTimeMillis();
			try { PlaybackManager.position = sdf.parse(result.substring(0, 15)).getTime(); }
			catch (ParseException e) { android.util.Log.e("scott", e.toString()); }
			PlaybackManager.recordType = Integer.parseInt(result.substring(15, 17));
			String[] tzData = result.substring(17).split(",");
			PlaybackManager.recordName = tzData[0];
			// fixTimezone turns the TOT-13 zone into GMT+13, and that zone forces the record type
			// to 0, so start and end times are skipped.
			if ("GMT+13".equals(PlaybackManager.recordName))
				PlaybackManager.recordType = 0;
			
			if (PlaybackManager.recordType > 0 && tzData.length == 3)
			{
				try 
				{ 
					// Times of the form yyyyMMddTHHmmss become yyyyMMdd_HHmmss, matching the same
					// GMT formatter used above.
					PlaybackManager.recordStartTime = sdf.parse(tzData[1].replace('T', '_')).getTime(); 
					PlaybackManager.recordEndTime = sdf.parse(tzData[2].replace('T', '_')).getTime();
				}
				catch (ParseException e) { android.util.Log.e("scott", e.toString()); }
			}
		}
		if (this.callback != null)
			this.callback.onResult(success);
	}
	
	// Interface definition
	public interface Callback
	{
		public void onResult(boolean success);
	}
}
