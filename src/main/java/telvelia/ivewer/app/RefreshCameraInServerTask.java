/*
 * Refreshes one camera node on a server and its saved layout entry, all on a background thread.
 * doInBackground sends GetNodeInfo with Refresh set to true and parses the reply with
 * TopologyXMLHandler. It then finds the camera in the device's saved layout list by matching
 * RtspName[2]. On a match, it may fetch preset locations, then reads stream resolutions through
 * fetchCameraConfig and saves the list back. The callback gets the final status code and
 * cameraIndex, which stays -1 when no saved entry matches.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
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

public class RefreshCameraInServerTask extends AsyncTask<String, String, Integer> {
	public interface Callback {
		public void onResult(int code, DeviceInfo deviceInfo, int cameraIndex);
	}
	private int timeout;
	private Callback callback;
	private DeviceInfo device;
	private LayoutInfo layout;
	private int cameraIndex = -1;
	private HttpClient httpClient;

	public RefreshCameraInServerTask(DeviceInfo device, LayoutInfo layout, Callback callback) {
		this.timeout = 60000;
		this.device = device;
		this.layout = layout;
		this.callback = callback;
		this.httpClient = HttpClientFactory.getInstance().createDefaultClient();
	}
	
	/**
	 * Fills layout.Resolutin for each stream from the camera's parameter text, fetched through the
	 * server's CamConfig path. It sets MinStream to the index of the narrowest stream and returns
	 * the HTTP code of the last fetch.
	 */
	private int fetchCameraConfig(LayoutInfo layout, DeviceInfo device) {
		int rtnValue = 0;
		HttpClient.CgiReturn cgiReturn;
		LinkedList<DeviceInfo.ParentInfo> parentlist = device.SubStatonID;
		// The sub-station path is placed between the port and /CamConfig, so the request is routed
		// through the device's parent stations.
		String SubStatonID = TelveliaUtil.buildParentPath(parentlist, device);
		String url = "";
		
		if (Config.httpsEnabled && device.bUseHTTPS) {
			url = "https://" + device.IP + ":"
					+ device.HTTPSPort + SubStatonID + "/CamConfig/"
					+ layout.RtspName[2]
					+ "/cgi-bin/viewer/getparam.cgi?videoin";
		} else {
			url = "http://" + device.IP + ":"
					+ device.Port + SubStatonID + "/CamConfig/"
					+ layout.RtspName[2]
					+ "/cgi-bin/viewer/getparam.cgi?videoin";
		}	
		
		cgiReturn = httpClient.fetchTextDefault(url,
				device.UserName, device.UserPassword, this.layout.bADAuth);

		// A 404 from the viewer path triggers one retry on the admin getparam path, this time
		// without the videoin query.
		if (cgiReturn.code == 404) {
			if (Config.httpsEnabled && device.bUseHTTPS) {
				url = "https://" + device.IP + ":"
						+ device.HTTPSPort + SubStatonID + "/CamConfig/"
						+ layout.RtspName[2]
						+ "/cgi-bin/admin/getparam.cgi";
			} else {
				url = "http://" + device.IP + ":"
						+ device.Port + SubStatonID + "/CamConfig/"
						+ layout.RtspName[2]
						+ "/cgi-bin/admin/getparam.cgi";
			}	
			
			cgiReturn = httpClient.fetchTextDefault(
					url, device.UserName,
					device.UserPassword, this.layout.bADAuth);
		}

		String[] token = null;
		int v;
		// The minimum starts at 32767, so the first parsed width becomes the initial minimum.
		int minTmp = 32767;
		int maxTmp = 0;
		int iminTmp = 0;
		for (int i = 0; i < layout.Stream; i++) {
			layout.Resolutin[i] = TelveliaUtil.extractValueAfter(
					cgiReturn.text,
					"videoin_c0_s" + i
							+ "_resolution=");

			// The single-stream fallback key is only tried when Stream is 1.
			if (layout.Resolutin[i].isEmpty() && layout.Stream == 1) {
				layout.Resolutin[i] = TelveliaUtil
						.extractValueAfter(cgiReturn.text,
								"video.resolution = ");
			}
			if (layout.Resolutin[i].isEmpty()) {
				// Placeholder names such as "Stream2" take no part in the minimum search.
				layout.Resolutin[i] = "Stream" + (i + 1);
			} else {
				// Only the width token is compared. Named sizes map to fixed widths, so "CIF"
				// counts as 352 and "1920x1080" counts as 1920.
				token = layout.Resolutin[i].split("x");
				if (token != null) {
					if (!token[0].equalsIgnoreCase("")) {
						if (token[0].equalsIgnoreCase("D1")) {
							v = 720;
						} else if (token[0].equalsIgnoreCase("4CIF")) {
							v = 704;
						} else if (token[0].equalsIgnoreCase("CIF")) {
							v = 352;
						} else if (token[0].equalsIgnoreCase("QCIF")) {
							v = 176;
						} else {
							// A non-numeric width throws NumberFormatException, which ends up in
							// doInBackground's catch and returns 0.
							v = Integer.valueOf(token[0]);
						}
						// Strict less-than keeps the first of equal widths. For example, widths
						// 1920, 640, 640 give MinStream 1.
						if (v < minTmp) {
							iminTmp = i;
							minTmp = v;
						}
						if (maxTmp < v) {
							maxTmp = v;
						}
					}
				}
			}
		}
		// When no stream has a parsable width, MinStream is 0.
		layout.MinStream = iminTmp;
		rtnValue = cgiReturn.code;
		return rtnValue;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		int code = 0;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();

			String url = "";
			// A tunnel that cannot be opened ends the task with 0. HTTPS is chosen from the device
			// flag, but the address and ports come from the layout.
			if (layout.sProtocol != null) {
				TutkConnectionManager manager = TutkConnectionManager
						.getInstance(TELVELIAApplication.getAppContext());
				if (!manager.openForClient(httpClient, layout.CameraID,
						layout.ServerPort)) {
					return 0;
				}
				url = "/Tunnel/Message.aspx";
			} else if (Config.httpsEnabled && device.bUseHTTPS) {
				url = "https://" + layout.ServerIP
						+ ":" + layout.ServerHTTPSPort
						+ "/Tunnel/Message.aspx";
			} else {
				url = "http://" + layout.ServerIP
						+ ":" + layout.ServerPort
						+ "/Tunnel/Message.aspx";
			}
						
			LinkedList<DeviceInfo.ParentInfo> parentlist = device.SubStatonID;
			LinkedList<String> parentIDList = TelveliaUtil.buildParentIdList(parentlist, device);
			// Asks the server to refresh this node, which is identified by RtspName[2].
			String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<GetNodeInfo><Node>" + layout.RtspName[2]
						+ "</Node><Refresh>" + "true" + "</Refresh></GetNodeInfo>";
			// The node request uses the server credentials stored on the layout.
			HttpReturn hr = httpClient.requestWithHeaders(url,layout.ServerUserName, layout.ServerUserPassword,text, timeout, parentIDList, layout.bADAuth);
			code = hr.statusCode;

			if (hr.statusCode == 200) {
				if (hr.stream != null) {
					TopologyXMLHandler tHandler = new TopologyXMLHandler(device, layout.RtspName[1], layout.bADAuth, parentIDList, true, layout);
					reader.setContentHandler(tHandler);
					reader.parse(new InputSource(hr.stream));
					
					LayoutInfoList cl = iViewerLayoutEditor
							.loadLayoutList(TELVELIAApplication.getAppContext(), device.UID);
					LayoutInfo previousLayoutInfo = null;
					
					// The first saved entry whose RtspName[2] matches, ignoring case, is the one
					// updated.
					for (int i=0; i<cl.getLayouts().size(); i++) {
						previousLayoutInfo = cl.getLayouts().get(i);
						
						if (previousLayoutInfo != null && previousLayoutInfo.RtspName[2].equalsIgnoreCase(layout.RtspName[2])) {
							this.cameraIndex = i;
							break;
						}
					}
					
					if (cameraIndex != -1) {
						LayoutInfo cameraInfo = cl.getLayouts().get(cameraIndex);
						
						// Presets are only requested for cameras that support PTZ or zoom.
						if (TelveliaUtil.supportsPtzControl(cameraInfo) || TelveliaUtil.supportsZoom(cameraInfo)) {
							text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
									+ "<PresetLocList><Name>"
									+ layout.RtspName[2]
									+ "</Name></PresetLocList>";
							// The preset request uses the device's credentials rather than the
							// layout's server credentials.
							hr = httpClient.requestWithHeaders(url,device.UserName, device.UserPassword, text, timeout, parentIDList, layout.bADAuth);
							if (hr.statusCode == 200) {
								if (hr.stream != null) {
									QueryPresetXMLHandler pHandler = new QueryPresetXMLHandler();
									reader.setContentHandler(pHandler);
									reader.parse(new InputSource(hr.stream));
									cameraInfo.PresetLocation = pHandler.getPositions();
									// Only these two model names get the extra decoding of their
									// preset locations.
									if (cameraInfo.ModelName.equalsIgnoreCase("PT7137")
										|| cameraInfo.ModelName.equalsIgnoreCase("PT7135")) {
										TelveliaUtil.decodePresetLocations(cameraInfo);
									}
								}
							}
						}
					
						// code is replaced by the camera config result, so the callback reports
						// that code instead of the node request's.
						code = fetchCameraConfig(cameraInfo, device);
						cl.getLayouts().set(cameraIndex, cameraInfo);
						// The whole list is written back for the device UID after the one entry is
						// replaced.
						iViewerLayoutEditor.saveLayoutList(TELVELIAApplication.getAppContext(), cl, device.UID);
					}
				}
			}
		} catch (Exception e) {
			// Any exception returns 0. cameraIndex keeps whatever value was set before the
			// failure.
			return 0;
		}
		return code;
	}

	@Override
	protected void onProgressUpdate(String... value) {
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (callback != null && !this.isCancelled()) {
			callback.onResult(result, device, this.cameraIndex);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
