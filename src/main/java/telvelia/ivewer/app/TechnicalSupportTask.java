/*
 * Fetches the text at a URL in the background, follows at most one redirect, and gives the status
 * code and body to a callback. setCallback must be called before execution, or nothing is
 * delivered. doInBackground stores the body in the result field and returns the status, and
 * onPostExecute passes both on.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TechnicalSupportTask extends AsyncTask<String, String, Integer> {

    private Callback callback;
    private String result;
    private int timeout;

    public interface Callback {
        void onPostExecute(int result, String string);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    @Override
    protected void onPreExecute() { }

    @Override
    protected Integer doInBackground(String... params) {

        int result = 0;
        try {
            // params[0] must hold the URL; if it is missing or malformed, the task ends in the
            // catch and returns 0.
            HttpURLConnection conn = (HttpURLConnection) (new URL(params[0]).openConnection());
            conn.setReadTimeout(timeout);
            result = conn.getResponseCode();

            // normally, 3xx is redirect
            boolean redirect = false;
            // Only 301, 302 and 303 count as redirects, and only one hop is followed.
            if (result != HttpURLConnection.HTTP_OK) {
                if (result == HttpURLConnection.HTTP_MOVED_TEMP
                        || result == HttpURLConnection.HTTP_MOVED_PERM
                        || result == HttpURLConnection.HTTP_SEE_OTHER) {
                    redirect = true;
                }
            }

            if (redirect) // get redirect url from "location" header field
            {
                // The returned code stays the one from the first response, and the Set-Cookie
                // value is sent back as the Cookie header on the second request.
                String newUrl = conn.getHeaderField("Location");
                // pass the cookie on to the new connection
                String cookies = conn.getHeaderField("Set-Cookie");
                // open the new connection again
                conn = (HttpURLConnection) new URL(newUrl).openConnection();
                conn.setRequestProperty("Cookie", cookies);
            }
            // For error statuses getInputStream throws, so the body field stays null while the
            // status is still returned; lines are joined with no separator.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            this.result = response.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void onProgressUpdate(String... progress) { }

    @Override
    protected void onPostExecute(Integer result) {
        if(callback != null && !this.isCancelled()) {
            callback.onPostExecute(result, this.result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
