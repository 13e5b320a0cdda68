/*
 * Opens screens inside the notification activity's fragment container. showNotifyCenter adds the
 * notification list. openLiveView maps a notification to a layout index in the saved layout lists,
 * then pushes a SingleViewFragment tagged "live" onto the back stack. The layout and device lists
 * are loaded on each call, using keys built from a config prefix and the logged-in account.
 * handleBack lets that live fragment consume Back first. Both fragment fields are public so the
 * activity can forward handler messages to them.
 */
package com.telvelia.app.notification;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.app.OldLayoutInfo;
import com.telvelia.app.SingleViewFragment;

import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.retrofit.response.NotificationResponse;

public class Navigation {
    private Context context;
    private FragmentManager fragmentManager;

    private Handler handler;

    public NotifyCenterFragment notifyCenterFragment;
    public SingleViewFragment singleViewFragment;

    public Navigation(Context context, FragmentManager fragmentManager, Handler handler)
    {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.handler = handler;
    }

    // Camera events are looked up in the cameras layout list, device events in the device's own layout list
    private int findItemPosition(NotificationResponse.Item eventData)
    {
        if ("cam".equals(eventData.origin))
        {
            LayoutInfoList cameraLayouts = getCameraLayoutList();

            for (int i=0; i < cameraLayouts.getLayouts().size(); i++) {
                OldLayoutInfo layout = cameraLayouts.getLayouts().get(i);
                if (layout != null && eventData.deviceId.equals(layout.CameraID))
                    return i;
            }
        }
        else
        {
            if (getDeviceInfoList().findDevice(eventData.deviceId) != null) {
                LayoutInfoList layouts = getDeviceLayoutList(eventData.deviceId);

                for (int i=0; i < layouts.getLayouts().size(); i++) {
                    OldLayoutInfo layout = layouts.getLayouts().get(i);
                    // For a device event the match is made on the first RTSP name, searching for
                    // cameraIndex plus one, so cameraIndex 0 looks for "camera=C_1".
                    if (layout != null &&
                            layout.RtspName != null &&
                            layout.RtspName[0].contains("camera=C_" + (eventData.cameraIndex + 1)))
                        return i;
                }

                // A known device with no matching layout falls back to cameraIndex itself as the
                // position; an unknown device or an unmatched camera id yields -1.
                return eventData.cameraIndex;
            }
        }

        return -1;
    }

    protected LayoutInfoList getCameraLayoutList()
    {
        String cameraLayoutKey = Config.mvaasCamerasKey + "@" + LoginActivity.getLoginAccount(context);

        return iViewerLayoutEditor.loadLayoutList(context, cameraLayoutKey);
    }

    protected DeviceInfoList getDeviceInfoList()
    {
        String deviceInfoList = Config.mvaasDeviceKey + "@" + LoginActivity.getLoginAccount(context);

        return DeviceInfoList.load(context, deviceInfoList);
    }

    /**
     * Camera events share one layout list keyed by account, so that key is returned; device events
     * use the device id, which openLiveView also passes to findDevice.
     */
    protected String getItemKey(NotificationResponse.Item item)
    {
        if ("cam".equals(item.origin))
            return Config.mvaasCamerasKey + "@" + LoginActivity.getLoginAccount(context);
        else
            return item.deviceId;
    }

    protected LayoutInfoList getDeviceLayoutList(String iotDeviceId)
    {
        return iViewerLayoutEditor.loadLayoutList(context, iotDeviceId);
    }

    public void openLiveView(NotificationResponse.Item item)
    {
        // Items whose action is "info" open nothing.
        if (item == null || "info".equals(item.action))
            return;

        int layoutIndex = findItemPosition(item);

        if (layoutIndex >= 0){
            singleViewFragment = SingleViewFragment.createInstance(true, handler);
            singleViewFragment.cameraId = getItemKey(item);
            singleViewFragment.deviceInfo = getDeviceInfoList().findDevice(singleViewFragment.cameraId);
            singleViewFragment.layoutIndex = layoutIndex;
            // Only the action "playback" sets playback mode, which the fragment receives together
            // with eventTime; every other non-info action leaves it false.
            singleViewFragment.playbackMode = "playback".equals(item.action);
            singleViewFragment.eventTime = item.eventTime;

            // The "live" tag and back-stack entry let handleBack find this fragment and let Back
            // pop it.
            this.fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, singleViewFragment, "live")
                    .addToBackStack("live")
                    .commit();
        }
    }

    public boolean handleBack(){
        Fragment fg = fragmentManager.findFragmentByTag("live");
        if (fg != null) {
            return ((SingleViewFragment) fg).isBackHandled();
        }
        return false;
    }

    public void showNotifyCenter(NotificationResponse.Item pendingItem)
    {
        notifyCenterFragment = new NotifyCenterFragment();
        notifyCenterFragment.pendingItem = pendingItem;
        notifyCenterFragment.navigation = this;
        // Added without a back-stack entry, so Back from the list falls through to the activity.
        fragmentManager.beginTransaction().add(R.id.fragment_container, notifyCenterFragment).commit();
    }
}
