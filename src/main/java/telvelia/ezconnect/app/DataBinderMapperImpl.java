/*
 * Turns the root view of an inflated layout into its typed binding object for the androidx data
 * binding framework. A layout resource ID is first translated through layoutIdMap into a local
 * number from 1 to 66, with no gaps. getDataBinder then checks the root view's tag and, depending
 * on whether that number is 50 or below or above 50, hands it to one of two switch methods that
 * construct the matching binding class. getLayoutId works in the opposite direction, from a tag
 * string back to a resource ID, and convertBrIdToString maps bindable property indexes to names.
 * All lookup tables are static and filled once in static initializers, so every instance shares
 * them.
 */
package telvelia.ezconnect.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telvelia.ezconnect.app.databinding.AboutBindingImpl;
import telvelia.ezconnect.app.databinding.AccountInfoActivityBindingImpl;
import telvelia.ezconnect.app.databinding.ActivityAlarmManagementBindingImpl;
import telvelia.ezconnect.app.databinding.ActivityCrowdControlBindingImpl;
import telvelia.ezconnect.app.databinding.ActivityOrientationBindingImpl;
import telvelia.ezconnect.app.databinding.AddP2pPageBindingImpl;
import telvelia.ezconnect.app.databinding.AddWifiCameraBindingImpl;
import telvelia.ezconnect.app.databinding.AddWifiCameraDoneBindingImpl;
import telvelia.ezconnect.app.databinding.AlarmDetailFragmentBindingImpl;
import telvelia.ezconnect.app.databinding.AlarmListFragmentBindingImpl;
import telvelia.ezconnect.app.databinding.CameraNotDetectBindingImpl;
import telvelia.ezconnect.app.databinding.CameraSettingsBindingImpl;
import telvelia.ezconnect.app.databinding.ChangePasswordActivityBindingImpl;
import telvelia.ezconnect.app.databinding.CsNightViewActivityBindingImpl;
import telvelia.ezconnect.app.databinding.CsVideoOrientationActivityBindingImpl;
import telvelia.ezconnect.app.databinding.DeleteAccountActivityBindingImpl;
import telvelia.ezconnect.app.databinding.DeviceListActivity2BindingImpl;
import telvelia.ezconnect.app.databinding.DeviceListItem2BindingImpl;
import telvelia.ezconnect.app.databinding.DeviceSearchActivityBindingImpl;
import telvelia.ezconnect.app.databinding.DeviceSearchItemBindingImpl;
import telvelia.ezconnect.app.databinding.DeviceSearchItemWrapperBindingImpl;
import telvelia.ezconnect.app.databinding.DrawerListItemAccountBindingImpl;
import telvelia.ezconnect.app.databinding.DrawerListItemBindingImpl;
import telvelia.ezconnect.app.databinding.FragmentFocusAdjustmentBindingImpl;
import telvelia.ezconnect.app.databinding.GeneralSettingsBindingImpl;
import telvelia.ezconnect.app.databinding.ImgTextItemHBindingImpl;
import telvelia.ezconnect.app.databinding.InfoActivityBindingImpl;
import telvelia.ezconnect.app.databinding.InputDlogBindingImpl;
import telvelia.ezconnect.app.databinding.IvewerAddNewCameraBindingImpl;
import telvelia.ezconnect.app.databinding.LayoutFailedToApplyBindingImpl;
import telvelia.ezconnect.app.databinding.ListItemAlarmManagementBindingImpl;
import telvelia.ezconnect.app.databinding.Login2BindingImpl;
import telvelia.ezconnect.app.databinding.LoginBindingImpl;
import telvelia.ezconnect.app.databinding.MainPageBindingImpl;
import telvelia.ezconnect.app.databinding.MessageLayoutBindingImpl;
import telvelia.ezconnect.app.databinding.MessageLayoutSimpleBindingImpl;
import telvelia.ezconnect.app.databinding.NavBar05BindingImpl;
import telvelia.ezconnect.app.databinding.NicknameActivityBindingImpl;
import telvelia.ezconnect.app.databinding.NotificationListItemImpl;
import telvelia.ezconnect.app.databinding.NotificationSettingsActivityBindingImpl;
import telvelia.ezconnect.app.databinding.NotificationSettingsMuteOptionsActivityBindingImpl;
import telvelia.ezconnect.app.databinding.NotifyCenterMainBindingImpl;
import telvelia.ezconnect.app.databinding.OrientationButtonBindingImpl;
import telvelia.ezconnect.app.databinding.PasscodeActivityBindingImpl;
import telvelia.ezconnect.app.databinding.PrivacyPolicyNewHBindingImpl;
import telvelia.ezconnect.app.databinding.PrivacyPolicyNewVBindingImpl;
import telvelia.ezconnect.app.databinding.ProgressLayoutBindingImpl;
import telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBindingImpl;
import telvelia.ezconnect.app.databinding.ProtectionSettingsActivityBindingImpl;
import telvelia.ezconnect.app.databinding.RestoreCameraBindingImpl;
import telvelia.ezconnect.app.databinding.SelectCameraBindingImpl;
import telvelia.ezconnect.app.databinding.SelectWifiBindingImpl;
import telvelia.ezconnect.app.databinding.SelectWifiListItemBindingImpl;
import telvelia.ezconnect.app.databinding.SettingsBindingImpl;
import telvelia.ezconnect.app.databinding.SettingsPrivacyPolicyActivityBindingImpl;
import telvelia.ezconnect.app.databinding.SetupCameraBindingImpl;
import telvelia.ezconnect.app.databinding.SetupWifiBindingImpl;
import telvelia.ezconnect.app.databinding.ShareDeviceListBindingImpl;
import telvelia.ezconnect.app.databinding.SingleViewBindingImpl;
import telvelia.ezconnect.app.databinding.SpinnerItemBindingImpl;
import telvelia.ezconnect.app.databinding.SurfaceListSettingsSliderBindingImpl;
import telvelia.ezconnect.app.databinding.SurfaceListSettingsText2IconBindingImpl;
import telvelia.ezconnect.app.databinding.UpgradeFirmwareBindingImpl;
import telvelia.ezconnect.app.databinding.UpgradeFirmwareItemBindingImpl;
import telvelia.ezconnect.app.databinding.VideoExportActivityBindingImpl;
import telvelia.ezconnect.app.databinding.WebViewActivityBindingImpl;

