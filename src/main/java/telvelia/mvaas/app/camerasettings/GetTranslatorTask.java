/*
 * Downloads the translator document on a background thread and hands its stream to the callback on
 * the UI thread. The camera is reached through its peer connection when its layout supports
 * WebRTC, and the request signs in with the credentials stored in that layout.
 */
package telvelia.mvaas.app.camerasettings;

import android.os.AsyncTask;

import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IHttpConnection;

import java.io.InputStream;

import telvelia.mvaas.app.MVaaSAdapter;

public class GetTranslatorTask extends AsyncTask<String, Integer, InputStream> {
    private CallBack callBack;
    private LayoutInfo layoutInfo;

    public interface CallBack
    {
        public void onResult(InputStream stream );
    }

    public GetTranslatorTask(LayoutInfo layoutInfo, CallBack callBack) {
        this.layoutInfo = layoutInfo;
        this.callBack = callBack;
    }

    @Override
    protected InputStream doInBackground(String... strings) {

        IHttpConnection httpConnection = null;
        if (layoutInfo != null && layoutInfo.supports("webrtc")) {
            httpConnection = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).getPeerManager().getHttpConnection(layoutInfo.CameraID);
        }

        HttpClient httpClient = HttpClientFactory.getInstance().createClient(httpConnection);
        // The credentials are read from layoutInfo, so a non-null layoutInfo is required at this
        // point.
        HttpReturn httpReturn = httpClient.request(strings[0], layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, 60000,false);
        int statusCode = httpReturn.statusCode;
        // Only a 200 response yields the stream; any other status reaches the callback as null, so
        // the callback must check for null before reading.
        if(statusCode == 200)
            return httpReturn.stream;

        return null;
    }

    @Override
    protected void onPostExecute(InputStream inputStream) {
        if(callBack != null){
            callBack.onResult(inputStream);
        }
    }
}
