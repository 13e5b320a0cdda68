/*
 * Sends a rename request for a station to a server and reduces the reply to one status code for a
 * callback. doInBackground builds an UpdStationName XML command holding the HTML-encoded device
 * name after an "s_" prefix. For TYPE_SERVER it chooses a tunnel, HTTPS or HTTP URL; it may retry
 * once with digest authentication after a 401, and it sends a GetNodeInfo probe in some failure
 * cases. For TYPE_CLOUD_SERVER it sends the command once to a cloud URL. authRetried records
 * whether the retry happened; it is passed to every direct-server request and to the callback.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.telvelia.app.Config;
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

public class UpdateServerNameTask extends AsyncTask<String, Integer, Integer> {
	public interface Callback {
		/**
		 * errCode is either an HTTP status or one of the task's own codes 0, 300, 403, 501, 901 or
		 * 999, each set at the returns below.
		 */
		public void onResult(int errCode, DeviceInfo device, boolean authRetried);
	}

	private DeviceInfo deviceInfo;
	private Callback callback;
	private boolean authRetried;
	private LinkedList<DeviceInfo.ParentInfo> parentList;
	private String serverId;
	
	public UpdateServerNameTask(DeviceInfo deviceInfo, String serverId, Callback callback, LinkedList<DeviceInfo.ParentInfo> parentList) {
		this.deviceInfo = deviceInfo;
		this.authRetried = false;
		this.callback = callback;
		this.parentList=parentList;
		this.serverId=serverId;
	}

	protected void onPreExecute() {
	}

	protected Integer doInBackground(String... params) {
		HttpClient client = HttpClientFactory.getInstance().createDefaultClient(); 
		
		try {
			String url = "";
			HttpReturn hr = null;
			StringBuilder cmd = new StringBuilder();
			cmd.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			cmd.append("<UpdStationName>");
			cmd.append("<RefName>s_");
			// escape the name so it cannot break the XML request
			cmd.append(deviceInfo.Name != null ? TextUtils.htmlEncode(deviceInfo.Name) : null);
			cmd.append("</RefName>");
			cmd.append("</UpdStationName>");

			if (deviceInfo.Type == Config.TYPE_SERVER) {
				if (deviceInfo.sProtocol!=null){
					TutkConnectionManager mgr = TutkConnectionManager.getInstance(TELVELIAApplication.getAppContext());
					// 999 when the peer tunnel cannot be opened; the URL is then a path relative
					// to that tunnel.
					if (mgr.openForClient(client, deviceInfo.UID, deviceInfo.Port) == false)
					{
						return 999;
					}
					url = "/Tunnel/Message.aspx";
				}
				else
				{

					if (Config.SUPPORT_HTTPS && deviceInfo.bUseHTTPS) {
						url = "https://" + deviceInfo.IP + ":"+ deviceInfo.HTTPSPort + "/Tunnel/Message.aspx" ;
					}
					else {
						url = "http://" + deviceInfo.IP + ":"+ deviceInfo.Port + "/Tunnel/Message.aspx" ;
					}
				}

				LinkedList<String> parentList=TelveliaUtil.buildParentIdList(deviceInfo.SubStatonID, deviceInfo);
				hr = client.requestWithHeadersDefault(url,
						deviceInfo.UserName, deviceInfo.UserPassword, cmd
								.toString(), parentList, authRetried);
				// There is only one retry: on 401, with digest enabled and both credentials
				// non-empty, the same command is resent with authRetried true, and the second
				// reply replaces the first.
				if (hr.statusCode == 401) {
					if (Config.enableDigestAuth && !deviceInfo.UserName.isEmpty() && !deviceInfo.UserPassword.isEmpty()) {
						authRetried = true;

						hr = client.requestWithHeadersDefault(url,
								deviceInfo.UserName, deviceInfo.UserPassword, cmd
										.toString(), parentList, authRetried);
					}
				}
				// A 400 reply triggers a GetNodeInfo probe for __allcams__; if the probe gets 200
				// the result is 300 instead of 400, otherwise the probe's status is returned.
				if(hr.statusCode == 400)
				{
					hr = client.requestWithHeadersDefault(url,
							deviceInfo.UserName, deviceInfo.UserPassword,  "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
									"<GetNodeInfo><Node>__allcams__</Node></GetNodeInfo>", parentList, authRetried);
					int statusCode = hr.statusCode;
					if (statusCode == 200){
						return 300;
					}
					else{
						return statusCode;
					}
				}
				else if(hr.statusCode == 200 && hr.stream != null){
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					// do not resolve external entities in the server's reply
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					ServeUranusResXMLHandler handler=new ServeUranusResXMLHandler();
					xr.setContentHandler(handler);
					InputSource is = new InputSource(hr.stream);
					xr.parse(is);
					// map the server's result codes to the app's status codes
					if (handler.code.equalsIgnoreCase("80260004")){
						hr = client.requestWithHeadersDefault(url,
								deviceInfo.UserName, deviceInfo.UserPassword,  "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
										"<GetNodeInfo><Node>__allcams__</Node></GetNodeInfo>", parentList, authRetried);
						int statusCode = hr.statusCode;
						if (statusCode == 200){
							return 403;
						}
						else{
							return statusCode;
						}
					}else if(handler.code.equalsIgnoreCase("8046004d")){
						return 501;
					}
					else if(handler.code.equalsIgnoreCase("8046002C")){
						return 901;
					}
					else  
						return hr.statusCode;
				}
				else{
					return hr.statusCode;
				}
			} 
			
			
			else if(deviceInfo.Type==Config.TYPE_CLOUD_SERVER){
				MVaaSAdapter adapter = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext());
				url= adapter.buildWebUrl(deviceInfo.UID, serverId, "/Tunnel/Message.aspx", false);
				// Cloud requests send no parent list and never use the digest retry; their HTTP
				// status is returned as is.
				LinkedList<String> parentList=null;
				
				hr = client.requestWithHeadersDefault(url,
						deviceInfo.UserName, deviceInfo.UserPassword, cmd
								.toString(), parentList, false);
				
				int statusCode = hr.statusCode;
				return statusCode;
			}
		} catch (Exception e) {
		}

		// Reached when an exception is thrown or when the device type is neither of the two server
		// types.
		return 0; 
	}

	protected void onPostExecute(Integer errCode) {
		// authRetried tells the caller whether the digest retry was sent.
		if (callback != null)
			callback.onResult(errCode, deviceInfo, authRetried);
	}

	protected void onProgressUpdate(Integer... values) {
	}

	protected void onCancelled() {
		super.onCancelled();
	}
}
