/*
 * Covers both directions of camera sharing against one PortalStandIn started for the whole class:
 * USER's Front and Back cameras are shared to FRIEND, and OTHER's Porch and Shed are already
 * shared to USER. Every test logs in first. The screens are then driven by hand on Robolectric's
 * activity stack: next checks and builds the screen a click started, and back hands its result to
 * the paused caller and resumes it. The portal's shares list is shared state changed by both
 * tests. The first test ends by removing FRIEND's shares again, and the second only reads USER's.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static telvelia.mvaas.app.AddCloudCameraTest.USER;
import static telvelia.mvaas.app.AddCloudCameraTest.deviceList;
import static telvelia.mvaas.app.AddCloudCameraTest.layOut;
import static telvelia.mvaas.app.AddCloudCameraTest.logIn;
import static telvelia.mvaas.app.CloudAccountTest.await;
import static telvelia.mvaas.app.CloudAccountTest.text;
import static telvelia.mvaas.app.CloudAccountTest.type;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PortalStandIn;
import telvelia.ivewer.app.devicelist.DeviceListActivity2;
import telvelia.iviewer2.app.R;

/** Sharing the account's two cameras with another account, and the devices others share with it, on the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareDevicesTest {
    /**
     * FRIEND is the account that shares are sent to; OTHER owns the cameras shared with USER.
     */
    static final String FRIEND = "friend@example.com", OTHER = "other@example.com";
    /**
     * Static so one portal serves every test; whatever one test changes on it stays visible to the
     * next.
     */
    static PortalStandIn portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // The two %s templates are filled by String.format, one with an email and the other with
        // an id, name and owner.
        String account = "{\"email\": \"%s\", \"password\": \"demopass1\", \"servicePolicy\": true}";
        String camera = "{\"id\": \"%s\", \"name\": \"%s\", \"owner\": \"%s\"}";
        // Four cameras, two per owner, plus two shares that grant USER OTHER's Porch and Shed.
        portal = PortalStandIn.start(0, "{\"accounts\": [" + String.format(account, USER) + ", " + String.format(account, FRIEND)
                + ", " + String.format(account, OTHER) + "], \"cameras\": [" + String.format(camera, "0002D1000001", "Front", USER)
                + ", " + String.format(camera, "0002D1000002", "Back", USER) + ", " + String.format(camera, "0002D1000005", "Porch", OTHER)
                + ", " + String.format(camera, "0002D1000006", "Shed", OTHER) + "], \"shares\": [{\"camera\": \"0002D1000005\", \"user\": \""
                + USER + "\"}, {\"camera\": \"0002D1000006\", \"user\": \"" + USER + "\"}]}");
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void signIn() throws Exception {
        logIn(portal);
    }

    /** The rows' texts of a list laid out at a phone's size, or the named child view's. */
    static List<String> rows(ListView list, int id) {
        // A ListView makes its child views only when it is laid out, so without this getChildCount
        // would be 0 and the rows would come back empty.
        layOut(list);
        List<String> rows = new ArrayList<>();
        // Only the children, the rows laid out on screen, are read, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return rows;
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Peeking first lets a wrong screen fail with its class name while the intent is still
        // queued; getNextStartedActivity then removes it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void refusesOwnAndEmptyAddress() {
        ShareDevicesAddAccount activity = Robolectric.setupActivity(ShareDevicesAddAccount.class);
        type(activity, R.id.account, USER);
        activity.findViewById(R.id.next).performClick();
        assertEquals(activity.getString(R.string.You_cannot_share_devices_to_the_account_you_are_currently_logged_in), text(activity, R.id.warningText));

        type(activity, R.id.account, "");
        // An empty address disables next instead of showing a warning.
        assertFalse(activity.findViewById(R.id.next).isEnabled());
        type(activity, R.id.account, "friend@");
        activity.findViewById(R.id.next).performClick();
        assertEquals(activity.getString(R.string.Email_format_is_incorrect), text(activity, R.id.warningText));
        // None of the three attempts started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Back from a screen the way Android returns: its result reaches the caller, paused meanwhile, which then resumes. */
    static void back(Activity child, ActivityController<? extends Activity> caller) {
        // The intent only names the screen whose result is delivered; the result code and data
        // come from child, and resume follows the delivery as on a device.
        Intent sent = new Intent(caller.get(), child.getClass());
        shadowOf(caller.get()).receiveResult(sent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        caller.resume();
    }

    @Test
    public void sharingBothCamerasListsTheAccountAndDeletingItAfterTheQuestionUnsharesThem() throws Exception {
        // deviceList loads the account's cameras before the sharing screens open.
        deviceList(); // the account's cameras as the device list loads them
        ActivityController<ShareDevicesMain> controller = Robolectric.buildActivity(ShareDevicesMain.class).setup();
        ShareDevicesMain main = controller.get();
        await(() -> main.findViewById(R.id.btnShared).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btnShared).performClick();
        // Pausing the caller before the next screen mirrors Android; back resumes it later.
        controller.pause();

        ActivityController<ShareDevicesAddAccount> add = Robolectric.buildActivity(ShareDevicesAddAccount.class,
                shadowOf(main).getNextStartedActivity()).setup();
        type(add.get(), R.id.account, FRIEND);
        add.get().findViewById(R.id.next).performClick();
        add.pause();
        ShareDevicesSelectDevices select = next(add.get(), ShareDevicesSelectDevices.class);
        ListView devices = select.findViewById(R.id.listview);
        await(() -> devices.getAdapter().getCount() == 2);
        // The rows read Back then Front, the reverse of the portal's order.
        assertEquals(List.of("Back", "Front"), rows(devices, R.id.name));
        // Children 0 and 1 exist only because rows has just laid the list out.
        for (int i = 0; i < 2; i++) ((CheckBox) devices.getChildAt(i).findViewById(R.id.checkbox)).setChecked(true);
        select.findViewById(R.id.done).performClick();
        await(select::isFinishing);
        // The portal records two shares for FRIEND once done has finished the screen.
        assertEquals(2, portal.shares.stream().filter(s -> s.user.equals(FRIEND)).count());
        // Results travel inner screen first: select to add, then add to main.
        back(select, add);
        back(add.get(), controller);

        ListView accounts = main.findViewById(R.id.account_list);
        await(() -> accounts.getVisibility() == View.VISIBLE);
        assertEquals(List.of(FRIEND), rows(accounts, R.id.text));
        shadowOf(accounts).performItemClick(0);
        controller.pause();
        SharedDevicesAccountInfo info = next(main, SharedDevicesAccountInfo.class);
        ListView shared = info.findViewById(R.id.listview);
        await(() -> shared.getAdapter().getCount() == 2);
        assertEquals(List.of("Back", "Front"), rows(shared, R.id.name));
        // The back key reaches the screen as onKeyUp.
        info.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        back(info, controller);

        await(() -> accounts.getVisibility() == View.VISIBLE);
        // Called only for its layout, so that child 0 and its delete button exist.
        rows(accounts, R.id.text);
        accounts.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        assertEquals(main.getString(R.string.The_account_will_be_deleted_permanently_Are_you_sure_you_want_to_delete), text(main, R.id.messageContext));
        // messageButton1 confirms the question; the portal then drops FRIEND's shares and the list
        // empties.
        main.findViewById(R.id.messageButton1).performClick();
        await(() -> portal.shares.stream().noneMatch(s -> s.user.equals(FRIEND)));
        await(() -> accounts.getAdapter().getCount() == 0);
    }

    @Test
    public void sharedWithYouListAcceptsOneDeviceAndDeclinesTheOther() throws Exception {
        DeviceListActivity2 list = deviceList();
        list.findViewById(R.id.share_image).performClick();
        // The share icon starts the received-shares screen for a result, with request code 10002.
        assertEquals(10002, shadowOf(list).peekNextStartedActivityForResult().requestCode);
        ShareDeviceListActivity received = next(list, ShareDeviceListActivity.class);
        ListView devices = received.findViewById(R.id.device_list);
        // Each row reads the name, two spaces and the status.
        assertEquals(List.of("Porch  NORMAL", "Shed  NORMAL"), rows(devices, android.R.id.text1));

        // One click turns a row from NORMAL to ACCEPT and a second turns it to REJECT: row 0 is
        // clicked once and row 1 twice.
        shadowOf(devices).performItemClick(0);
        shadowOf(devices).performItemClick(1);
        shadowOf(devices).performItemClick(1);
        assertEquals(List.of("Porch  ACCEPT", "Shed  REJECT"), rows(devices, android.R.id.text1));
        received.findViewById(R.id.actionText).performClick();
        await(() -> devices.getAdapter().getCount() == 0);
        // The portal holds status 1 for the accepted Porch and 2 for the declined Shed, in the
        // order the shares were configured.
        assertEquals(List.of(1, 2), portal.shares.stream().filter(s -> s.user.equals(USER)).map(s -> s.status).toList());
        assertEquals(Activity.RESULT_OK, shadowOf(received).getResultCode());
    }
}
