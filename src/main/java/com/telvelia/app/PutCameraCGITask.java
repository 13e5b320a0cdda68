/*
 * Sends the body as the camera's user in the background and reads the answer's text there too. The
 * status code and that text are then handed to the callback on the main thread.
 */
package com.telvelia.app;

import android.os.AsyncTask;

import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.UrlHttpConnection;

/**
 * Sends a JSON body to a camera CGI with PUT (the URL is the execute argument) and reports the
 * HTTP status and the answer's text.
 */
public class PutCameraCGITask extends AsyncTask<String, Integer, HttpReturn> {
    public interface Callback {
        void onPostExecute(int httpStatusCode, String content);
    }

    private final String user, password, data;
    private final int timeout;
    private final Callback callback;
    /**
     * Filled in doInBackground and read in onPostExecute; it stays "" when the answer has no
     * stream.
     */
    private String content = "";

    public PutCameraCGITask(String user, String password, String data, int timeout, Callback callback) {
        this.user = user;
        this.password = password;
        this.data = data;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    protected HttpReturn doInBackground(String... urls) {
        // Only urls[0] is used, and any other execute arguments are ignored.
        HttpReturn ret = new UrlHttpConnection().postSecure(urls[0], user, password, null, data, timeout, true);
        if (ret.stream != null) content = HttpClientUtil.readText(ret.stream);
        return ret;
    }

    @Override
    protected void onPostExecute(HttpReturn ret) {
        // A null callback is allowed; the answer is then dropped.
        if (callback != null) callback.onPostExecute(ret.statusCode, content);
    }
}
