/*
 * Switches pages in the activity's fragment_container and answers which page is showing. Every
 * show call replaces the current fragment and pushes the change onto the back stack. Tags let
 * MainActivity and onQueryResult check which fragment is current.
 */
package com.telvelia.app.wificam;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import telvelia.iviewer2.app.R;

public class Navigation {
  private FragmentManager fragmentManager;

  public Navigation(FragmentManager fragmentManager) {
    super();
    this.fragmentManager = fragmentManager;
  }

  /**
   * True even when the fragment is only on the back stack, unlike isFragmentVisible.
   */
  protected boolean hasFragment(String tag) {
    return fragmentManager.findFragmentByTag(tag) != null;
  }

  public void showCameraDone() {
    Fragment f = new AddWifiCameraDoneFragment();
    replaceFragment(f, "camera_done");
  }

  /** The settings are on their way to the camera: the done page tells the user to wait for its LED. */
  public void showConnecting() {
    showCameraDone();
  }

  public void showAddCamera(View view) {
    Fragment f = new AddWifiCameraFragment();
    replaceFragment(f, "add_camera");
  }

  public void showCameraNotDetected(){
    Fragment f = new CameraNotDetectedFragment();
    replaceFragment(f, null);
  }

  public void showRestoreCamera(View view) {
    Fragment f = new RestoreWifiCameraFragment();
    replaceFragment(f, null);
  }

  public void showSelectCamera(View view) {
    Fragment f = new SelectCameraFragment();
    replaceFragment(f, "select_camera");
  }

  public void showSelectWifi() {
    Fragment f = new SelectWifiFragment();
    replaceFragment(f, "select_wifi");
  }

  public void showSetupCamera() {
    Fragment f = new SetupCameraFragment();
    replaceFragment(f, "setup_camera");
  }

  /**
   * The access point is set on the fragment before the transaction commits, so it is in place when
   * the view is built.
   */
  public void showSetupWifi(AccessPoint accessPoint) {
    SetupWifiFragment fragment = new SetupWifiFragment();
    fragment.accessPoint = accessPoint;
    replaceFragment(fragment, null);
  }

  public boolean isSelectCameraShown() {
    return hasFragment("select_camera");
  }

  public boolean isCameraDoneShown() {
    return isFragmentVisible("camera_done");
  }

  public boolean isAddCameraShown() {
    return isFragmentVisible("add_camera");
  }

  public boolean isSelectWifiShown() {
    return isFragmentVisible("select_wifi");
  }

  protected boolean isFragmentVisible(String tag) {
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment != null && fragment.isVisible()) {
      return true;
    }
    return false;
  }

  /**
   * A 200 always opens network selection. Other codes act only while the select-camera page exists
   * in the manager: 401 asks for the camera password, and anything else shows the not-detected
   * page. Otherwise the result is ignored.
   */
  public void onQueryResult(int returnCode) {
    if (returnCode == 200) {
      showSelectWifi();
    } else if (isSelectCameraShown()) {
      if (returnCode == 401) {
        showSetupCamera();
      } else {
        showCameraNotDetected();
      }
    }
  }


  /**
   * Replace current fragment with specified fragment, and save current fragment onto backstack
   */
  protected void replaceFragment(Fragment fragment, String tag) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // A null tag leaves the page unreachable through hasFragment and isFragmentVisible.
    transaction.replace(R.id.fragment_container, fragment, tag);
    // push into backstack
    transaction.addToBackStack(null);
    // Commit the transaction
    transaction.commit();
  }

  public void addInitialFragment() {
    Fragment f = new AddWifiCameraFragment();
    // Not added to the back stack, so backing out of the first page reaches the activity.
    fragmentManager.beginTransaction().add(R.id.fragment_container, f, "add_camera").commit();
  }
}
