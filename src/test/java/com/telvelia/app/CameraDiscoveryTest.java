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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceStandIn;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.ivewer.app.iViewerAddNewCameraActivity;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

/** LAN discovery from the "add devices" chooser against the device stand-in's search. */
@RunWith(RobolectricTestRunner.class)
public class CameraDiscoveryTest extends AddDeviceTestBase {
    private static void type(Dialog a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void discoveryListsTheDevicesAndAddsTheChosenOneWithItsPassword() throws Exception {
        CameraListActivity a = choose(0, CameraListActivity.class);
        await(() -> a.findViewById(R.id.listviewLayout).getVisibility() == View.VISIBLE);
        ListView list = a.findViewById(R.id.pull_to_refresh_listview);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.modelView)).getText().toString().equals("FD8169A"))
                row.findViewById(R.id.checkbox).performClick();
        }
        a.findViewById(R.id.addButton).performClick();
        assertEquals(a.getString(R.string.NO), text(a, R.id.messageButton1)); // secure connection? no
        a.findViewById(R.id.messageButton1).performClick();
        await(() -> a.getString(R.string.ENTER_USER_NAME_PASSWORD).equals(text(a, R.id.messageButton1)));
        a.findViewById(R.id.messageButton1).performClick(); // the camera needs its password
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.idEdit, "root");
        type(dialog, R.id.passwordEdit, "pw");
        dialog.findViewById(R.id.applyButton).performClick();
        await(() -> !dialog.isShowing());
        LayoutInfo saved = iViewerLayoutEditor.loadLayoutList(a, Config.LAYOUT_LIST_KEY).getLayouts().get(0);
        assertEquals(devices.port("cam1"), saved.CameraPort);
        assertNotNull(DeviceInfoList.load(a, Config.DEVICE_LIST_KEY).findDevice(Config.camerasGroupName));
    }
}
