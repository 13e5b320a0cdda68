/*
 * Queries a recording server's Tunnel/Message.aspx endpoint for recorded time intervals within one
 * day either side of a start time. It first asks for the server timezone and shifts the window by
 * that raw offset. It then sends QryTmInterval requests page by page, moving the start after the
 * last returned time while the response Flags are 0. The concatenated handler output, or null,
 * goes to the callback on the UI thread.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import telvelia.mvaas.app.MVaaSAdapter;

public class QueryPlaybackRecordTask extends AsyncTask<Void, Void, String>
{
	LinkedList<String> headers;
	private LayoutInfo layout;
	private String     host;
	private long       rangeStart, rangeEnd;
	
	private Callback callback;
	
	public QueryPlaybackRecordTask(String host, LinkedList<String> headers, LayoutInfo layoutInfo, long startTime, Callback callback)
	{
		this.host = host;
		this.headers = headers;
		this.layout = layoutInfo;
		
		this.callback = callback;
		
		// Computed in int arithmetic; one day is 86,400,000 ms, which fits.
		this.rangeStart = startTime - 1 * 24 * 60 * 60 * 1000; // 1 day
		this.rangeEnd   = startTime + 1 * 24 * 60 * 60 * 1000;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		HttpClient client = HttpClientFactory.getInstance().createDefaultClient();
		
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			
			String usr = null, pwd = null;
			String url = "/Tunnel/Message.aspx";
			
			// MVaaS layouts use camera credentials and a URL built by the adapter. Layouts with
			// sProtocol open a tunnel on the client and keep the relative path, and the task
			// returns null if that fails. All other layouts call the server directly over HTTP or
			// HTTPS.
			if (this.layout.LayoutType == Config.LAYOUT_MVAAS)
			{
				usr = this.layout.CameraUserName;
				pwd = this.layout.CameraUserPassword;
				url = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).buildWebUrl(this.layout.CameraID, host, url, false);
			}
			else
			{
				usr = this.layout.ServerUserName;
				pwd = this.layout.ServerUserPassword;
				if (this.layout.sProtocol != null)
				{
					if (!TutkConnectionManager.getInstance(TELVELIAApplication.getAppContext()).openForClient(client, this.layout.CameraID, this.layout.ServerPort))
						return null;
				}
				else
				{
					if (Config.supportHttps && this.layout.bUseHTTPS)
						url = "https://" + this.layout.ServerIP + ":" + this.layout.ServerHTTPSPort + "/Tunnel/Message.aspx";
					else
						url = "http://" + this.layout.ServerIP + ":" + this.layout.ServerPort + "/Tunnel/Message.aspx";
				}
			}
			
			String loc = null;
			
			// The location id comes from the text after "?LOCATION=Loc" in the second RTSP name,
			// so "...?LOCATION=Loc7" gives "7". Otherwise it is taken between "camera=C_" and the
			// next "&" in the first name, so "camera=C_12&x" gives "12". A missing "&" throws, and
			// the catch below returns null.
			if (this.layout.RtspName.length >= 2 && this.layout.RtspName[1] != null)
			{
				String cn = this.layout.RtspName[1];
				int idx1 = cn.lastIndexOf("?LOCATION=Loc");
				if (idx1 > 0)
					loc = this.layout.RtspName[1].substring(idx1 + 13);
			}
			if (loc == null)
			{
				int idx1 = this.layout.RtspName[0].indexOf("camera=C_");

				loc = this.layout.RtspName[0].substring(idx1+9);
				loc = loc.substring(0, loc.indexOf("&"));
			}
			
			String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
						     "<QryServerTimezone></QryServerTimezone>";
			long offset = 0;
			HttpReturn httpReturn = client.requestWithHeadersDefault(url, usr, pwd, request, this.headers, this.layout.bADAuth);
			if (httpReturn != null && httpReturn.statusCode == 200 && httpReturn.stream != null)
			{
				QryServerTimezoneXMLHandler tzHandler = new QryServerTimezoneXMLHandler();
				this.parseXml(xr, tzHandler, httpReturn.stream);
				httpReturn.close();
				
				// Only the raw offset is used, so daylight saving is ignored. A timezone text of
				// "+8" gives "GMT+8", which is 28,800,000 ms. If the request fails, the offset
				// stays 0.
				offset = TimeZone.getTimeZone("GMT" + tzHandler.getTimezone()).getRawOffset();
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			
			rangeStart -= offset;
			rangeEnd   -= offset;

			String from = sdf.format(rangeStart), till = sdf.format(rangeEnd);
			String last = "";
			String ret = "";
			android.util.Log.d("scott", from + " / " + till);
			
			do
			{
				request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
					      "<QryTmInterval><LocList><Loc>Loc" + loc +
					      		"</Loc></LocList><TmBound>" +
					      		"<TZ>+0:0</TZ><StartTm>" + from + "</StartTm>" +
					      		"<EndTm>" + till + "</EndTm></TmBound>" +
					      		"<TmBase useUTC=\"true\">Station</TmBase>" +
					      		"<MaxRec>1000</MaxRec></QryTmInterval>";
			
				httpReturn = client.requestWithHeadersDefault(url, usr, pwd, request, this.headers, this.layout.bADAuth);
				if (httpReturn != null && httpReturn.statusCode == 200 && httpReturn.stream != null)
				{
					QueryPlaybackRecordXMLHandler handler = new QueryPlaybackRecordXMLHandler();
					this.parseXml(xr, handler, httpReturn.stream);
					httpReturn.close();
		
					last = handler.getResult();
	
					// Flags must be 0 to continue paging. The handler defaults to 1, so a reply
					// without a Flags element ends the loop.
					if (handler.getFlags() == 0 && last.length() > 0)
					{
						// Takes the 19 characters before the last "." as yyyy-MM-ddTHH:mm:ss, the
						// last time in the page. Adding ".999Z" puts the next start at the end of
						// that second. An index below 20 means there is no room for that text, so
						// paging stops.
						int idx1 = last.lastIndexOf(".");
						if (idx1 >= 20)
						{
							String dt = last.substring(idx1 - 19, idx1);
							dt += ".999Z";
							
							long newValue = sdf.parse(dt).getTime() - offset;
							
							if (newValue < rangeEnd)
							{
								from = sdf.format(newValue);
								android.util.Log.d("scott", "new " + from + " / " + till);
							}
							else
								from = dt;
						}
						else
							from = "";					}
					else
						from = "";
					
					ret += last;
				}
				else
					from = "";
			}
			while (from.length() > 0);
			return ret.length() > 0 ? ret : null;
		}
		catch (Exception e)
		{
			android.util.Log.e("QueryPlayback", e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String data)
	{
		if (this.callback != null)
			this.callback.onResult(data);
	}

	/**
	 * Reuses one XMLReader, so each call replaces its content handler before parsing.
	 */
	protected void parseXml(XMLReader xr, DefaultHandler dh, InputStream stream) throws Exception
	{
		xr.setContentHandler(dh);
		xr.parse(new InputSource(stream));
	}
	
	// Interface definition
	public interface Callback
	{
		public void onResult(String data);
	}
}
