/*
 * Registers or updates the app's push token with a server by appending query parameters to a given
 * URL and making one authenticated request. Only server-type devices are contacted, and only when
 * both the token and the URL are non-empty. Otherwise the result is 0. The response body is read
 * only so it can be logged, and the status code goes to the callback.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;
import android.util.Log;

import com.telvelia.app.Config;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.util.http.HttpReturn;

public class SendDeviceTokenToServerTask extends AsyncTask<String, Integer, Integer> {
	private static final String tag = SendDeviceTokenToServerTask.class.getSimpleName();
	private Callback callback;
	private String url;
	private DeviceInfo device;
	private String mode;
	private String deviceName;
	private String deviceId;

	public SendDeviceTokenToServerTask(String url, DeviceInfo device, String mode, String deviceName, String deviceId, Callback callback)  {
		this.url = url;
		this.device = device;
		this.mode = mode;
		this.deviceName = deviceName;
		this.deviceId = deviceId;
		this.callback = callback;
	}
	
	@Override
	protected Integer doInBackground(String... arg0) {
		HttpClient client = HttpClientFactory.getInstance().createDefaultClient();
		
		try {
			
			if (device.Type == Config.TYPE_SERVER && !Config.token.isEmpty() && !url.isEmpty()) {
				// Parameters are added with "&", so url is expected to already carry a query
				// string.
				url += "&mode=" + mode + "&token=" + Config.token;

				if (mode.equals("add")) {
					// Only spaces in this added part are encoded, so a name like "Front Door"
					// becomes "Front%20Door". Other characters, and the token, are sent as they
					// are.
					url += ("&name=" + deviceName + "&os=Android&deviceID=" + deviceId + "&appVer=3.15.105&user=" + device.UserName).replaceAll(" ", "%20");
				}				
				HttpReturn hr = client.request(url, this.device.UserName, this.device.UserPassword, 60000, false);
				String log = url + " " + hr.statusCode;
				
				if (hr.stream != null) {
					log += " " + HttpClientUtil.readText(hr.stream);
				}
				
				// The log line holds the full URL including the token and, in add mode, the user
				// name.
				Log.i(tag, log);
				return hr.statusCode;
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
		
		// Returns 0 both when the request is skipped and when it fails.
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (this.callback != null) {
			this.callback.onResult(result);
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	public interface Callback {
		public void onResult(int resultCode);
	}
}
