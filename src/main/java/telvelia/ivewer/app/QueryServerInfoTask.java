/*
 * Sends a GetServerInfo XML request to a device on a background thread, then hands the resulting
 * status code and the same DeviceInfo to a callback on the UI thread. doInBackground first picks
 * the endpoint: a relative path over a tunnel opened by TutkConnectionManager when sProtocol is
 * set, otherwise an absolute http or https URL built from the device address and ports. A 200
 * reply with a body is parsed by QueryVersionXMLHandler, which can rewrite the device's port
 * fields while parsing. The version and capability-derived fields are then copied onto DeviceInfo
 * before the callback runs.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.Config;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class QueryServerInfoTask extends AsyncTask<String, String, Integer> {
	public interface Callback {
		public void onResult(int code, DeviceInfo deviceInfo);
	}

	Callback callback;
	DeviceInfo deviceInfo;
	QueryVersionXMLHandler versionHandler = null;
	int connectMode;
	private LinkedList<DeviceInfo.ParentInfo> parentList;
	/**
	 * Starts from the constructor value and is set to true for the rest of the task when the 401
	 * retry below is taken.
	 */
	boolean bADAuth = false;
	HttpClient httpClient;

	public QueryServerInfoTask(DeviceInfo deviceInfo, Callback cb,
			int connectMode, LinkedList<DeviceInfo.ParentInfo> parentList, boolean bADAuth) {
		this.deviceInfo = deviceInfo;
		this.callback = cb;
		this.connectMode = connectMode;
		this.parentList = parentList;
		httpClient = HttpClientFactory.getInstance().createDefaultClient();
		this.bADAuth = bADAuth;
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();

			String url = "";
			if (deviceInfo.sProtocol != null) {
				TutkConnectionManager manager = TutkConnectionManager
						.getInstance(TELVELIAApplication.getAppContext());
				if (!manager.openForClient(httpClient, deviceInfo.UID,
						deviceInfo.Port)) {
					// A tunnel failure returns 999, which is kept apart from HTTP codes and from
					// the 0 returned on exceptions.
					return 999;
				}
				url = "/Tunnel/Message.aspx";
			} else if (Config.httpsEnabled && deviceInfo.bUseHTTPS) {
				// connectMode 1 always targets HTTPSPort. Mode 0 falls back to plain HTTP on Port
				// when HTTPSPort is not positive. Any other mode leaves url empty.
				if (connectMode == 1) {
					url = "https://" + deviceInfo.IP + ":"
							+ deviceInfo.HTTPSPort + "/Tunnel/Message.aspx";
				} else if (connectMode == 0) {
					if (deviceInfo.HTTPSPort > 0)
						url = "https://" + deviceInfo.IP + ":"
								+ deviceInfo.HTTPSPort
								+ "/Tunnel/Message.aspx";
					else
						url = "http://" + deviceInfo.IP + ":"
								+ deviceInfo.Port + "/Tunnel/Message.aspx";
				}
			} else {
				url = "http://" + deviceInfo.IP + ":" + deviceInfo.Port
						+ "/Tunnel/Message.aspx";
			}

			// The same parent ID list is sent with both the first request and the retry.
			LinkedList<String> parentIDList = TelveliaUtil.buildParentIdList(this.parentList, this.deviceInfo);

			HttpReturn hr = httpClient.requestWithHeaders(url,
					deviceInfo.UserName, deviceInfo.UserPassword,
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
							+ "<GetServerInfo>" + "</GetServerInfo>", 60000,
							parentIDList, this.bADAuth);

			// retry with AD authentication when the plain login is rejected
			if (hr.statusCode == 401 && Config.enableDigestAuth) {
				// The retry only happens with non-empty credentials, and at most once. A second
				// 401 is returned to the caller as is.
				if (!deviceInfo.UserName.isEmpty()
						&& !deviceInfo.UserPassword.isEmpty()) {
					this.bADAuth = true;
					hr = httpClient.requestWithHeaders(url,
							deviceInfo.UserName, deviceInfo.UserPassword,
							"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
							+ "<GetServerInfo>" + "</GetServerInfo>",
							60000, parentIDList, this.bADAuth);
				}
			}

			if (hr.statusCode == 200) {
				if (hr.stream != null) {
					versionHandler = new QueryVersionXMLHandler(deviceInfo,
							connectMode);
					reader.setContentHandler(versionHandler);
					reader.parse(new InputSource(hr.stream));

					deviceInfo.ServerVersion = versionHandler.version;
					List<String> Caplist = TelveliaUtil
							.splitHexLengthPrefixed(versionHandler.capArray);
					// Capability fields are positional and default to 0 when the list is short.
					// For example, a 3-entry list sets serverType from entry 1 and leaves support
					// at 0.
					int serverType = 0;
					if (Caplist.size() >= 2) {
						serverType = Integer.valueOf(Caplist.get(1));
					}
					int support = 0;
					if (Caplist.size() >= 7) {
						support = Integer.valueOf(Caplist.get(6));
					}
					// Station management is on when either the support flag is 1 or serverType is
					// 2.
					deviceInfo.HasStationManage = (support == 1 || serverType == 2);

					deviceInfo.ServerType = serverType;
				}
			}
			// Any non-200 status is passed through unchanged, and so is a 200 with no body.
			return hr.statusCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, including a parse failure, yields 0.
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {

		// A cancelled task never reports, so callers get no result at all in that case.
		if (callback != null && !this.isCancelled()) {
			callback.onResult(result, deviceInfo);
		}
	}
}