/**
 * Answers the framework's binding queries for the layouts listed in layoutIdMap, and supplies one
 * further mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold.
   * getDataBinder treats a result of 0 as "not one of these layouts", so no constant may be 0.
   */
  private static final int LAYOUT_ABOUT = 1;

  /**
   * The constants run without gaps in alphabetical order of the layout names, from about at 1 to
   * web_view_activity at 66. Inserting a layout in the middle shifts every later number. That also
   * changes which layouts fall on each side of the boundary between the two creation groups
   * described at getDataBinder.
   */
  private static final int LAYOUT_ACCOUNTINFOACTIVITY = 2;

  private static final int LAYOUT_ACTIVITYALARMMANAGEMENT = 3;

  private static final int LAYOUT_ACTIVITYCROWDCONTROL = 4;

  private static final int LAYOUT_ACTIVITYORIENTATION = 5;

  private static final int LAYOUT_ADDP2PPAGE = 6;

  private static final int LAYOUT_ADDWIFICAMERA = 7;

  private static final int LAYOUT_ADDWIFICAMERADONE = 8;

  private static final int LAYOUT_ALARMDETAILFRAGMENT = 9;

  private static final int LAYOUT_ALARMLISTFRAGMENT = 10;

  private static final int LAYOUT_CAMERANOTDETECT = 11;

  private static final int LAYOUT_CAMERASETTINGS = 12;

  private static final int LAYOUT_CHANGEPASSWORDACTIVITY = 13;

  private static final int LAYOUT_CSNIGHTVIEWACTIVITY = 14;

  private static final int LAYOUT_CSVIDEOORIENTATIONACTIVITY = 15;

  private static final int LAYOUT_DELETEACCOUNTACTIVITY = 16;

  private static final int LAYOUT_DEVICELISTACTIVITY2 = 17;

  private static final int LAYOUT_DEVICELISTITEM2 = 18;

  private static final int LAYOUT_DEVICESEARCHACTIVITY = 19;

  private static final int LAYOUT_DEVICESEARCHITEM = 20;

  private static final int LAYOUT_DEVICESEARCHITEMWRAPPER = 21;

  private static final int LAYOUT_DRAWERLISTITEM = 22;

  private static final int LAYOUT_DRAWERLISTITEMACCOUNT = 23;

  private static final int LAYOUT_FRAGMENTFOCUSADJUSTMENT = 24;

  private static final int LAYOUT_GENERALSETTINGS = 25;

  private static final int LAYOUT_IMGTEXTITEMH = 26;

  private static final int LAYOUT_INFOACTIVITY = 27;

  private static final int LAYOUT_INPUTDLOG = 28;

  private static final int LAYOUT_IVEWERADDNEWCAMERA = 29;

  private static final int LAYOUT_LAYOUTFAILEDTOAPPLY = 30;

  private static final int LAYOUT_LISTITEMALARMMANAGEMENT = 31;

  /**
   * login takes 32 and login2 takes 33. Each has its own tag string and binding class, so a view
   * tagged for one never produces the other's binding.
   */
  private static final int LAYOUT_LOGIN = 32;

  private static final int LAYOUT_LOGIN2 = 33;

  private static final int LAYOUT_MAINPAGE = 34;

  private static final int LAYOUT_MESSAGELAYOUT = 35;

  private static final int LAYOUT_MESSAGELAYOUTSIMPLE = 36;

  private static final int LAYOUT_NAVBAR05 = 37;

  private static final int LAYOUT_NICKNAMEACTIVITY = 38;

  /**
   * This number leads to NotificationListItemImpl rather than to a class ending in BindingImpl, as
   * its switch case shows.
   */
  private static final int LAYOUT_NOTIFICATIONLISTITEM = 39;

  private static final int LAYOUT_NOTIFICATIONSETTINGSACTIVITY = 40;

  private static final int LAYOUT_NOTIFICATIONSETTINGSMUTEOPTIONSACTIVITY = 41;

  private static final int LAYOUT_NOTIFYCENTERMAIN = 42;

  private static final int LAYOUT_ORIENTATIONBUTTON = 43;

  private static final int LAYOUT_PASSCODEACTIVITY = 44;

  /**
   * privacy_policy_new_h at 45 and privacy_policy_new_v at 46 are separate layouts with separate
   * tags and separate binding classes.
   */
  private static final int LAYOUT_PRIVACYPOLICYNEWH = 45;

  private static final int LAYOUT_PRIVACYPOLICYNEWV = 46;

  private static final int LAYOUT_PROGRESSLAYOUT = 47;

  private static final int LAYOUT_PROGRESSLAYOUTSIMPLE = 48;

  private static final int LAYOUT_PROTECTIONSETTINGSACTIVITY = 49;

  /**
   * 50 is the last number handled by createBindingGroupOne, because (50 - 1) / 50 is 0 under
   * integer division.
   */
  private static final int LAYOUT_RESTORECAMERA = 50;

  /**
   * 51 is the first number routed to createBindingGroupTwo, because (51 - 1) / 50 is 1.
   */
  private static final int LAYOUT_SELECTCAMERA = 51;

  private static final int LAYOUT_SELECTWIFI = 52;

  private static final int LAYOUT_SELECTWIFILISTITEM = 53;

  private static final int LAYOUT_SETTINGS = 54;

  private static final int LAYOUT_SETTINGSPRIVACYPOLICYACTIVITY = 55;

  private static final int LAYOUT_SETUPCAMERA = 56;

  private static final int LAYOUT_SETUPWIFI = 57;

  private static final int LAYOUT_SHAREDEVICELIST = 58;

  private static final int LAYOUT_SINGLEVIEW = 59;

  private static final int LAYOUT_SPINNERITEM = 60;

  private static final int LAYOUT_SURFACELISTSETTINGSSLIDER = 61;

  private static final int LAYOUT_SURFACELISTSETTINGSTEXT2ICON = 62;

  private static final int LAYOUT_UPGRADEFIRMWARE = 63;

  private static final int LAYOUT_UPGRADEFIRMWAREITEM = 64;

  private static final int LAYOUT_VIDEOEXPORTACTIVITY = 65;

  /**
   * 66 is the highest number and equals the initial capacity given to layoutIdMap. Since (66 - 1)
   * / 50 is 1, it stays in group two.
   */
  private static final int LAYOUT_WEBVIEWACTIVITY = 66;

  /**
   * Maps a layout resource ID from R.layout to its local number. The capacity of 66 only presizes
   * the array and does not limit how many entries can be put. Only layouts put here can ever reach
   * the creation switches.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(66);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the map. A
    // layout left out here gets 0 from get, so getDataBinder ignores it even if a switch case
    // exists for it.
    layoutIdMap.put(R.layout.about, LAYOUT_ABOUT);
    layoutIdMap.put(R.layout.account_info_activity, LAYOUT_ACCOUNTINFOACTIVITY);
    layoutIdMap.put(R.layout.activity_alarm_management, LAYOUT_ACTIVITYALARMMANAGEMENT);
    layoutIdMap.put(R.layout.activity_crowd_control, LAYOUT_ACTIVITYCROWDCONTROL);
    layoutIdMap.put(R.layout.activity_orientation, LAYOUT_ACTIVITYORIENTATION);
    layoutIdMap.put(R.layout.add_p2p_page, LAYOUT_ADDP2PPAGE);
    layoutIdMap.put(R.layout.add_wifi_camera, LAYOUT_ADDWIFICAMERA);
    layoutIdMap.put(R.layout.add_wifi_camera_done, LAYOUT_ADDWIFICAMERADONE);
    layoutIdMap.put(R.layout.alarm_detail_fragment, LAYOUT_ALARMDETAILFRAGMENT);
    layoutIdMap.put(R.layout.alarm_list_fragment, LAYOUT_ALARMLISTFRAGMENT);
    layoutIdMap.put(R.layout.camera_not_detect, LAYOUT_CAMERANOTDETECT);
    layoutIdMap.put(R.layout.camera_settings, LAYOUT_CAMERASETTINGS);
    layoutIdMap.put(R.layout.change_password_activity, LAYOUT_CHANGEPASSWORDACTIVITY);
    layoutIdMap.put(R.layout.cs_night_view_activity, LAYOUT_CSNIGHTVIEWACTIVITY);
    layoutIdMap.put(R.layout.cs_video_orientation_activity, LAYOUT_CSVIDEOORIENTATIONACTIVITY);
    layoutIdMap.put(R.layout.delete_account_activity, LAYOUT_DELETEACCOUNTACTIVITY);
    layoutIdMap.put(R.layout.device_list_activity_2, LAYOUT_DEVICELISTACTIVITY2);
    layoutIdMap.put(R.layout.device_list_item2, LAYOUT_DEVICELISTITEM2);
    layoutIdMap.put(R.layout.device_search_activity, LAYOUT_DEVICESEARCHACTIVITY);
    layoutIdMap.put(R.layout.device_search_item, LAYOUT_DEVICESEARCHITEM);
    layoutIdMap.put(R.layout.device_search_item_wrapper, LAYOUT_DEVICESEARCHITEMWRAPPER);
    layoutIdMap.put(R.layout.drawer_list_item, LAYOUT_DRAWERLISTITEM);
    layoutIdMap.put(R.layout.drawer_list_item_account, LAYOUT_DRAWERLISTITEMACCOUNT);
    layoutIdMap.put(R.layout.fragment_focus_adjustment, LAYOUT_FRAGMENTFOCUSADJUSTMENT);
    layoutIdMap.put(R.layout.general_settings, LAYOUT_GENERALSETTINGS);
    layoutIdMap.put(R.layout.img_text_item_h, LAYOUT_IMGTEXTITEMH);
    layoutIdMap.put(R.layout.info_activity, LAYOUT_INFOACTIVITY);
    layoutIdMap.put(R.layout.input_dlog, LAYOUT_INPUTDLOG);
    layoutIdMap.put(R.layout.ivewer_add_new_camera, LAYOUT_IVEWERADDNEWCAMERA);
    layoutIdMap.put(R.layout.layout_failed_to_apply, LAYOUT_LAYOUTFAILEDTOAPPLY);
    layoutIdMap.put(R.layout.list_item_alarm_management, LAYOUT_LISTITEMALARMMANAGEMENT);
    layoutIdMap.put(R.layout.login, LAYOUT_LOGIN);
    layoutIdMap.put(R.layout.login2, LAYOUT_LOGIN2);
    layoutIdMap.put(R.layout.main_page, LAYOUT_MAINPAGE);
    layoutIdMap.put(R.layout.message_layout, LAYOUT_MESSAGELAYOUT);
    layoutIdMap.put(R.layout.message_layout_simple, LAYOUT_MESSAGELAYOUTSIMPLE);
    layoutIdMap.put(R.layout.nav_bar_05, LAYOUT_NAVBAR05);
    layoutIdMap.put(R.layout.nickname_activity, LAYOUT_NICKNAMEACTIVITY);
    layoutIdMap.put(R.layout.notification_list_item, LAYOUT_NOTIFICATIONLISTITEM);
    layoutIdMap.put(R.layout.notification_settings_activity, LAYOUT_NOTIFICATIONSETTINGSACTIVITY);
    layoutIdMap.put(R.layout.notification_settings_mute_options_activity, LAYOUT_NOTIFICATIONSETTINGSMUTEOPTIONSACTIVITY);
    layoutIdMap.put(R.layout.notify_center_main, LAYOUT_NOTIFYCENTERMAIN);
    layoutIdMap.put(R.layout.orientation_button, LAYOUT_ORIENTATIONBUTTON);
    layoutIdMap.put(R.layout.passcode_activity, LAYOUT_PASSCODEACTIVITY);
    layoutIdMap.put(R.layout.privacy_policy_new_h, LAYOUT_PRIVACYPOLICYNEWH);
    layoutIdMap.put(R.layout.privacy_policy_new_v, LAYOUT_PRIVACYPOLICYNEWV);
    layoutIdMap.put(R.layout.progress_layout, LAYOUT_PROGRESSLAYOUT);
    layoutIdMap.put(R.layout.progress_layout_simple, LAYOUT_PROGRESSLAYOUTSIMPLE);
    layoutIdMap.put(R.layout.protection_settings_activity, LAYOUT_PROTECTIONSETTINGSACTIVITY);
    layoutIdMap.put(R.layout.restore_camera, LAYOUT_RESTORECAMERA);
    layoutIdMap.put(R.layout.select_camera, LAYOUT_SELECTCAMERA);
    layoutIdMap.put(R.layout.select_wifi, LAYOUT_SELECTWIFI);
    layoutIdMap.put(R.layout.select_wifi_list_item, LAYOUT_SELECTWIFILISTITEM);
    layoutIdMap.put(R.layout.settings, LAYOUT_SETTINGS);
    layoutIdMap.put(R.layout.settings_privacy_policy_activity, LAYOUT_SETTINGSPRIVACYPOLICYACTIVITY);
    layoutIdMap.put(R.layout.setup_camera, LAYOUT_SETUPCAMERA);
    layoutIdMap.put(R.layout.setup_wifi, LAYOUT_SETUPWIFI);
    layoutIdMap.put(R.layout.share_device_list, LAYOUT_SHAREDEVICELIST);
    layoutIdMap.put(R.layout.single_view, LAYOUT_SINGLEVIEW);
    layoutIdMap.put(R.layout.spinner_item, LAYOUT_SPINNERITEM);
    layoutIdMap.put(R.layout.surface_list_settings_slider, LAYOUT_SURFACELISTSETTINGSSLIDER);
    layoutIdMap.put(R.layout.surface_list_settings_text2_icon, LAYOUT_SURFACELISTSETTINGSTEXT2ICON);
    layoutIdMap.put(R.layout.upgrade_firmware, LAYOUT_UPGRADEFIRMWARE);
    layoutIdMap.put(R.layout.upgrade_firmware_item, LAYOUT_UPGRADEFIRMWAREITEM);
    layoutIdMap.put(R.layout.video_export_activity, LAYOUT_VIDEOEXPORTACTIVITY);
    layoutIdMap.put(R.layout.web_view_activity, LAYOUT_WEBVIEWACTIVITY);
  }

  /**
   * Builds the binding for a layout whose root is a single view. It translates layoutId to its
   * local number, rejects a view without a tag, picks a group by (number - 1) / 50, and lets that
   * group's switch compare the tag and construct the binding. Example: R.layout.select_wifi maps
   * to 52, (52 - 1) / 50 is 1, so createBindingGroupTwo handles it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get returns 0 for a resource ID that was never put in layoutIdMap; that is how a layout
    // outside this table is recognized.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // Only mapped layouts need a tag. An unmapped layout skips the check and returns null, so an
    // untagged view is accepted there without error.
    if(localizedLayoutId > 0) {
      // This tag is the value the creation methods compare against a string of the form
      // layout/<name>_0.
      final Object tag = view.getTag();
      // A mapped layout whose root view has no tag cannot be matched to its expected string. The
      // call therefore fails with a RuntimeException instead of falling through to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the numbers 1 to 66 into blocks of 50: 1 to 50 give 0, and 51 to
      // 66 give 1. Subtracting 1 first keeps 50 in the first block. Without it, 50 / 50 would be
      // 1, and restore_camera would go to the second group, which has no case for it and returns
      // null. A number of 101 or more would give 2, which no case here matches.
      switch((localizedLayoutId-1)/50) {
        case 0: {
          // The tag already read above is passed along, so the group method does not have to fetch
          // it from the view again.
          return createBindingGroupOne(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unmapped layouts and for any group value other than 0 or 1.
    return null;
  }

  /**
   * Constructs bindings for local numbers 1 to 50, with one case for each. In every case the tag
   * must equal that layout's exact _0 string, or an IllegalArgumentException naming the layout and
   * the received tag is thrown. A matching tag yields a new binding built from the component and
   * the root view.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Cases appear in the same order as the constants, so each block sits directly under the
      // number it handles.
      case  LAYOUT_ABOUT: {
        // equals is called on the literal, so a tag of any object type is tolerated and simply
        // fails the comparison. A string with different text, such as layout/about_1, fails as
        // well.
        if ("layout/about_0".equals(tag)) {
          return new AboutBindingImpl(component, view);
        }
        // Throwing here, rather than returning null, reports a mapped layout with an unexpected
        // tag, giving both the layout name and the value actually found.
        throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTINFOACTIVITY: {
        if ("layout/account_info_activity_0".equals(tag)) {
          return new AccountInfoActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_info_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALARMMANAGEMENT: {
        if ("layout/activity_alarm_management_0".equals(tag)) {
          return new ActivityAlarmManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_alarm_management is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCROWDCONTROL: {
        if ("layout/activity_crowd_control_0".equals(tag)) {
          return new ActivityCrowdControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_crowd_control is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORIENTATION: {
        if ("layout/activity_orientation_0".equals(tag)) {
          return new ActivityOrientationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_orientation is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDP2PPAGE: {
        if ("layout/add_p2p_page_0".equals(tag)) {
          return new AddP2pPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_p2p_page is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDWIFICAMERA: {
        if ("layout/add_wifi_camera_0".equals(tag)) {
          return new AddWifiCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_wifi_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDWIFICAMERADONE: {
        if ("layout/add_wifi_camera_done_0".equals(tag)) {
          return new AddWifiCameraDoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_wifi_camera_done is invalid. Received: " + tag);
      }
      case  LAYOUT_ALARMDETAILFRAGMENT: {
        if ("layout/alarm_detail_fragment_0".equals(tag)) {
          return new AlarmDetailFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for alarm_detail_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_ALARMLISTFRAGMENT: {
        if ("layout/alarm_list_fragment_0".equals(tag)) {
          return new AlarmListFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for alarm_list_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERANOTDETECT: {
        if ("layout/camera_not_detect_0".equals(tag)) {
          return new CameraNotDetectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_not_detect is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERASETTINGS: {
        if ("layout/camera_settings_0".equals(tag)) {
          return new CameraSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_CHANGEPASSWORDACTIVITY: {
        if ("layout/change_password_activity_0".equals(tag)) {
          return new ChangePasswordActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for change_password_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CSNIGHTVIEWACTIVITY: {
        if ("layout/cs_night_view_activity_0".equals(tag)) {
          return new CsNightViewActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cs_night_view_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CSVIDEOORIENTATIONACTIVITY: {
        if ("layout/cs_video_orientation_activity_0".equals(tag)) {
          return new CsVideoOrientationActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cs_video_orientation_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DELETEACCOUNTACTIVITY: {
        if ("layout/delete_account_activity_0".equals(tag)) {
          return new DeleteAccountActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for delete_account_activity is invalid. Received: " + tag);
      }
      // The resource is named device_list_activity_2, so its tag keeps the underscore before the
      // 2, unlike device_list_item2 in the next case.
      case  LAYOUT_DEVICELISTACTIVITY2: {
        if ("layout/device_list_activity_2_0".equals(tag)) {
          return new DeviceListActivity2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_list_activity_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICELISTITEM2: {
        if ("layout/device_list_item2_0".equals(tag)) {
          return new DeviceListItem2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_list_item2 is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICESEARCHACTIVITY: {
        if ("layout/device_search_activity_0".equals(tag)) {
          return new DeviceSearchActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_search_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICESEARCHITEM: {
        if ("layout/device_search_item_0".equals(tag)) {
          return new DeviceSearchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_search_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICESEARCHITEMWRAPPER: {
        if ("layout/device_search_item_wrapper_0".equals(tag)) {
          return new DeviceSearchItemWrapperBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_search_item_wrapper is invalid. Received: " + tag);
      }
      // drawer_list_item and drawer_list_item_account have separate tags, and equals needs the
      // whole string to match, so the shorter tag never selects the longer layout's binding or the
      // reverse.
      case  LAYOUT_DRAWERLISTITEM: {
        if ("layout/drawer_list_item_0".equals(tag)) {
          return new DrawerListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for drawer_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DRAWERLISTITEMACCOUNT: {
        if ("layout/drawer_list_item_account_0".equals(tag)) {
          return new DrawerListItemAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for drawer_list_item_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFOCUSADJUSTMENT: {
        if ("layout/fragment_focus_adjustment_0".equals(tag)) {
          return new FragmentFocusAdjustmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_focus_adjustment is invalid. Received: " + tag);
      }
      case  LAYOUT_GENERALSETTINGS: {
        if ("layout/general_settings_0".equals(tag)) {
          return new GeneralSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for general_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_IMGTEXTITEMH: {
        if ("layout/img_text_item_h_0".equals(tag)) {
          return new ImgTextItemHBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for img_text_item_h is invalid. Received: " + tag);
      }
      case  LAYOUT_INFOACTIVITY: {
        if ("layout/info_activity_0".equals(tag)) {
          return new InfoActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for info_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_INPUTDLOG: {
        if ("layout/input_dlog_0".equals(tag)) {
          return new InputDlogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for input_dlog is invalid. Received: " + tag);
      }
      case  LAYOUT_IVEWERADDNEWCAMERA: {
        if ("layout/ivewer_add_new_camera_0".equals(tag)) {
          return new IvewerAddNewCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ivewer_add_new_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFAILEDTOAPPLY: {
        if ("layout/layout_failed_to_apply_0".equals(tag)) {
          return new LayoutFailedToApplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_failed_to_apply is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMALARMMANAGEMENT: {
        if ("layout/list_item_alarm_management_0".equals(tag)) {
          return new ListItemAlarmManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_alarm_management is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGIN: {
        if ("layout/login_0".equals(tag)) {
          return new LoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for login is invalid. Received: " + tag);
      }
      // login2 has its own tag, layout/login2_0, which differs from layout/login_0 in the case
      // above.
      case  LAYOUT_LOGIN2: {
        if ("layout/login2_0".equals(tag)) {
          return new Login2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for login2 is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINPAGE: {
        if ("layout/main_page_0".equals(tag)) {
          return new MainPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main_page is invalid. Received: " + tag);
      }
      case  LAYOUT_MESSAGELAYOUT: {
        if ("layout/message_layout_0".equals(tag)) {
          return new MessageLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for message_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MESSAGELAYOUTSIMPLE: {
        if ("layout/message_layout_simple_0".equals(tag)) {
          return new MessageLayoutSimpleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for message_layout_simple is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVBAR05: {
        if ("layout/nav_bar_05_0".equals(tag)) {
          return new NavBar05BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nav_bar_05 is invalid. Received: " + tag);
      }
      case  LAYOUT_NICKNAMEACTIVITY: {
        if ("layout/nickname_activity_0".equals(tag)) {
          return new NicknameActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nickname_activity is invalid. Received: " + tag);
      }
      // This case constructs NotificationListItemImpl. The import and the constructor call here
      // must stay in step if that class is renamed.
      case  LAYOUT_NOTIFICATIONLISTITEM: {
        if ("layout/notification_list_item_0".equals(tag)) {
          return new NotificationListItemImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFICATIONSETTINGSACTIVITY: {
        if ("layout/notification_settings_activity_0".equals(tag)) {
          return new NotificationSettingsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_settings_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFICATIONSETTINGSMUTEOPTIONSACTIVITY: {
        if ("layout/notification_settings_mute_options_activity_0".equals(tag)) {
          return new NotificationSettingsMuteOptionsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_settings_mute_options_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFYCENTERMAIN: {
        if ("layout/notify_center_main_0".equals(tag)) {
          return new NotifyCenterMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for notify_center_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ORIENTATIONBUTTON: {
        if ("layout/orientation_button_0".equals(tag)) {
          return new OrientationButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for orientation_button is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSCODEACTIVITY: {
        if ("layout/passcode_activity_0".equals(tag)) {
          return new PasscodeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for passcode_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PRIVACYPOLICYNEWH: {
        if ("layout/privacy_policy_new_h_0".equals(tag)) {
          return new PrivacyPolicyNewHBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for privacy_policy_new_h is invalid. Received: " + tag);
      }
      case  LAYOUT_PRIVACYPOLICYNEWV: {
        if ("layout/privacy_policy_new_v_0".equals(tag)) {
          return new PrivacyPolicyNewVBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for privacy_policy_new_v is invalid. Received: " + tag);
      }
      case  LAYOUT_PROGRESSLAYOUT: {
        if ("layout/progress_layout_0".equals(tag)) {
          return new ProgressLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for progress_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PROGRESSLAYOUTSIMPLE: {
        if ("layout/progress_layout_simple_0".equals(tag)) {
          return new ProgressLayoutSimpleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for progress_layout_simple is invalid. Received: " + tag);
      }
      case  LAYOUT_PROTECTIONSETTINGSACTIVITY: {
        if ("layout/protection_settings_activity_0".equals(tag)) {
          return new ProtectionSettingsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for protection_settings_activity is invalid. Received: " + tag);
      }
      // restore_camera, local number 50, is the last layout this method can receive from
      // getDataBinder.
      case  LAYOUT_RESTORECAMERA: {
        if ("layout/restore_camera_0".equals(tag)) {
          return new RestoreCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for restore_camera is invalid. Received: " + tag);
      }
    }
    // getDataBinder sends this method only the numbers 1 to 50, all of which have cases, so this
    // line is reached only if the method is called with some other number.
    return null;
  }

  /**
   * Constructs bindings for local numbers 51 to 66, using the same tag rule as
   * createBindingGroupOne. A layout numbered above 66 but below 101 would still be routed here by
   * getDataBinder, so its case would have to be in this switch.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // select_camera, number 51, opens this group. The 16 cases here cover 51 through 66.
      case  LAYOUT_SELECTCAMERA: {
        if ("layout/select_camera_0".equals(tag)) {
          return new SelectCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for select_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_SELECTWIFI: {
        if ("layout/select_wifi_0".equals(tag)) {
          return new SelectWifiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for select_wifi is invalid. Received: " + tag);
      }
      case  LAYOUT_SELECTWIFILISTITEM: {
        if ("layout/select_wifi_list_item_0".equals(tag)) {
          return new SelectWifiListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for select_wifi_list_item is invalid. Received: " + tag);
      }
      // The tag for settings is layout/settings_0. The longer settings_privacy_policy_activity tag
      // in the next case is a different string, so equals keeps the two apart.
      case  LAYOUT_SETTINGS: {
        if ("layout/settings_0".equals(tag)) {
          return new SettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSPRIVACYPOLICYACTIVITY: {
        if ("layout/settings_privacy_policy_activity_0".equals(tag)) {
          return new SettingsPrivacyPolicyActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_privacy_policy_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SETUPCAMERA: {
        if ("layout/setup_camera_0".equals(tag)) {
          return new SetupCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setup_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_SETUPWIFI: {
        if ("layout/setup_wifi_0".equals(tag)) {
          return new SetupWifiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setup_wifi is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREDEVICELIST: {
        if ("layout/share_device_list_0".equals(tag)) {
          return new ShareDeviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_device_list is invalid. Received: " + tag);
      }
      case  LAYOUT_SINGLEVIEW: {
        if ("layout/single_view_0".equals(tag)) {
          return new SingleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for single_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERITEM: {
        if ("layout/spinner_item_0".equals(tag)) {
          return new SpinnerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SURFACELISTSETTINGSSLIDER: {
        if ("layout/surface_list_settings_slider_0".equals(tag)) {
          return new SurfaceListSettingsSliderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for surface_list_settings_slider is invalid. Received: " + tag);
      }
      case  LAYOUT_SURFACELISTSETTINGSTEXT2ICON: {
        if ("layout/surface_list_settings_text2_icon_0".equals(tag)) {
          return new SurfaceListSettingsText2IconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for surface_list_settings_text2_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_UPGRADEFIRMWARE: {
        if ("layout/upgrade_firmware_0".equals(tag)) {
          return new UpgradeFirmwareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for upgrade_firmware is invalid. Received: " + tag);
      }
      case  LAYOUT_UPGRADEFIRMWAREITEM: {
        if ("layout/upgrade_firmware_item_0".equals(tag)) {
          return new UpgradeFirmwareItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for upgrade_firmware_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOEXPORTACTIVITY: {
        if ("layout/video_export_activity_0".equals(tag)) {
          return new VideoExportActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_export_activity is invalid. Received: " + tag);
      }
      // web_view_activity, number 66, is the last case and the highest number layoutIdMap
      // produces.
      case  LAYOUT_WEBVIEWACTIVITY: {
        if ("layout/web_view_activity_0".equals(tag)) {
          return new WebViewActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
      }
    }
    // Reached only for a number without a case; every number from 51 to 66 has one.
    return null;
  }

  /**
   * Handles layouts whose inflation yields several root views, and reads only the first view's
   * tag. After rejecting a null or empty array, and throwing for an untagged first view of a
   * mapped layout, it returns null in every case. No binding is constructed on this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Returning before any lookup avoids reading views[0] from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload; 0 means the layout is not in layoutIdMap.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // An untagged first view of a mapped layout throws, just as in the single-view overload.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both mapped and unmapped layouts end here whenever no exception was thrown.
    return null;
  }

  /**
   * Converts a tag string into the R.layout resource ID, not into the local number. Example:
   * "layout/about_0" gives R.layout.about, which getDataBinder then turns into 1. An unknown tag
   * and a null tag both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once. The lookup would find no entry for it anyway, since no null
    // key is ever put.
    if (tag == null) {
      return 0;
    }
    // The map is read through the nested holder class, so its static initializer runs on the first
    // call here rather than when DataBinderMapperImpl itself is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw a NullPointerException, so a missing tag is turned into
    // 0 before the return.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name registered for a bindable property index; for example, 1 gives accessPoint.
   * SparseArray.get returns null for any index that was never put, so values below 0 or above 70
   * yield null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like InnerLayoutIdLookup, InnerBrLookup is initialized on first use, so its table of 71
    // names is built only when a name is first requested.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // The value is returned as found, so a caller must handle null for an unknown index.
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding one further mapper from the androidx data binding
   * base adapters library. The list capacity of 1 matches the single entry added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh mapper instance is created every time this method runs; nothing is cached here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the index-to-name table for bindable properties. Indexes run from 0 to 70 without gaps,
   * and the capacity of 71 equals the entry count. After index 0, the names are sorted by
   * character code, which is why searchText comes before searchedDevices.
   */
  private static class InnerBrLookup {
    /**
     * SparseArray keeps the int keys unboxed, and its get returns null rather than throwing for a
     * missing index.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(71);

    static {
      // Index 0 holds _all, which in androidx data binding stands for every property at once
      // rather than one named field.
      sKeys.put(0, "_all");
      sKeys.put(1, "accessPoint");
      sKeys.put(2, "actionBarVisible");
      sKeys.put(3, "actionText");
      sKeys.put(4, "activity");
      sKeys.put(5, "app");
      sKeys.put(6, "arrowIcon");
      sKeys.put(7, "cameraController");
      sKeys.put(8, "checked");
      sKeys.put(9, "control");
      sKeys.put(10, "controller");
      sKeys.put(11, "desc");
      sKeys.put(12, "detailType");
      sKeys.put(13, "deviceListActivity2ViewModel");
      sKeys.put(14, "deviceListItem2Model");
      sKeys.put(15, "deviceListVisible");
      sKeys.put(16, "deviceSearchItemModel");
      sKeys.put(17, "deviceSearchItemViewModel");
      sKeys.put(18, "deviceSearchViewModel");
      sKeys.put(19, "dialog");
      sKeys.put(20, "disable");
      sKeys.put(21, "downloadClickable");
      sKeys.put(22, "focusAdjustment");
      sKeys.put(23, "generalSettings");
      sKeys.put(24, "gridItemModel");
      sKeys.put(25, "gridItemViewModel");
      sKeys.put(26, "gridRecentDevicesVisible");
      sKeys.put(27, "imgClearInput");
      sKeys.put(28, "infoActivity");
      sKeys.put(29, "isDisableEditText");
      sKeys.put(30, "itemModel");
      sKeys.put(31, "layoutSearchVisible");
      sKeys.put(32, "linkDescText");
      sKeys.put(33, "linkDescVisible");
      sKeys.put(34, "loginViewModel");
      sKeys.put(35, "logoVisible");
      sKeys.put(36, "main");
      sKeys.put(37, "max");
      sKeys.put(38, "maxLabel");
      sKeys.put(39, "message");
      sKeys.put(40, "min");
      sKeys.put(41, "minLabel");
      sKeys.put(42, "model");
      sKeys.put(43, "navigation");
      sKeys.put(44, "noRecentSearchVisible");
      sKeys.put(45, "noSearchResultVisible");
      sKeys.put(46, "onDecreaseClick");
      sKeys.put(47, "onIncreaseClick");
      sKeys.put(48, "orientationIcon");
      sKeys.put(49, "orientationText");
      sKeys.put(50, "playback");
      sKeys.put(51, "progress");
      sKeys.put(52, "radioGroupVisible");
      sKeys.put(53, "recentSearchVisible");
      sKeys.put(54, "searchText");
      sKeys.put(55, "searchedDevices");
      sKeys.put(56, "searchedLayoutIndex");
      sKeys.put(57, "sensor");
      sKeys.put(58, "settingsViewModel");
      sKeys.put(59, "subListStack");
      sKeys.put(60, "tabCameraEnable");
      sKeys.put(61, "tabServerEnable");
      sKeys.put(62, "text");
      sKeys.put(63, "textRecentSearchVisible");
      sKeys.put(64, "title");
      sKeys.put(65, "upgradeAllClickable");
      sKeys.put(66, "upgradeFirmwareViewModel");
      sKeys.put(67, "value");
      sKeys.put(68, "viewModel");
      sKeys.put(69, "warning");
      // 70 is the highest index; convertBrIdToString returns null for 71 and above.
      sKeys.put(70, "wifiController");
    }
  }

  /**
   * Maps each tag string to its R.layout resource ID, the inverse of the tag checks in the
   * creation methods. It has 66 entries, one per layout in layoutIdMap. Each key must equal the
   * literal used in the matching switch case, or getLayoutId and getDataBinder would disagree
   * about which layout a tag means.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap is used because the keys are strings; the tables with int keys use SparseArray and
     * SparseIntArray instead.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(66);

    static {
      // Keys take the form layout/<resource name>_0, the same text getDataBinder requires as the
      // root view's tag.
      sKeys.put("layout/about_0", R.layout.about);
      sKeys.put("layout/account_info_activity_0", R.layout.account_info_activity);
      sKeys.put("layout/activity_alarm_management_0", R.layout.activity_alarm_management);
      sKeys.put("layout/activity_crowd_control_0", R.layout.activity_crowd_control);
      sKeys.put("layout/activity_orientation_0", R.layout.activity_orientation);
      sKeys.put("layout/add_p2p_page_0", R.layout.add_p2p_page);
      sKeys.put("layout/add_wifi_camera_0", R.layout.add_wifi_camera);
      sKeys.put("layout/add_wifi_camera_done_0", R.layout.add_wifi_camera_done);
      sKeys.put("layout/alarm_detail_fragment_0", R.layout.alarm_detail_fragment);
      sKeys.put("layout/alarm_list_fragment_0", R.layout.alarm_list_fragment);
      sKeys.put("layout/camera_not_detect_0", R.layout.camera_not_detect);
      sKeys.put("layout/camera_settings_0", R.layout.camera_settings);
      sKeys.put("layout/change_password_activity_0", R.layout.change_password_activity);
      sKeys.put("layout/cs_night_view_activity_0", R.layout.cs_night_view_activity);
      sKeys.put("layout/cs_video_orientation_activity_0", R.layout.cs_video_orientation_activity);
      sKeys.put("layout/delete_account_activity_0", R.layout.delete_account_activity);
      // This key keeps the resource's own spelling, device_list_activity_2, so the tag ends in
      // _2_0.
      sKeys.put("layout/device_list_activity_2_0", R.layout.device_list_activity_2);
      sKeys.put("layout/device_list_item2_0", R.layout.device_list_item2);
      sKeys.put("layout/device_search_activity_0", R.layout.device_search_activity);
      sKeys.put("layout/device_search_item_0", R.layout.device_search_item);
      sKeys.put("layout/device_search_item_wrapper_0", R.layout.device_search_item_wrapper);
      sKeys.put("layout/drawer_list_item_0", R.layout.drawer_list_item);
      sKeys.put("layout/drawer_list_item_account_0", R.layout.drawer_list_item_account);
      sKeys.put("layout/fragment_focus_adjustment_0", R.layout.fragment_focus_adjustment);
      sKeys.put("layout/general_settings_0", R.layout.general_settings);
      sKeys.put("layout/img_text_item_h_0", R.layout.img_text_item_h);
      sKeys.put("layout/info_activity_0", R.layout.info_activity);
      sKeys.put("layout/input_dlog_0", R.layout.input_dlog);
      sKeys.put("layout/ivewer_add_new_camera_0", R.layout.ivewer_add_new_camera);
      sKeys.put("layout/layout_failed_to_apply_0", R.layout.layout_failed_to_apply);
      sKeys.put("layout/list_item_alarm_management_0", R.layout.list_item_alarm_management);
      sKeys.put("layout/login_0", R.layout.login);
      sKeys.put("layout/login2_0", R.layout.login2);
      sKeys.put("layout/main_page_0", R.layout.main_page);
      sKeys.put("layout/message_layout_0", R.layout.message_layout);
      sKeys.put("layout/message_layout_simple_0", R.layout.message_layout_simple);
      sKeys.put("layout/nav_bar_05_0", R.layout.nav_bar_05);
      sKeys.put("layout/nickname_activity_0", R.layout.nickname_activity);
      sKeys.put("layout/notification_list_item_0", R.layout.notification_list_item);
      sKeys.put("layout/notification_settings_activity_0", R.layout.notification_settings_activity);
      sKeys.put("layout/notification_settings_mute_options_activity_0", R.layout.notification_settings_mute_options_activity);
      sKeys.put("layout/notify_center_main_0", R.layout.notify_center_main);
      sKeys.put("layout/orientation_button_0", R.layout.orientation_button);
      sKeys.put("layout/passcode_activity_0", R.layout.passcode_activity);
      sKeys.put("layout/privacy_policy_new_h_0", R.layout.privacy_policy_new_h);
      sKeys.put("layout/privacy_policy_new_v_0", R.layout.privacy_policy_new_v);
      sKeys.put("layout/progress_layout_0", R.layout.progress_layout);
      sKeys.put("layout/progress_layout_simple_0", R.layout.progress_layout_simple);
      sKeys.put("layout/protection_settings_activity_0", R.layout.protection_settings_activity);
      sKeys.put("layout/restore_camera_0", R.layout.restore_camera);
      sKeys.put("layout/select_camera_0", R.layout.select_camera);
      sKeys.put("layout/select_wifi_0", R.layout.select_wifi);
      sKeys.put("layout/select_wifi_list_item_0", R.layout.select_wifi_list_item);
      sKeys.put("layout/settings_0", R.layout.settings);
      sKeys.put("layout/settings_privacy_policy_activity_0", R.layout.settings_privacy_policy_activity);
      sKeys.put("layout/setup_camera_0", R.layout.setup_camera);
      sKeys.put("layout/setup_wifi_0", R.layout.setup_wifi);
      sKeys.put("layout/share_device_list_0", R.layout.share_device_list);
      sKeys.put("layout/single_view_0", R.layout.single_view);
      sKeys.put("layout/spinner_item_0", R.layout.spinner_item);
      sKeys.put("layout/surface_list_settings_slider_0", R.layout.surface_list_settings_slider);
      sKeys.put("layout/surface_list_settings_text2_icon_0", R.layout.surface_list_settings_text2_icon);
      sKeys.put("layout/upgrade_firmware_0", R.layout.upgrade_firmware);
      sKeys.put("layout/upgrade_firmware_item_0", R.layout.upgrade_firmware_item);
      sKeys.put("layout/video_export_activity_0", R.layout.video_export_activity);
      // web_view_activity is the last of the 66 keys, matching the last entry of layoutIdMap.
      sKeys.put("layout/web_view_activity_0", R.layout.web_view_activity);
    }
  }
}
