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

/** The add-device screens, from the chooser, against cameras and an NVR played on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AddDevicesTest {
    private DeviceStandIn devices;

    @Before
    public void start() throws Exception {
        devices = DeviceStandIn.start(String.join("\n", "devices=cam1,nvr1", "search=0",
                "cam1.model=FD8169A", "cam1.password=pw",
                "nvr1.kind=nvr", "nvr1.name=Office", "nvr1.user=admin", "nvr1.password=pw", "nvr1.channels=2"));
        System.setProperty("telvelia.drm.port", String.valueOf(devices.searchPort()));
    }

    @After
    public void stop() {
        devices.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks a row of the "add devices" chooser and starts the screen it opens. */
    private static <T extends Activity> T choose(int row, Class<T> screen) {
        AddDeviceActivity chooser = Robolectric.setupActivity(AddDeviceActivity.class);
        ListView list = chooser.findViewById(R.id.list);
        shadowOf(list).performItemClick(row);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(Dialog a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the address form and presses "add"; waits for the outcome. */
    private iViewerAddNewCameraActivity addByAddress(boolean camera, String address, int port, String password) throws Exception {
        iViewerAddNewCameraActivity a = choose(2, iViewerAddNewCameraActivity.class);
        a.findViewById(camera ? R.id.cameraButton : R.id.serverButton).performClick();
        type(a, R.id.ipEdit, address);
        type(a, R.id.portEdit, String.valueOf(port));
        type(a, R.id.passwordEdit, password);
        a.findViewById(R.id.addDeviceBtn).performClick();
        await(() -> a.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.warningLayout).getVisibility() == View.VISIBLE);
        return a;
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

    @Test
    public void cameraAddedByAddressIsSavedWithItsModel() throws Exception {
        iViewerAddNewCameraActivity a = addByAddress(true, "127.0.0.1", devices.port("cam1"), "pw");
        assertEquals(a.getString(R.string.GO_TO_LIVEVIEW), text(a, R.id.messageButton1));
        LayoutInfo saved = iViewerLayoutEditor.loadLayoutList(a, Config.camerasGroupName).getLayouts().get(0);
        assertEquals("FD8169A", saved.ModelName);
        assertEquals(devices.port("cam1"), saved.CameraPort);
    }

    @Test
    public void wrongPasswordAndEmptyAddressShowTheirMessages() throws Exception {
        iViewerAddNewCameraActivity a = addByAddress(true, "127.0.0.1", devices.port("cam1"), "nope");
        assertEquals(a.getString(R.string.User_name_or_password_is_incorrect), text(a, R.id.messageContext));
        a = addByAddress(true, "", 80, "pw");
        assertEquals(a.getString(R.string.Address_format_is_incorrect), text(a, R.id.warningText));
    }

    @Test
    public void nvrAddedByAddressBringsItsChannels() throws Exception {
        iViewerAddNewCameraActivity a = addByAddress(false, "127.0.0.1", devices.port("nvr1"), "pw");
        DeviceInfo nvr = DeviceInfoList.load(a, Config.iviewerDeviceKey).findDevice("127.0.0.1:" + devices.port("nvr1"));
        assertNotNull(nvr);
        assertEquals("Office", nvr.Name);
        assertEquals(2, iViewerLayoutEditor.loadLayoutList(a, nvr.UID).getLayouts().stream().filter(l -> l != null).count());
    }

    @Test
    public void renamingTheNvrChangesItsName() throws Exception {
        iViewerAddNewCameraActivity added = addByAddress(false, "127.0.0.1", devices.port("nvr1"), "pw");
        DeviceListAdapter2.setSelectedDevice(DeviceInfoList.load(added, Config.iviewerDeviceKey).findDevice("127.0.0.1:" + devices.port("nvr1")));
        iViewerAddNewCameraActivity a = Robolectric.buildActivity(iViewerAddNewCameraActivity.class,
                new Intent().putExtra("Mode", 1)).setup().get();
        type(a, R.id.nameEdit, "Front office");
        type(a, R.id.passwordEdit, "pw");
        a.findViewById(R.id.apply).performClick();
        await(() -> a.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        assertEquals("Front office", DeviceListAdapter2.getSelectedDevice().Name);
        assertEquals("Front office", DeviceInfoList.load(a, Config.iviewerDeviceKey).findDevice("127.0.0.1:" + devices.port("nvr1")).Name);
    }

    @Test
    public void uidAddedThroughP2PIsSaved() throws Exception {
        String uid = "ABCDEFGHJKLMNPQRSTUV";
        System.setProperty("telvelia.tutk." + uid, "127.0.0.1:" + devices.port("nvr1"));
        AddP2PActivity a = choose(1, AddP2PActivity.class);
        type(a, R.id.addModeUid, uid);
        type(a, R.id.passwordInput, "pw");
        a.findViewById(R.id.btnAdd).performClick();
        await(() -> a.controller.status.get() == 12 || a.controller.status.get() == 13);
        assertEquals(12, a.controller.status.get());
        assertNotNull(DeviceInfoList.load(a, Config.iviewerDeviceKey).findDevice(uid));
    }
}
