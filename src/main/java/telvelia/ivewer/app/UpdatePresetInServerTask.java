/*
 * Asks a server for the preset positions of one camera stream through its tunnel message endpoint,
 * parses the XML reply, and stores the positions into the matching saved layout of the device.
 * doInBackground picks the URL and request name by device type, sends one request, and parses the
 * reply with QueryPresetXMLHandler. It then loads, edits and saves the layout list. onPostExecute
 * hands the status and the found layout index to the callback on the UI thread. The layoutIndex
 * field is written in the background and read afterwards, so the callback sees -1 unless a
 * matching layout was found.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.app.OldLayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import telvelia.mvaas.app.MVaaSAdapter;

public class UpdatePresetInServerTask extends AsyncTask<String, String, Integer> {
	/**
	 * status is the HTTP status of a failed request, 200 when the task finishes, 999 when the
	 * tunnel cannot be opened, or 0 when any exception is thrown.
	 */
	public interface Callback {
		void onResult(int status, DeviceInfo deviceInfo, int layoutIndex);
	};

	/**
	 * Sixty seconds in milliseconds; only the TYPE_SERVER request passes it, while the cloud
	 * request uses the call without a timeout.
	 */
	private int timeout = 60 * 1000;

	private DeviceInfo deviceInfo;
	private LayoutInfo layoutInfo;
	private Callback callback;
	private String serverId;
	/**
	 * Stays -1 until a saved layout with the same first stream name is found.
	 */
	private int layoutIndex=-1;
	
	public UpdatePresetInServerTask(DeviceInfo deviceInfo, LayoutInfo layoutInfo, Callback callback, String serverId)
	{
		this.deviceInfo = deviceInfo;
		this.layoutInfo = layoutInfo;
		this.callback = callback;
		this.serverId=serverId;
	}

	protected void onPreExecute() {
	}

	/**
	 * params are not read; the reply stream is closed in the finally block whether parsing
	 * succeeds or throws.
	 */
	protected Integer doInBackground(String... params) {
		HttpClient client = HttpClientFactory.getInstance().createDefaultClient(); 
		QueryPresetXMLHandler handler = null;
		HttpReturn hr = null;
		
		try {
			String url = "";
			{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// do not resolve external entities in the server's reply
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
				// Parent id chain of the sub station, sent with the request in both branches.
				LinkedList<String> parentList= TelveliaUtil.buildParentIdList(deviceInfo.SubStatonID, deviceInfo);
				if (deviceInfo.Type==Config.TYPE_SERVER)
				{
					// A non-null protocol means the camera is reached through the peer tunnel: the
					// client is opened against CameraID and ServerPort, and the URL becomes a path
					// relative to that tunnel.
					if (layoutInfo.sProtocol!=null){
						TutkConnectionManager mgr = TutkConnectionManager.getInstance(TELVELIAApplication.getAppContext());
						if (mgr.openForClient(client, layoutInfo.CameraID, layoutInfo.ServerPort) == false)
						{
							return 999;
						}

						url = "/Tunnel/Message.aspx"; 
					}
					else
					{
						if (Config.SUPPORT_HTTPS && layoutInfo.bUseHTTPS) {
							url = "https://" + layoutInfo.ServerIP + ":" + layoutInfo.ServerHTTPSPort  + "/Tunnel/Message.aspx";
						}
						else{
							url = "http://" + layoutInfo.ServerIP + ":" + layoutInfo.ServerPort  + "/Tunnel/Message.aspx";
						}
					}
					// The third stream name of the layout names the camera in the request.
					String command = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PresetLocList><Name>" + layoutInfo.RtspName[2]  + "</Name></PresetLocList>";
					
					hr = client.requestWithHeaders(url, deviceInfo.UserName,
							deviceInfo.UserPassword, command, timeout, parentList, layoutInfo.bADAuth);
					int statusCode = hr.statusCode;
					// Any other status, or a 200 without a body, is returned unchanged and skips
					// the layout update.
					if (statusCode == 200 && hr.stream != null) {
						handler = new QueryPresetXMLHandler();
						xr.setContentHandler(handler);
						InputSource is = new InputSource(hr.stream);
						xr.parse(is);
					}
					else
						return statusCode;
				}
				else if(deviceInfo.Type==Config.TYPE_CLOUD_SERVER){
					
					MVaaSAdapter adapter = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext());
					url= adapter.buildWebUrl(deviceInfo.UID, serverId, "/Tunnel/Message.aspx", false);
					// The camera id is the text after "camera=" up to the next "&", so
					// "...?camera=12&channel=1" yields "12"; a name without "camera=" makes cgi[1]
					// throw, which ends as result 0.
					String[]cgi=layoutInfo.RtspName[0].split("camera=");
					String[]camIdChannelId=cgi[1].split("&");
					String command = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PresetLocList><Name>" + camIdChannelId[0]  + "</Name></PresetLocList>";
					
					hr = client.requestWithHeadersDefault(url, deviceInfo.UserName,
							deviceInfo.UserPassword, command, parentList, layoutInfo.bADAuth);
					int statusCode = hr.statusCode;
					if (statusCode == 200 && hr.stream != null) {
						handler = new QueryPresetXMLHandler();
						xr.setContentHandler(handler);
						InputSource is = new InputSource(hr.stream);
						xr.parse(is);
					}
					else
						return statusCode;
				}
			}
			
			// A null position list leaves the saved layouts untouched but still returns 200.
			if (handler.getPositions()!=null){
				// load the saved layout list of this device
				LayoutInfoList layoutInfoList = iViewerLayoutEditor.loadLayoutList(TELVELIAApplication.getAppContext(),deviceInfo.UID);
				
				// Layouts are matched by first stream name, ignoring case; null entries are
				// skipped and the first match wins.
				for (int i=0;i<layoutInfoList.getLayouts().size();i++){
					// find the layout whose first stream name matches this one
					LayoutInfo laInfo=layoutInfoList.getLayouts().get(i);	
					if (laInfo==null)
						continue;
					if (laInfo.RtspName[0].equalsIgnoreCase(layoutInfo.RtspName[0])){
						layoutIndex=i;
						break;
					}
					
				}
					
				LayoutInfo laInfo=layoutInfoList.getLayouts().get(layoutIndex);	
				laInfo.PresetLocation=handler.getPositions();
				layoutInfoList.getLayouts().set(layoutIndex, laInfo);
				// For these two model names the new presets are passed to decodePresetLocations
				// after assignment and before saving, so the saved copy is the one after that
				// call.
				if (laInfo.ModelName.equalsIgnoreCase("PT7137")||laInfo.ModelName.equalsIgnoreCase("PT7135")){
					TelveliaUtil.decodePresetLocations(laInfo);
				}
					iViewerLayoutEditor.saveLayoutList(TELVELIAApplication.getAppContext(), layoutInfoList,deviceInfo.UID);
			}
			return 200;
		} 
		
		catch (Exception e) {

			// Parser setup, network, parse and storage failures all end as 0, and the finally
			// block still closes the stream.
			return 0; 
		}
		finally {
			if (hr != null && hr.stream != null) {
				try {
					hr.stream.close();
				} catch (Exception e) {
				}
			}
		}
		
	}

	protected void onPostExecute(Integer result) {
		// The callback is skipped when the task was cancelled.
		if (callback != null && isCancelled() == false)
			callback.onResult(result, deviceInfo,layoutIndex);
	}

	protected void onProgressUpdate(String... values) {
	}

	protected void onCancelled() {
		super.onCancelled();
	}
}
