/*
 * Sends a request body to a camera URL on a background thread, then passes the status code and
 * response text to the callback. params[0] is the URL and params[1] is the body. When a layout
 * with the webrtc feature was set, the request goes over the peer connection that MVaaSAdapter
 * holds for that camera.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IHttpConnection;

import telvelia.mvaas.app.MVaaSAdapter;

public class SetCameraTask extends AsyncTask<String, Void, HttpReturn> {
	private String user;
	private String password;
	private int timeout;
	private Callback callback;
	private LayoutInfo layout;

	public interface Callback {
		public void onPostExecute(int code, String result);
	}
	
	public SetCameraTask(String user, String password, Callback callback) {
		timeout = 60000;
		this.user = user;
		this.password = password;
		this.callback = callback;
	}

	@Override
	protected HttpReturn doInBackground(String... params) {
		try {
			// Any parameter count other than two skips the request and returns an empty
			// HttpReturn.
			if (params.length == 2) {
				IHttpConnection c = null;

				// setLayout has to be called before execute for the peer route to be used.
				if (layout != null && layout.hasFeature("webrtc")) {
					c = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).getPeerManager().getHttpConnection(layout.CameraID);
				}
				
				HttpClient hc = HttpClientFactory.getInstance().createClient(c);
				return hc.requestWithHeaders(params[0], user, password, params[1],
						timeout, null, false);
			}
		} catch (Exception e) {
		}
		// Exceptions are swallowed here, so a failed request reaches onPostExecute as an empty
		// HttpReturn.
		return new HttpReturn(); // empty result when the request could not be made
	}

	@Override
	protected void onPostExecute(HttpReturn hr) {
		String output = "";
		int code = hr.statusCode;
		// The body is only read on a 200 response. For any other code, the callback gets an empty
		// string.
		if (code == 200)
			output = HttpClientUtil.readText(hr.stream);

		if (callback != null)
			callback.onPostExecute(code, output);
	}
	
	public void setLayout(LayoutInfo layout) {
		this .layout = layout;
	}
}
