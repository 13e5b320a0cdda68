/*
 * Polls the Wi-Fi camera's site-survey CGI over HTTP with Basic authentication on a background
 * thread, retrying up to a given number of times. A 200 or 401 response ends the loop, while any
 * other status or exception uses up an attempt. The last status code and the response body go into
 * an Intent, which is broadcast locally.
 */
package com.telvelia.app.wificam;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvelia.app.Config;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClientUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class QueryCameraWifiTask extends AsyncTask<Void, Void, Intent> {

  /**
   * Decremented before each try, so a value of zero or less sends no request at all.
   */
  private int remainingAttempts;
  private String password;

  public QueryCameraWifiTask(String password, int attempts) {
    this.password = password;
    this.remainingAttempts = attempts;
  }

  @Override
  protected Intent doInBackground(Void... v) {
    // Stays 999 when no attempt gets a response, for example when every connection throws.
    int returnCode = 999;
    String data = "";
    while (remainingAttempts > 0) {
      --remainingAttempts;
      try{
        // The one-second pause comes before every attempt, including the first.
        Thread.sleep(1000);
      } catch (InterruptedException e){

      }
      try {
        URL url = new URL("http://" + Config.wifiCameraHost + "/cgi-bin/admin/site_survey.cgi");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("GET");
        http.setConnectTimeout(60000);
        http.setReadTimeout(60000);
        http.setInstanceFollowRedirects(false);
        http.setRequestProperty("Connection", "close");
        // Sends the user root with the given password, Base64-encoded without line breaks.
        byte[] encoded = Base64.encode(("root:" + password).getBytes(), Base64.NO_WRAP);
        http.addRequestProperty("Authorization", "Basic " + new String(encoded));
        returnCode = http.getResponseCode();
        if (returnCode == 200) {
          data = HttpClientUtil.readText(http.getInputStream());

          int p1 = data.indexOf("[");
          int p2 = data.lastIndexOf("]");

          // For example, the body x[a,b] yields a,b.
          if ( p1 > 0 && p2 > 0 ) {
            data = data.substring( p1 + 1, p2 );
          }
          break;
        } else if (returnCode == 401) {  // unauthorized
          break;
        }
      } catch (Exception e) {
      }
    }
    Intent intent = new Intent("query_camera_wifi_complete_notification");
    intent.putExtra("returnCode", returnCode);
    intent.putExtra("data", data);
    return intent;
  }

  @Override
  public void onPostExecute(Intent intent) {
    // Runs on the main thread and delivers the result to receivers registered for this action.
    LocalBroadcastManager.getInstance(TELVELIAApplication.getAppContext()).sendBroadcast(intent);
  }
}
