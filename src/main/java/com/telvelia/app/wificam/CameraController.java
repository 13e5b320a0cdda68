/*
 * Talks to the camera's built-in web server at Config.wifiCameraHost over HTTP Basic auth. It
 * first asks the camera which Wi-Fi networks it can see, then sends it the settings for the chosen
 * one. startScan polls the survey page on a pool thread, and its main-thread callback clears the
 * shared scanning flag, broadcasts the HTTP status so Navigation can pick the next page, and
 * parses the bracketed records into the observable accessPoints list. connectToAccessPoint builds
 * a setparam URL and issues the connect request only after that URL returns 200. Every request
 * logs in as root with the password in this controller's own accessPoint, not the one passed in.
 */
package com.telvelia.app.wificam;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvelia.app.Config;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClientUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraController {

  /**
   * Holds the camera login password that openConnection reads for every request; callers edit it
   * through getAccessPoint.
   */
  private AccessPoint accessPoint = new AccessPoint();
  private ObservableArrayList<AccessPoint> accessPoints = new ObservableArrayList<>();
  /**
   * The owner must assign this before startScan runs, because setScanning dereferences it.
   */
  public ObservableBoolean scanning;

  public CameraController() {

  }

  /**
   * Buckets a 0-100 strength into rangeCount levels. With 4 ranges each bucket is 25 wide, so 60
   * gives 2, and 100 gives 4, which is clamped to the top level 3.
   */
  private int toSignalLevel(int power, int rangeCount){
    int sig = power / (100 / rangeCount);
    return sig >= rangeCount ? rangeCount - 1 : sig;
  }

  /**
   * Anything unrecognised, including null, maps to 0, the same value sent for an open network.
   */
  private int encryptionType(String type){

    if  ("WEP".equals(type)){
      return 1;
    }
    if  ("WPA".equals(type)) {
      return 2;
    }
    if  ("WPA2".equals(type)) {
      return 3;
    }
    return 0;
  }

  /**
   * security must be non-null. "None" sends encrypt=0 and no key. "WPA2 / AES" splits into
   * encrypt=3, algorithm=AES and the password as the pre-shared key. Any other shape sends only
   * the SSID.
   */
  public String buildSetupUrl(AccessPoint accessPoint){
    StringBuilder url = new StringBuilder();
    url.append("http://" + Config.wifiCameraHost + "/cgi-bin/admin/setparam.cgi?");
    boolean isOpenWifi = accessPoint.security.equals("None");
    url.append("wireless_ssid=");
    if(isOpenWifi){
      url.append(Uri.encode(accessPoint.ssid)).append("&" + "wireless_encrypt=0");
    } else {
      url.append(Uri.encode(accessPoint.ssid));
      String[] cols = accessPoint.security.split(" / ");
      if ( cols.length == 2 ) {
        url.append("&wireless_encrypt=").append(encryptionType(cols[0]));
        url.append("&wireless_algorithm=").append(Uri.encode(cols[1]));
        url.append("&wireless_presharedkey=").append(Uri.encode(accessPoint.password));
      }
    }
    return url.toString();
  }

  public void connectToAccessPoint(AccessPoint ap) {
    new AsyncTask<AccessPoint, Void, Void>(){
      @Override
      protected Void doInBackground(AccessPoint... points) {
        AccessPoint ap = points[0];
        try {
          final String url = buildSetupUrl(ap);
          HttpURLConnection http = openConnection(url);
          int code = http.getResponseCode();
          // The connect step runs only after the camera accepts the settings; an I/O failure ends
          // the task and nothing is reported back.
          if ( code == 200){
            HttpURLConnection http2 = openConnection("http://" + Config.wifiCameraHost + "/cgi-bin/admin/connect_ap.cgi");
            code = http2.getResponseCode();
            Log.d("wificam", "setup wifi : " + code);
          }
        } catch (IOException e){

        }
        return null;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ap);
  }

  /**
   * Returns an unsent GET; the request goes out when the caller reads the response code. Redirects
   * are not followed, so the caller sees the camera's own status.
   */
  private HttpURLConnection openConnection(String url) throws IOException {
    URL target = new URL(url);
    HttpURLConnection http = (HttpURLConnection) target.openConnection();
    http.setRequestMethod("GET");
    http.setConnectTimeout(60000);
    http.setReadTimeout(60000);
    http.setInstanceFollowRedirects(false);
    http.setRequestProperty("Connection", "close");
    byte[] encoded = Base64.encode(("root:" + accessPoint.password).getBytes(), Base64.NO_WRAP);
    http.addRequestProperty("Authorization", "Basic " + new String(encoded));
    return http;
  }

  /**
   * Each record looks like ssid,power,security inside brackets; for example "My,Net",80,"WPA2 /
   * AES" gives the SSID My,Net after unquoting, signal 80/25 = 3, and security WPA2 / AES.
   */
  public List<AccessPoint> parseAccessPoints(String text) {
    List<AccessPoint> list = new ArrayList<>();

    int pep = 0, p1, p2;
    // Searching resumes from the previous ']', so records are read left to right until no complete
    // bracket pair remains.
    while ((p1 = text.indexOf("[", pep)) >= 0 && (p2 = text.indexOf("]", p1)) >= 0 && p1 < p2) {

      // The -1 limit keeps empty trailing columns, so the last two columns stay power and
      // security.
      String[] cols = text.substring( p1 + 1, p2 ).split(",", -1);
      int n = cols.length;
      if( n >= 3 && ! "WEP".equals(AccessPoint.unquote(cols[n - 1]))) {
        try {
          AccessPoint ap = new AccessPoint();
          // Rejoins every column before the last two, so commas inside an SSID survive.
          ap.ssid = AccessPoint.unquote(TextUtils.join(",", Arrays.copyOfRange(cols, 0, n - 2)));
          ap.signal = toSignalLevel(Integer.parseInt(cols[n - 2].trim()), 4);
          ap.security = AccessPoint.unquote(cols[n - 1]);
          list.add(ap);
        } catch (NumberFormatException e) {
          Log.e("wificam", e.toString());
        }
      }
      pep = p2;
    }
    return list;
  }

  public AccessPoint getAccessPoint(){
    return accessPoint;
  }

  public void startScan() {
    setScanning(true);
    new AsyncTask<Void, Void, Bundle>(){
      @Override
      protected Bundle doInBackground(Void...v) {
        // Up to three attempts, each preceded by a one-second pause; other status codes and
        // exceptions fall through to the next try.
        int retry = 3;
        String text = "";
        Bundle bundle = new Bundle();
        while (retry > 0) {

          --retry;
          try{
            Thread.sleep(1000);
          } catch (InterruptedException e){
          }
          try {
            HttpURLConnection http = openConnection("http://" + Config.wifiCameraHost + "/cgi-bin/admin/site_survey.cgi");
            int returnCode = http.getResponseCode();
            bundle.putInt("returnCode", returnCode);
            if (returnCode == 200) {
              text = HttpClientUtil.readText(http.getInputStream());

              int p1 = text.indexOf("[");
              int p2 = text.lastIndexOf("]");

              // Strips the outer brackets around the whole list; each record keeps its own
              // brackets for parseAccessPoints.
              if ( p1 > 0 && p2 > 0 ) {
                text = text.substring( p1 + 1, p2 );
                bundle.putString("data", text);
              }
              return bundle;
            } else if (returnCode == 401) {  // unauthorized
              return bundle;
            }

          } catch (Exception e) {
            Log.e("wificam",e.toString());
          }
        }
        // If no attempt got a response, returnCode is absent and onPostExecute reads it as 999.
        return bundle;
      }

      @Override
      public void onPostExecute(Bundle bundle) {
        setScanning(false);
        int returnCode = bundle.getInt("returnCode", 999);
        String data = bundle.getString("data", "");
        onScanResult(returnCode, data);
      }

    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public ObservableArrayList<AccessPoint> getAccessPoints() {
    return accessPoints;
  }

  /**
   * Broadcasts before the list update, and an empty data string yields an empty list.
   */
  public void onScanResult(int returnCode, String data){
    sendCompleteBroadcast(returnCode);
    List<AccessPoint> resultList = parseAccessPoints(data);
    Utils.updateList(accessPoints, resultList);
  }

  private void setScanning(boolean isScanning){
    scanning.set(isScanning);
  }

  protected void sendCompleteBroadcast(int returnCode) {
    Intent intent = new Intent("query_camera_wifi_complete_notification");
    intent.putExtra("returnCode", returnCode);
    LocalBroadcastManager.getInstance(TELVELIAApplication.getAppContext()).sendBroadcast(intent);
  }
}
