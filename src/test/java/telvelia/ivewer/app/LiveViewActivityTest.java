/*
 * Drives the live grid the way a user reaches it: the landing page, in local launch mode, must
 * start LiveViewActivity, and pick() replays the device list's result to choose a group. Setup
 * serves cam1, cam2 and nvr1 from a DeviceStandIn, adds cam1 to the cameras group, and saves the
 * group entry plus nvr1 as a server device. The tests cover the cell grid, the snapshot setting,
 * the NVR menu entries, relayout, favourites, deletion, the drawer routes, a door bell ring and
 * back. Teardown clears the static device selection and restores the static grid size that
 * relayout changes.
 */
package telvelia.ivewer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvelia.app.AddDeviceTestBase.await;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.telvelia.app.Config;
import com.telvelia.app.LandingPageActivity;
import com.telvelia.app.SettingsActivity;
import com.telvelia.app.SnapshotController;
import com.telvelia.camkeeper.StreamingController;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.view.CellPagerAdapter;
import com.telvelia.view.FloatingActionMenu;
import com.telvelia.view.LayoutImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import standin.DeviceStandIn;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

/** The live grid started from the launcher in local mode, with a camera and an NVR saved. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewActivityTest {
    private DeviceStandIn devices;
    private Context context;
    private ActivityController<LiveViewActivity> shown;

    @Before
    public void saveTwoDevices() throws IOException {
        // cam2 has three channels and nvr1 has two; cam1's name is the one that cells and
        // favourites must show.
        devices = DeviceStandIn.start("devices=cam1,cam2,nvr1\ncam1.name=Front door\ncam1.model=FD8166-DB\ncam1.password=pw\n"
                + "cam2.channels=3\ncam2.password=pw\nnvr1.kind=nvr\nnvr1.name=Office\nnvr1.password=pw\nnvr1.channels=2\n");
        context = RuntimeEnvironment.getApplication();
        addCamera("cam1");
        DeviceInfoList list = DeviceInfoList.load(context, Config.iviewerDeviceKey);
        list.addDefaultDevice();
        DeviceInfo nvr = new DeviceInfo();
        nvr.UID = "nvr1";
        nvr.Name = "Office";
        nvr.IP = "127.0.0.1";
        nvr.Port = devices.port("nvr1");
        nvr.UserName = "root";
        nvr.UserPassword = "pw";
        // TYPE_SERVER marks the NVR, whose group shows the more button tested below.
        nvr.Type = Config.TYPE_SERVER;
        list.addDevice(nvr);
        DeviceInfoList.saveList(context, list, Config.iviewerDeviceKey);
        // Local launch mode is what routes the landing page to the grid, as start() asserts.
        SharedPreferencesUtils.putInt(context, Config.PREFS_NAME, "launch_mode", Config.iviewerLaunchMode);
    }

    /** As iViewerAddNewCameraActivity adds a camera: its getparam.cgi answer becomes layouts of the cameras group. */
    private void addCamera(String id) {
        int port = devices.port(id);
        // Layouts are appended to the cameras group in call order, so cam1 stays first and a later
        // cam2 follows it.
        String params = HttpClientFactory.getInstance().createDefaultClient()
                .fetchText("http://127.0.0.1:" + port + "/cgi-bin/viewer/getparam.cgi", "root", "pw", 5000, true).text;
        iViewerLayoutEditor.addCameraLayout(context, "127.0.0.1", port, "root", "pw", params, Config.camerasGroupName, false);
    }

    @After
    public void stopDevices() {
        devices.stop();
        DeviceListAdapter2.setSelectedDevice(null);
        // Restores 3 × 2 = 6 cells per page, since relayout changes these statics and later tests
        // count cells against cellsPerPage.
        Config.horizontalCells = 3;
        Config.verticalCells = 2;
        Config.cellsPerPage = 6;
    }

    private LiveViewActivity start() {
        Activity landing = Robolectric.setupActivity(LandingPageActivity.class);
        // Robolectric only records the landing page's start; the recorded intent builds the grid,
        // and its controller is kept in shown for pick().
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(LiveViewActivity.class.getName(), intent.getComponent().getClassName());
        shown = Robolectric.buildActivity(LiveViewActivity.class, intent).setup();
        return shown.get();
    }

    /** Picks a group as the device list does: its selection, then its result, back on the grid. */
    private void pick(LiveViewActivity grid, DeviceInfo group) {
        grid.findViewById(R.id.btn_list).performClick();
        ShadowActivity.IntentForResult request = shadowOf(grid).getNextStartedActivityForResult();
        // 1005 is the request code the grid uses for the device list.
        assertEquals(1005, request.requestCode);
        // The grid is paused while the result arrives and resumed afterwards, as when returning
        // from another screen; the static selection set in between is what the reload reads.
        shown.pause();
        DeviceListAdapter2.setSelectedDevice(group);
        shadowOf(grid).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("Reload", true));
        shown.resume();
        // Idling the main looper runs the work that the result and the resume posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceInfoList saved() {
        return DeviceInfoList.load(context, Config.iviewerDeviceKey);
    }

    private static CellPagerAdapter cells(Activity grid) {
        return (CellPagerAdapter) ((ViewPager) grid.findViewById(R.id.viewpager)).getAdapter();
    }

    /**
     * Gathers the text of a view tree depth first, with a space after each child, so a cell's
     * labels can be searched as one string.
     */
    private static String text(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        return all.toString();
    }

    /**
     * Builds the drop that a grid cell drag would carry: an intent clip labelled cellinfo, whose
     * bundle names the cell index, dropped on the target.
     */
    private static void dropCell(View target, int cell) {
        Bundle info = new Bundle();
        info.putInt("childindex", cell);
        ClipData data = ClipData.newIntent("cellinfo", new Intent().putExtra("cellinfo", info));
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setClipData(data).build());
    }

    @Test
    public void showsAPageOfNamedCells() {
        LiveViewActivity grid = start();
        pick(grid, saved().findDevice(Config.camerasGroupName));

        assertEquals(context.getString(R.string.Cameras), ((TextView) grid.findViewById(R.id.group_title)).getText().toString());
        // The page holds cellsPerPage cells even with one camera saved, and cell 1 stays
        // invisible.
        assertEquals(Config.cellsPerPage, cells(grid).getCellLayout().getChildCount());
        View first = ((LayoutImageView) cells(grid).getCellAt(0)).getCellView();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertTrue(text(first), text(first).contains("Front door"));
        assertTrue(((StreamingController) first).isStarted());
        // stop() must return true for the running stream.
        assertTrue(((StreamingController) first).stop());
        assertEquals(View.INVISIBLE, ((LayoutImageView) cells(grid).getCellAt(1)).getCellView().getVisibility());

        // Clicking a cell opens the single view under request 1002, with the group name passed on.
        cells(grid).getCellAt(0).performClick();
        ShadowActivity.IntentForResult single = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(1002, single.requestCode);
        assertEquals("com.telvelia.app.SingleViewActivity", single.intent.getComponent().getClassName());
        assertEquals(Config.camerasGroupName, single.intent.getStringExtra("GroupName"));
    }

    @Test
    public void theSnapshotSettingSwitchesTheOpenGridsCells() throws InterruptedException {
        LiveViewActivity grid = start();
        pick(grid, saved().findDevice(Config.camerasGroupName));
        // Each pass toggles the setting through the real SettingsActivity: the first click turns
        // snapshot mode on, and the second turns it back off.
        for (boolean snapshot : new boolean[]{true, false}) {
            ((NavigationView) grid.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.settings, 0);
            ShadowActivity.IntentForResult request = shadowOf(grid).getNextStartedActivityForResult();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
            settings.findViewById(R.id.snapshotSwitch).performClick();
            // The settings screen is finished, and its recorded result code and intent are handed
            // to the grid as its return.
            settings.finish();
            shadowOf(grid).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();

            View first = ((LayoutImageView) cells(grid).getCellAt(0)).getCellView();
            assertEquals(snapshot, first instanceof SnapshotController);
            if (snapshot) {
                ImageView still = ((SnapshotController) first).imageView;
                await(() -> still.getDrawable() != null);
                assertEquals(ImageView.ScaleType.FIT_CENTER, still.getScaleType()); // not the failed image's
                // The still image must have been fetched from cam1's video.jpg.
                assertTrue(devices.device("cam1").requests().toString().contains("/cgi-bin/viewer/video.jpg"));
            } else {
                assertTrue(((StreamingController) first).isStarted());
            }
        }
    }

    @Test
    public void moreEntriesOfAnNvrStartTheirScreens() {
        LiveViewActivity grid = start();
        pick(grid, saved().findDevice("nvr1"));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.btn_more).getVisibility());
        grid.findViewById(R.id.btn_more).performClick();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_more).getVisibility());
        ListView more = grid.findViewById(R.id.listview_more);
        String[] screens = {"telvelia.ivewer.app.iViewerAddNewCameraActivity", "com.telvelia.app.AlarmManagementActivity", "com.telvelia.app.AlarmListActivity"};
        // Positions 1 to 3 of the more list open the add-camera, alarm management and alarm list
        // screens, in that order; position 0 is not exercised.
        for (int i = 1; i <= 3; i++) {
            // Each click uses a freshly built row view at that position, with the position also
            // serving as its id.
            more.performItemClick(more.getAdapter().getView(i, null, more), i, i);
            assertEquals(screens[i - 1], shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void relayoutChangesCellsPerPage() {
        // A second camera with three channels joins the group; one page at six cells and two pages
        // at two cells mean the group holds three or four cells.
        addCamera("cam2");
        LiveViewActivity grid = start();
        pick(grid, saved().findDevice(Config.camerasGroupName));
        assertEquals(1, cells(grid).getCount());
        FloatingActionMenu menu = grid.findViewById(R.id.btn_relayout);
        // The menu's last child is clicked first, and then the layout1 item picks the two-cell
        // layout.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.getItemView(R.id.layout1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, Config.cellsPerPage);
        assertEquals(2, cells(grid).getCellLayout().getChildCount());
        assertEquals(2, cells(grid).getCount());
        // The choice is saved as cell_layout 0.
        assertEquals(0, SharedPreferencesUtils.getInt(grid, Config.PREFS_NAME, "cell_layout", -1));
    }

    @Test
    public void favouriteCellShowsInFavourites() {
        LiveViewActivity grid = start();
        pick(grid, saved().findDevice(Config.camerasGroupName));
        // Dropping cell 0 on the favourite button adds cam1's layout to favourites, and the entry
        // from getFavorite(-1) is then picked as a group.
        dropCell(grid.findViewById(R.id.btn_favorite), 0);
        pick(grid, saved().getFavorite(-1));

        assertEquals(context.getString(R.string.My_favorite_cameras), ((TextView) grid.findViewById(R.id.group_title)).getText().toString());
        View first = ((LayoutImageView) cells(grid).getCellAt(0)).getCellView();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertTrue(text(first), text(first).contains("Front door"));
        assertTrue(((StreamingController) first).isStarted());
        assertTrue(((StreamingController) first).stop());
    }

    @Test
    public void deletingACellAsksAndRemovesIt() {
        LiveViewActivity grid = start();
        pick(grid, saved().findDevice(Config.camerasGroupName));
        // Dropping cell 0 on the delete button asks for confirmation first, and messageButton1
        // confirms it.
        dropCell(grid.findViewById(R.id.deleteButton), 0);

        assertEquals(View.VISIBLE, grid.findViewById(R.id.messageLayout).getVisibility());
        assertEquals(context.getString(R.string.Are_you_sure_you_want_to_delete_this_camera),
                ((TextView) grid.findViewById(R.id.messageContext)).getText().toString());
        grid.findViewById(R.id.messageButton1).performClick();

        assertNull(iViewerLayoutEditor.getLayoutAt(grid, 0, Config.camerasGroupName));
        assertEquals(View.GONE, grid.findViewById(R.id.messageLayout).getVisibility());
        // With its only camera gone, the cameras group leaves the saved device list as well.
        assertEquals(-1, DeviceInfoList.load(grid, Config.iviewerDeviceKey).indexOfDevice(Config.camerasGroupName));
    }

    @Test
    public void drawerEntriesStartTheirScreens() {
        LiveViewActivity grid = start();
        NavigationView drawer = grid.findViewById(R.id.left_drawer);
        // Each row holds a drawer item, the screen it must start, and the request code; -1 marks a
        // plain startActivity, which Activity routes through startActivityForResult with code -1.
        Object[][] routes = {
                {R.id.about, "com.telvelia.app.AboutActivity", -1},
                {R.id.account, "telvelia.mvaas.app.account.AccountInfoActivity", 10002},
                {R.id.add_devices, "com.telvelia.app.AddDeviceActivity", 1003},
                {R.id.device_management, "com.telvelia.app.AddDeviceActivity", 1003},
                {R.id.announcement, "telvelia.ivewer.app.AnnouncementActivity", 1006},
                {R.id.export_status, "com.telvelia.app.VideoExportActivity", 10003},
                {R.id.notifications, "com.telvelia.app.notification.NotifyCenterActivity", 1007},
                {R.id.settings, "com.telvelia.app.SettingsActivity", 1001},
                {R.id.share_devices, "telvelia.mvaas.app.ShareDevicesMain", -1},
                {R.id.technical_support, "com.telvelia.app.TechnicalSupportActivity", -1},
                {R.id.tutorial, "com.telvelia.app.WalkthroughActivity", -1},
        };
        for (Object[] route : routes) {
            drawer.getMenu().performIdentifierAction((Integer) route[0], 0);
            ShadowActivity.IntentForResult started = shadowOf(grid).getNextStartedActivityForResult();
            assertEquals(route[1], started.intent.getComponent().getClassName());
            assertEquals(route[2], started.requestCode);
        }
    }

    @Test
    public void doorBellRingOpensItsSingleView() {
        // The Ring extra carries cam1's host and port, as a door bell event would.
        Intent launch = new Intent(context, LandingPageActivity.class).putExtra("Ring", "127.0.0.1:" + devices.port("cam1"));
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class, launch).setup().get();
        LiveViewActivity grid = Robolectric.buildActivity(LiveViewActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();

        // No click is needed: setting up the grid is enough to start the single view, flagged as a
        // SIP event.
        ShadowActivity.IntentForResult single = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(1002, single.requestCode);
        assertEquals("com.telvelia.app.SingleViewActivity", single.intent.getComponent().getClassName());
        assertTrue(single.intent.getBooleanExtra("isEventSIP", false));
    }

    @Test
    public void backLeavesTheApp() {
        LiveViewActivity grid = start();
        // A back press on the grid finishes the activity itself.
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(grid.isFinishing());
    }
}
