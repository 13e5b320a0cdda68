/*
 * Runs one authenticated HTTP GET for a camera off the UI thread and hands the outcome to a
 * Callback on the UI thread. doInBackground uses a peer connection when the layout supports
 * "webrtc" and fetches either a bitmap or text, depending on cgiType. It keeps the requested URL
 * in a field that onPostExecute reads back when it reports. A failed request or eNONE yields a
 * null CgiReturn, and then no callback is made.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;
import android.util.Log;

import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.IHttpConnection;

import telvelia.mvaas.app.MVaaSAdapter;

public class GetCameraCGITask extends AsyncTask<String, Integer, HttpClient.CgiReturn> {

	/**
	 * Receives the CgiReturn code, the type that was asked for, a payload chosen by that type, and
	 * the URL that was fetched.
	 */
	public interface Callback {
		void onResult(int result, GetCGIType type, Object data, String url); // data --- Bitmap, String     http-status-code, returnBitmap, returnString
	}

	private String userName = null, password = null, url = null;

	private LayoutInfo layoutInfo;
	private Callback callback = null;
	private GetCGIType cgiType;
	private int timeout;
	boolean forceRefresh;

	/**
	 * Type of object we're trying to retrieve
	 */
	public enum GetCGIType {
		eNONE,
		eBITMAP, // 表示要取得的為Bitmap
		eDO, // 表示要取得的為do型式的字串
		eCGI // cgi的回傳值
	}

	public static class DoObject {
		public int firstValue;
		public int secondValue;
		public DoObject() {
			super();
			this.firstValue = 0;
			this.secondValue = 0;
		}
	}

	/**
	 * Opaque object given back as the callback payload for eDO, in place of the response text.
	 */
	private Object extra;

	public GetCameraCGITask(LayoutInfo layoutInfo, String userName, String password, int timeout, final Callback callback, 
			GetCGIType cgiType, Object extra, boolean forceRefresh) {
		super();
		this.layoutInfo = layoutInfo;
		this.userName = userName;
		this.password = password;
		this.timeout = timeout;
		this.callback = callback;
		this.cgiType = cgiType;
		this.forceRefresh = forceRefresh;
		this.extra = extra;
	}

	/**
	 * Same as the other constructor, but with a fixed timeout of 60 000 ms (one minute).
	 */
	public GetCameraCGITask(LayoutInfo layoutInfo, String userName, String password, final Callback callback, 
			GetCGIType cgiType, Object extra, boolean forceRefresh) {
		super();
		this.layoutInfo = layoutInfo;
		this.userName = userName;
		this.password = password;
		this.timeout = 60 * 1000;
		this.callback = callback;
		this.cgiType = cgiType;
		this.forceRefresh = forceRefresh;
		this.extra = extra;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected HttpClient.CgiReturn doInBackground(String... params) {
		HttpClient.CgiReturn result = null;

		IHttpConnection ihc = null;
		// With "webrtc" support the request travels over the peer manager's connection for this
		// camera; otherwise ihc stays null when the client is created.
		if (layoutInfo != null && layoutInfo.supportsConnectionType("webrtc")) {
			MVaaSAdapter mvaasInstance = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext());
			ihc = mvaasInstance.getPeerManager().getHttpConnection(layoutInfo.CameraID);
		}
		HttpClient httpClient = HttpClientFactory.getInstance().createClient(ihc);

		try {
			// Only the first parameter is used; it is kept in the url field so that onPostExecute
			// can report it.
			url = params[0];
			Log.i("GetCameraCGITask", "URL = " + url);

			// Only eBITMAP, eDO and eCGI issue a request; eNONE leaves result null, so no
			// callback fires for it.
			if (cgiType == GetCGIType.eBITMAP) {
				result = httpClient.fetchBitmap(url, userName, password, timeout, forceRefresh);

			} else if (cgiType == GetCGIType.eDO || cgiType == GetCGIType.eCGI) {
				result = httpClient.fetchText(url, userName, password, timeout, forceRefresh);

			}
		} catch (Exception e) {
			// Any failure, including an empty params array, drops the result to null, so the
			// callback is skipped.
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(HttpClient.CgiReturn ret) {
		if (callback != null && ret != null) {
			// eBITMAP reports the bitmap, eDO reports the caller's extra object rather than the
			// fetched text, and eCGI reports the text.
			if (cgiType == GetCGIType.eBITMAP) {
				callback.onResult(ret.code, cgiType, ret.bitmap, url);
			} else if (cgiType == GetCGIType.eDO) {
				callback.onResult(ret.code, cgiType, extra, url);
			} else if (cgiType == GetCGIType.eCGI) {
				callback.onResult(ret.code, cgiType, ret.text, url);
			}
		}
	}
}
