/*
 * Routes broadcasts for the setup flow. One instance is registered twice: with the context for
 * system Wi-Fi state, scan and supplicant events, and with LocalBroadcastManager for the app-local
 * notification that a camera query has finished. onReceive turns each action into a call on
 * WifiController or Navigation.
 */
package com.telvelia.app.wificam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

public class MyBroadcastReceiver extends BroadcastReceiver {
  private CameraController cameraController;
  private WifiController wifiController;
  private Navigation navigation;
  private IntentFilter wifiFilter;  // for wifi state change
  private IntentFilter queryFilter; // for query camera wifi result

  public MyBroadcastReceiver(WifiController wifiController, CameraController cameraController,
                             Navigation navigation) {
    super();
    this.wifiController = wifiController;
    this.cameraController = cameraController;
    this.navigation = navigation;

    wifiFilter = new IntentFilter();
    wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

    queryFilter = new IntentFilter();
    queryFilter.addAction("query_camera_wifi_complete_notification");
  }

  /**
   * The two registrations use separate filters and managers, so local notifications never go
   * through the system and vice versa.
   */
  public void register(Context context){
    context.registerReceiver(this, wifiFilter);
    LocalBroadcastManager.getInstance(context).registerReceiver(this, queryFilter);
  }

  public void unregister(Context context){
    context.unregisterReceiver(this);
    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent){
    String action = intent.getAction();
    if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
      wifiController.onWifiStateChanged();
    } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)){
      List<ScanResult> scanResultList = wifiController.getScanResults();
      wifiController.updateScanResults(scanResultList);
    } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)){
      SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
      // Only a finished association counts as connected; intermediate supplicant states are
      // ignored.
      if (state == SupplicantState.COMPLETED) {
        WifiInfo wifiInfo = wifiController.getConnectionInfo();
        wifiController.handleConnected(wifiInfo);
      }
    } else if ("query_camera_wifi_complete_notification".equals(action)) {
      // 999 when the sender put no code, which Navigation treats like any other failure.
      int returnCode = intent.getIntExtra("returnCode", 999);
      navigation.onQueryResult(returnCode);
    }
  }
}
