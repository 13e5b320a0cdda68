/*
 * Searches a camera's ONVIF recording service for recordings in a window around a chosen time.
 * Results are streamed back in chunks through a callback. doInBackground starts a native-composed
 * find request to get a search token, then repeatedly asks for results with that token while
 * command.searchState stays 1. Text is published through onProgressUpdate each time it ends near a
 * "DST<dst>E" marker. Any text left over is delivered to onComplete; cancelSearch stops the
 * polling loop at its next check.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.camkeeper.ONVIFCommand;
import com.telvelia.camkeeper.TelveliaJNILib;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.util.http.HttpReturn;

import java.util.Calendar;
import java.util.TimeZone;

import telvelia.mvaas.app.MVaaSAdapter;

public class QueryONVIFPlaybackRecord extends AsyncTask<Void, String, String>
{
	private LayoutInfo layout;
	private long       startTime, endTime, focusTime;
	private String     timezone;
	private int        dst;
	private boolean    cancelled = false;

	private Callback callback;
		
	/**
	 * The search window is focusTime minus and plus three hours. The focusTime field holds
	 * rangeMidTime, not the focusTime argument.
	 */
	public QueryONVIFPlaybackRecord(LayoutInfo layoutInfo, long focusTime, String timezone, int dst, long rangeMidTime, Callback callback)
	{
		this.layout = layoutInfo;
		
		this.startTime = focusTime - 3 * 60 * 60 * 1000;
		this.endTime   = focusTime + 3 * 60 * 60 * 1000;
		this.timezone = timezone;
		this.dst = dst;
		this.focusTime = rangeMidTime;
		
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		HttpClient client = HttpClientFactory.getInstance().createDefaultClient();
		String url = null;
		
		if (this.layout.LayoutType == Config.LAYOUT_P2P)
		{
			url = "http://127.0.0.1:" + MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).resolveConnection(this.layout.CameraID, this.layout.CameraPort, true) + "/onvif/search_service";
		}
		else
		{
			if (Config.supportHttps && this.layout.bUseHTTPS)
				url = "https://" + this.layout.CameraIP + ":" + this.layout.CameraHTTPSPort + "/onvif/search_service";
			else
				url = "http://" + this.layout.CameraIP + ":" + this.layout.CameraPort + "/onvif/search_service";
		}

		String token = null;
		String ret = "";
		try
		{
			// Copies the wall-clock fields of each instant as seen in GMT into a calendar for the
			// given timezone. This shifts the instant by that zone's offset. For a GMT+2 zone,
			// 10:00:00 GMT becomes 10:00:00 in GMT+2, which is 08:00:00 GMT. Milliseconds are not
			// copied; the later division by 1000 drops them.
			Calendar gmtZone = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			Calendar timeZone = Calendar.getInstance(TimeZone.getTimeZone(timezone));
			
			gmtZone.setTimeInMillis(this.startTime);
			timeZone.set(Calendar.YEAR, gmtZone.get(Calendar.YEAR));
			timeZone.set(Calendar.MONTH, gmtZone.get(Calendar.MONTH));
			timeZone.set(Calendar.DATE, gmtZone.get(Calendar.DATE));
			timeZone.set(Calendar.HOUR_OF_DAY, gmtZone.get(Calendar.HOUR_OF_DAY));
			timeZone.set(Calendar.MINUTE, gmtZone.get(Calendar.MINUTE));
			timeZone.set(Calendar.SECOND, gmtZone.get(Calendar.SECOND));
			long searchStart = timeZone.getTimeInMillis();

			gmtZone.setTimeInMillis(this.endTime);
			timeZone.set(Calendar.YEAR, gmtZone.get(Calendar.YEAR));
			timeZone.set(Calendar.MONTH, gmtZone.get(Calendar.MONTH));
			timeZone.set(Calendar.DATE, gmtZone.get(Calendar.DATE));
			timeZone.set(Calendar.HOUR_OF_DAY, gmtZone.get(Calendar.HOUR_OF_DAY));
			timeZone.set(Calendar.MINUTE, gmtZone.get(Calendar.MINUTE));
			timeZone.set(Calendar.SECOND, gmtZone.get(Calendar.SECOND));
			long searchEnd = timeZone.getTimeInMillis();

			gmtZone.setTimeInMillis(this.focusTime);
			timeZone.set(Calendar.YEAR, gmtZone.get(Calendar.YEAR));
			timeZone.set(Calendar.MONTH, gmtZone.get(Calendar.MONTH));
			timeZone.set(Calendar.DATE, gmtZone.get(Calendar.DATE));
			timeZone.set(Calendar.HOUR_OF_DAY, gmtZone.get(Calendar.HOUR_OF_DAY));
			timeZone.set(Calendar.MINUTE, gmtZone.get(Calendar.MINUTE));
			timeZone.set(Calendar.SECOND, gmtZone.get(Calendar.SECOND));
			long focusTime = timeZone.getTimeInMillis();
			
			// When the mid time falls strictly inside the window, the search ends there instead of
			// at the window end.
			if (searchStart < focusTime && focusTime < searchEnd)
				searchEnd = focusTime;
			
			ONVIFCommand command = new ONVIFCommand();
			command.command = 2; // find recordings
			command.timezone = this.timezone;
			command.dst = this.dst;
			// The command takes seconds, not milliseconds.
			command.searchStart = searchStart / 1000;
			command.searchEnd   = searchEnd / 1000;
			String request = TelveliaJNILib.composeONVIFBody(command);
			// Add the recording event filter.
			request = request.replace("<tse:SearchFilter/>", 
									  "<tse:SearchFilter><TopicExpression>tns1:RecordingHistory/Recording/State</TopicExpression></tse:SearchFilter>");
	
			HttpReturn httpReturn = client.requestWithHeadersDefault(url, layout.CameraUserName, layout.CameraUserPassword, request, null, false);
			if (httpReturn.statusCode == 200 && httpReturn.stream != null)
			{
				String result = HttpClientUtil.readText(httpReturn.stream);
				token = TelveliaJNILib.parseONVIFResult(command, result).trim();
				android.util.Log.d("scott", token);
			}
			// Closed whether or not the request succeeded; the loop below makes new requests on
			// the same client.
			httpReturn.close();
	
			if (!TextUtils.isEmpty(token))
			{
				// Each pass asks for the next batch of results under the same token. The native
				// parse is expected to update command.searchState, and the loop continues while it
				// reads 1 and the search has not been cancelled.
				do
				{
					command.command = 3; // get recording search results
					command.searchToken = token;
					request = TelveliaJNILib.composeONVIFBody(command);
					
					httpReturn = client.requestWithHeadersDefault(url, this.layout.CameraUserName, this.layout.CameraUserPassword, request, null, false);
					if (httpReturn.statusCode == 200 && httpReturn.stream != null)
					{
						String result = HttpClientUtil.readText(httpReturn.stream);
						httpReturn.close();
		
						// Batches are concatenated because one recording entry may be split across
						// responses.
						ret += TelveliaJNILib.parseONVIFResult(command, result);
						if (ret.length() > 0)
						{
							String tokenDst = "DST" + this.dst + "E";
							// Publishes only when the last end marker lies within 30 characters of
							// the end. For example, length 100 with the marker at 85 gives 15, so
							// the text is sent and cleared. With no marker, lastIndexOf is -1, so
							// only text of 29 characters or fewer passes.
							if (ret.length() - ret.lastIndexOf(tokenDst) <= 30)
							{
								this.publishProgress(ret);
								ret = "";
							}
						}
					}
					else
					{
						httpReturn.close();
						break;
					}
				}
				while (command.searchState == 1 && this.cancelled == false); // 1: still searching
			}
			// Only text that was not already published is returned; an empty remainder yields
			// null.
			if (ret.length() > 0)
				return ret;
		}
		catch (Exception e)
		{
			android.util.Log.e("scott", e.toString());
		}
		return null;
	}

	@Override
	public void onPostExecute(String result)
	{
		if (this.callback != null)
			this.callback.onComplete(result);
	}
	
    @Override
	public void onProgressUpdate(String... data)
    {
		if (this.callback != null)
			this.callback.onPartial(data[0]);
	}
    
    /**
     * cancel(true) makes AsyncTask skip onPostExecute, so onComplete is not called. The flag ends
     * the polling loop at its next condition check.
     */
    public void cancelSearch() 
	{
		this.cancel(true);
		this.cancelled = true;
	}
	
	// Interface definition
	public interface Callback
	{
		public void onComplete(String data);
		public void onPartial(String data);
	}
}
