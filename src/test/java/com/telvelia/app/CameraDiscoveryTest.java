/*
 * Checks LAN discovery from the grid's drawer through the chooser to CameraListActivity, answering
 * each prompt until the found camera is saved and shown in the grid. Also checks a cloud batch add
 * of an NVR through PortalStandIn that fails once the portal is stopped. Results between screens
 * are forwarded by hand, as in the other add-device tests.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceStandIn;
import standin.PortalStandIn;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.LiveViewActivity;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.AddCloudCameraTest;

/** LAN discovery from the "add devices" chooser against the device stand-in's search. */
@RunWith(RobolectricTestRunner.class)
public class CameraDiscoveryTest extends AddDeviceTestBase {
    /**
     * A Dialog version of the base class's type, used for the credential dialog.
     */
    private static void type(Dialog a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void discoveryFromTheGridsDrawerAddsTheChosenCameraWithItsPassword() throws Exception {
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), Config.PREFS_NAME, "launch_mode", Config.iviewerLaunchMode);
        // The launch mode makes the landing page start the grid; liveview_snapshot is turned on as
        // well.
        SharedPreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), Config.PREFS_NAME, "liveview_snapshot", true);
        Intent live = shadowOf(Robolectric.setupActivity(LandingPageActivity.class)).getNextStartedActivity();
        LiveViewActivity grid = Robolectric.buildActivity(LiveViewActivity.class, live).setup().get();
        ((NavigationView) grid.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.add_devices, 0);
        ShadowActivity.IntentForResult add = shadowOf(grid).getNextStartedActivityForResult();
        // The chooser's result comes back under this request code.
        assertEquals(1003, add.requestCode);
        AddDeviceActivity chooser = Robolectric.buildActivity(AddDeviceActivity.class, add.intent).setup().get();
        CameraListActivity a = open(chooser, 0, CameraListActivity.class);
        await(() -> a.findViewById(R.id.listviewLayout).getVisibility() == View.VISIBLE);
        ListView list = a.findViewById(R.id.pull_to_refresh_listview);
        // DeviceStandIn configures cam1 and nvr1, so two rows are expected beyond the headers.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Rows are built through the adapter, and the one with model FD8169A, which is cam1, is
        // ticked.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.modelView)).getText().toString().equals("FD8169A"))
                row.findViewById(R.id.checkbox).performClick();
        }
        a.findViewById(R.id.addButton).performClick();
        // The first prompt asks about a secure connection; button 1 answers NO.
        assertEquals(a.getString(R.string.NO), text(a, R.id.messageButton1)); // secure connection? no
        a.findViewById(R.id.messageButton1).performClick();
        // Button 1 then changes to ask for credentials, since cam1 has a password.
        await(() -> a.getString(R.string.ENTER_USER_NAME_PASSWORD).equals(text(a, R.id.messageButton1)));
        a.findViewById(R.id.messageButton1).performClick(); // the camera needs its password
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.idEdit, "root");
        type(dialog, R.id.passwordEdit, "pw");
        dialog.findViewById(R.id.applyButton).performClick();
        // The dialog closes, and the page finishes after briefly showing success.
        await(() -> !dialog.isShowing() && a.isFinishing()); // success shows briefly, then returns to the chooser
        // The page's result goes to the chooser, which then finishes, and the chooser's result
        // goes to the grid.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(chooser.isFinishing());
        shadowOf(grid).receiveResult(add.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // If this fails, the message shows the whole text of the pager.
        assertTrue(text(grid.findViewById(R.id.viewpager)), text(grid.findViewById(R.id.viewpager)).contains("Front door"));
        // The camera is saved under LAYOUT_LIST_KEY with cam1's port, and the device list gains an
        // entry named by camerasGroupName.
        LayoutInfo saved = iViewerLayoutEditor.loadLayoutList(a, Config.LAYOUT_LIST_KEY).getLayouts().get(0);
        assertEquals(devices.port("cam1"), saved.CameraPort);
        assertNotNull(DeviceInfoList.load(a, Config.DEVICE_LIST_KEY).findDevice(Config.camerasGroupName));
    }

    @Test
    public void cloudAddWithThePortalUnreachableEndsWithTheFailure() throws Exception {
        // The portal holds the account logIn signs in with and one camera whose id is expected to
        // match the NVR found on the LAN.
        PortalStandIn portal = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + AddCloudCameraTest.USER
                + "\", \"password\": \"demopass1\", \"servicePolicy\": true}], \"cameras\": [{\"id\": \"0002D1000200N\", \"pcode\": \"0002D1000200N\"}]}");
        CameraListActivity a;
        try {
            AddCloudCameraTest.logIn(portal);
            a = choose(0, CameraListActivity.class);
            await(() -> a.findViewById(R.id.listviewLayout).getVisibility() == View.VISIBLE); // the portal knows the NVR found on the LAN
            // Switches the list to NVRs, which are added as a batch through the portal.
            a.findViewById(R.id.nvrButton).performClick(); // NVRs are added as a batch through the portal
            ListView list = a.findViewById(R.id.pull_to_refresh_listview);
            // Only the NVR is listed.
            assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
            list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.checkbox).performClick();
        } finally {
            // Stopped in finally, so the portal ends even if the selection fails; the add below
            // then runs with the portal unreachable.
            portal.stop(); // the network is lost
        }
        a.findViewById(R.id.addButton).performClick();
        // The failure is reported in the status text, with a retry button shown and the add-all
        // button reading Done.
        await(() -> a.getString(R.string.Failed_to_add_1_device).equals(text(a, R.id.textStatus)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnRetry).getVisibility());
        assertEquals(a.getString(R.string.Done), text(a, R.id.btnAddAll));
    }
}
