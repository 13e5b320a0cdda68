/*
 * Tests adding devices by address and by P2P UID, and renaming, against the DeviceStandIn the base
 * class starts. The address tests go through addByAddress, then check what the page shows and what
 * was saved in the layout and device lists. The P2P test runs the whole route from the grid's
 * drawer through the chooser and back, forwarding each screen's result by hand because Robolectric
 * does not pass results between separately built activities. Each test uses await to wait for the
 * page's outcome views rather than assuming the work is done when a click returns.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.telvelia.camkeeper.StreamingController;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.view.CellPagerAdapter;
import com.telvelia.view.LayoutImageView;

import standin.DeviceStandIn;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.LiveViewActivity;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.ivewer.app.iViewerAddNewCameraActivity;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

/** The address and P2P add screens and the rename, from the chooser, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddDevicesTest extends AddDeviceTestBase {
    /** Fills the address form and presses "add"; waits for the outcome. */
    private iViewerAddNewCameraActivity addByAddress(boolean camera, String address, int port, String password) throws Exception {
        // open checks that row 2 of the chooser starts iViewerAddNewCameraActivity.
        iViewerAddNewCameraActivity a = choose(2, iViewerAddNewCameraActivity.class);
        // Picks the camera or the server form before it is filled.
        a.findViewById(camera ? R.id.cameraButton : R.id.serverButton).performClick();
        type(a, R.id.ipEdit, address);
        type(a, R.id.portEdit, String.valueOf(port));
        type(a, R.id.passwordEdit, password);
        a.findViewById(R.id.addDeviceBtn).performClick();
        // Either layout ends the wait: messageLayout carries a request's result, warningLayout a
        // rejected input; the caller asserts which one appeared.
        await(() -> a.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.warningLayout).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void cameraAddedByAddressIsSavedWithItsModel() throws Exception {
        iViewerAddNewCameraActivity a = addByAddress(true, "127.0.0.1", devices.port("cam1"), "pw");
        // The message's button offering live view marks success.
        assertEquals(a.getString(R.string.GO_TO_LIVEVIEW), text(a, R.id.messageButton1));
        // The camera is expected as the first layout of the cameras group, carrying
        // DeviceStandIn's model FD8169A and the port it was added with.
        LayoutInfo saved = iViewerLayoutEditor.loadLayoutList(a, Config.camerasGroupName).getLayouts().get(0);
        assertEquals("FD8169A", saved.ModelName);
        assertEquals(devices.port("cam1"), saved.CameraPort);
    }

    @Test
    public void wrongPasswordAndEmptyAddressShowTheirMessages() throws Exception {
        iViewerAddNewCameraActivity a = addByAddress(true, "127.0.0.1", devices.port("cam1"), "nope");
        assertEquals(a.getString(R.string.User_name_or_password_is_incorrect), text(a, R.id.messageContext));
        // An empty address is rejected in the form, so the warning text is checked rather than the
        // message.
        a = addByAddress(true, "", 80, "pw");
        assertEquals(a.getString(R.string.Address_format_is_incorrect), text(a, R.id.warningText));
    }

    @Test
    public void nvrAddedByAddressBringsItsChannels() throws Exception {
        iViewerAddNewCameraActivity a = addByAddress(false, "127.0.0.1", devices.port("nvr1"), "pw");
        DeviceInfo nvr = DeviceInfoList.load(a, Config.iviewerDeviceKey).findDevice("127.0.0.1:" + devices.port("nvr1"));
        assertNotNull(nvr);
        assertEquals("Office", nvr.Name);
        // Only non-null slots of the layout list count, and 2 matches nvr1.channels=2.
        assertEquals(2, iViewerLayoutEditor.loadLayoutList(a, nvr.UID).getLayouts().stream().filter(l -> l != null).count());
    }

    /** The NVR added by address, then opened selected in the add page's configuration mode. */
    private iViewerAddNewCameraActivity configureAddedNvr() throws Exception {
        iViewerAddNewCameraActivity added = addByAddress(false, "127.0.0.1", devices.port("nvr1"), "pw");
        // The page built next with Mode 1 works on the device selected here through
        // DeviceListAdapter2, so the selection must be set first.
        DeviceListAdapter2.setSelectedDevice(DeviceInfoList.load(added, Config.iviewerDeviceKey).findDevice("127.0.0.1:" + devices.port("nvr1")));
        return Robolectric.buildActivity(iViewerAddNewCameraActivity.class, new Intent().putExtra("Mode", 1)).setup().get();
    }

    @Test
    public void renamingTheNvrChangesItsName() throws Exception {
        iViewerAddNewCameraActivity a = configureAddedNvr();
        type(a, R.id.nameEdit, "Front office");
        type(a, R.id.passwordEdit, "pw");
        a.findViewById(R.id.apply).performClick();
        await(() -> a.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        // Both the selected device in memory and the saved device list must carry the new name.
        assertEquals("Front office", DeviceListAdapter2.getSelectedDevice().Name);
        assertEquals("Front office", DeviceInfoList.load(a, Config.iviewerDeviceKey).findDevice("127.0.0.1:" + devices.port("nvr1")).Name);
    }

    @Test
    public void aFailedApplyAfterASuccessfulOneOffersItsButtons() throws Exception {
        iViewerAddNewCameraActivity a = configureAddedNvr();
        // The first apply, to localhost, is expected to show a message that hides on its own; the
        // second wait catches it going away.
        type(a, R.id.ipEdit, "localhost");
        type(a, R.id.passwordEdit, "pw");
        a.findViewById(R.id.apply).performClick();
        await(() -> a.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        await(() -> a.findViewById(R.id.messageLayout).getVisibility() == View.GONE);
        type(a, R.id.ipEdit, "127.0.0.1");
        // The wrong password then brings the message back, this time with messageButton2 shown.
        type(a, R.id.passwordEdit, "nope");
        a.findViewById(R.id.apply).performClick();
        await(() -> a.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.User_name_or_password_is_incorrect), text(a, R.id.messageContext));
        assertEquals(View.VISIBLE, a.findViewById(R.id.messageButton2).getVisibility());
    }

    /** Types a UID and the password into the P2P page and presses ADD; waits for the outcome. */
    private static void addUid(AddP2PActivity a, String uid) throws Exception {
        type(a, R.id.addModeUid, uid);
        type(a, R.id.passwordInput, "pw");
        a.findViewById(R.id.btnAdd).performClick();
        // thirdRow appearing means success and secondRow means failure; the callers assert which
        // one.
        await(() -> a.findViewById(R.id.thirdRow).isShown() || a.findViewById(R.id.secondRow).isShown());
    }

    @Test
    public void uidAddedFromTheGridsChooserShowsInTheGridAndEditsThere() throws Exception {
        String uid = "ABCDEFGHJKLMNPQRSTUV";
        // The telvelia.tutk.<uid> property points this UID at nvr1's address.
        System.setProperty("telvelia.tutk." + uid, "127.0.0.1:" + devices.port("nvr1"));
        // The grid launch mode makes LandingPageActivity start LiveViewActivity, whose intent is
        // used to build the grid.
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), Config.PREFS_NAME, "launch_mode", Config.iviewerLaunchMode);
        ActivityController<LiveViewActivity> shown = Robolectric.buildActivity(LiveViewActivity.class,
                shadowOf(Robolectric.setupActivity(LandingPageActivity.class)).getNextStartedActivity()).setup();
        LiveViewActivity grid = shown.get();
        ((NavigationView) grid.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.add_devices, 0);
        // The drawer's add item starts the chooser for a result; its intent is kept so the result
        // can be handed back later.
        ShadowActivity.IntentForResult toChooser = shadowOf(grid).getNextStartedActivityForResult();
        // Pausing here lets the later resume run the grid's onResume as it would on returning from
        // the chooser.
        shown.pause();
        AddDeviceActivity chooser = Robolectric.buildActivity(AddDeviceActivity.class, toChooser.intent).setup().get();
        AddP2PActivity a = open(chooser, 1, AddP2PActivity.class);
        addUid(a, uid);
        assertTrue(a.findViewById(R.id.thirdRow).isShown()); // "Successful" and OK
        assertFalse(a.findViewById(R.id.secondRow).isShown());
        ((ViewGroup) a.findViewById(R.id.thirdRow)).getChildAt(2).performClick();
        // The P2P page's result goes to the chooser, then the chooser's result goes to the grid,
        // each with the intent that started that screen.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        shadowOf(grid).receiveResult(toChooser.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        shown.resume(); // back on the grid, which queries the NVR over the tunnel
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Office", text(grid, R.id.group_title));
        assertEquals(2, iViewerLayoutEditor.loadLayoutList(grid, uid).getLayouts().stream().filter(l -> l != null).count());
        CellPagerAdapter cells = (CellPagerAdapter) ((ViewPager) grid.findViewById(R.id.viewpager)).getAdapter();
        // Cell 1 is awaited because its name appears only after the NVR answers; cell 0 is checked
        // once cell 1 is ready.
        await(() -> text(((LayoutImageView) cells.getCellAt(1)).getCellView()).contains("Camera 2"));
        assertTrue(text(((LayoutImageView) cells.getCellAt(0)).getCellView()).contains("Camera 1"));
        // Both of the NVR's channels must be streaming.
        for (int i = 0; i < 2; i++)
            assertTrue(((StreamingController) ((LayoutImageView) cells.getCellAt(i)).getCellView()).isStarted());

        // Tapping the group title opens the P2P page in edit mode for the same UID, with its save
        // button shown.
        grid.findViewById(R.id.group_title).performClick();
        AddP2PActivity edit = Robolectric.buildActivity(AddP2PActivity.class, shadowOf(grid).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(uid, text(edit, R.id.editModeUid));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btnSave).getVisibility());
    }

    @Test
    public void unknownUidIsRefusedWithThePagesMessage() throws Exception {
        AddP2PActivity a = choose(1, AddP2PActivity.class);
        // Unlike the test above, no telvelia.tutk property is set for this UID.
        addUid(a, "ZZZZZZZZZZZZZZZZZZZZ");
        assertEquals(a.getString(R.string.Failed_to_connect_to_device), text(a, R.id.secondLabel));
        // A refused UID must not be saved.
        assertNull(DeviceInfoList.load(a, Config.iviewerDeviceKey).findDevice("ZZZZZZZZZZZZZZZZZZZZ"));
    }
}
