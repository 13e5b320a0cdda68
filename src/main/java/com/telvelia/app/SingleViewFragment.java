/*
 * Opens SingleViewActivity for a result with the fields that the caller sets before the fragment
 * is created. When that activity returns, the fragment pops itself off the parent's back stack.
 * The fragment shows nothing itself and leaves messages and back presses alone.
 */
package com.telvelia.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import telvelia.ivewer.app.DeviceInfo;

/**
 * A notification's live or playback view: opens the single view on the notification's camera
 * (layoutIndex in the layout list cameraId names), at eventTime for playback, and leaves the
 * notification centre's back stack once the single view is closed.
 */
public class SingleViewFragment extends Fragment {
    /**
     * These public fields must be set before onCreate, which is the only place they are read.
     */
    public String cameraId = "";
    public DeviceInfo deviceInfo;
    public int layoutIndex;
    public boolean playbackMode;
    public String eventTime = "";
    private boolean fromNotification;

    /** The notification centre's handler is not needed: the fragment follows the single view's result. */
    public static SingleViewFragment createInstance(boolean fromNotification, Handler handler) {
        SingleViewFragment fragment = new SingleViewFragment();
        fragment.fromNotification = fromNotification;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the activity was already started, so it is not opened a second time.
        if (savedInstanceState != null)
            return;
        Intent intent = new Intent(requireContext(), SingleViewActivity.class);
        intent.putExtra("LayoutIndex", layoutIndex);
        // The GroupName extra carries cameraId.
        intent.putExtra("GroupName", cameraId);
        intent.putExtra("DeviceInfo", deviceInfo);
        intent.putExtra("isEventPlayback", playbackMode);
        intent.putExtra("playbackTime", eventTime);
        intent.putExtra("isEventNotify", fromNotification);
        // Request code 1002 is matched in onActivityResult.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code pops the fragment; isAdded keeps it from touching a fragment manager it
        // is no longer attached to.
        if (requestCode == 1002 && isAdded())
            getParentFragmentManager().popBackStack();
    }

    /** The notification centre's portal answers are its list's: the single view asks the portal itself. */
    public void handleEventMessage(Message msg) {
    }

    /** The single view handles its own back; nothing is left open here. */
    public boolean isBackHandled() {
        return false;
    }
}
