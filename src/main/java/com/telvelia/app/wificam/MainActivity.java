/*
 * Hosts the Wi-Fi camera setup flow. onCreate builds the camera and Wi-Fi controllers and points
 * both at one ObservableBoolean, which the layout binds to show a loading indicator. Navigation
 * manages the pages, and one receiver forwards system Wi-Fi events and scan results to them
 * between onResume and onPause. It also relays results from the camera list screen back to its own
 * caller.
 */
package com.telvelia.app.wificam;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentActivity;

import com.telvelia.app.CameraListActivity;
import com.telvelia.app.TELVELIAApplication;

import telvelia.ezconnect.app.databinding.MainPageBinding;
import telvelia.iviewer2.app.R;

public class MainActivity extends FragmentActivity {
  public CameraController cameraController;
  public WifiController wifiController;
  /**
   * One flag shared with both controllers and the layout, so a scan or Wi-Fi step started by
   * either shows the same indicator.
   */
  public ObservableBoolean loading = new ObservableBoolean(false);
  public Navigation navigation;
  private MyBroadcastReceiver receiver;
  MainPageBinding binding;
  private int addedDeviceCount = 0;
  private int cameraLayoutIndex = -1;

  public void gotoCameraListActivity(View view){
    Intent intent = new Intent();
    intent.setClass(this, CameraListActivity.class);
    startActivityForResult(intent, 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent){
    super.onActivityResult(requestCode, resultCode, intent);
    // Request code 0 is the camera list started by gotoCameraListActivity.
    if(requestCode == 0 && resultCode == RESULT_OK){
      Bundle bundle = intent.getExtras();

      if(bundle != null){
        // The flag is removed before the extras are passed on, so this caller gets the rest of the
        // bundle unchanged.
        if (bundle.getBoolean("toLive")){
          bundle.remove("toLive");
          intent.putExtras(bundle);
          setResult(RESULT_OK, intent);
          finish();
        } else if(bundle.getInt("LOGOUT", 0) == 1003){
          setResult(RESULT_OK, intent);
          finish();
        }

        // Kept so onBackPressed can return them when the user leaves from the done page.
        addedDeviceCount = bundle.getInt("addedDeviceList", 0);
        cameraLayoutIndex = bundle.getInt("cameraLayoutIndex", -1);
      }
    }

  }

  @Override
  public void onBackPressed() {
    loading.set(false);
    // On these pages the back press closes the setup flow instead of popping the fragment back
    // stack.
    if (navigation.isAddCameraShown() || navigation.isSelectWifiShown() || navigation.isCameraDoneShown()) {
      if (navigation.isCameraDoneShown()) {
        Bundle bundle = new Bundle();
        bundle.putInt("addedDeviceList", addedDeviceCount);
        bundle.putInt("cameraLayoutIndex", cameraLayoutIndex);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
      }
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = DataBindingUtil.setContentView(this, R.layout.main_page);

    binding.setVisible(loading);

    cameraController = new CameraController();
    cameraController.scanning = loading;

    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    wifiController = new WifiController(wifiManager, cameraController, this);
    wifiController.loading = loading;

    navigation = new Navigation(getSupportFragmentManager());
    navigation.addInitialFragment();

    receiver = new MyBroadcastReceiver(wifiController, cameraController, navigation);
    // Wi-Fi scan results reach apps only when they hold location permission.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }
  }


  @Override
  public void onPause(){
    super.onPause();
    // Must mirror register in onResume; unregistering a receiver that is not registered throws.
    receiver.unregister(this);
    TELVELIAApplication application = (TELVELIAApplication) this.getApplication();
    application.networkCheckPaused = false;
  }

  @Override
  public void onResume(){
    super.onResume();
    receiver.register(this);
    TELVELIAApplication application = (TELVELIAApplication) this.getApplication();
    application.networkCheckPaused = true;
  }
}
