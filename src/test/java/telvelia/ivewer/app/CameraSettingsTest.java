/*
 * Robolectric tests for the settings screens of cameras that are stored as layouts in the cameras
 * group, run against local DeviceStandIn servers. Setup fetches each camera's parameters over
 * HTTP, adds its layout and saves the device list with its default device, so that intent() can
 * find the group's DeviceInfo. Teardown stops the servers and clears the static selected device.
 * The tests drive the hub, general, orientation and focus screens. They check both the app's
 * stored layouts and the parameters the server received.
 */
package telvelia.ivewer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.telvelia.app.AddDeviceTestBase.await;
import static com.telvelia.app.AddDeviceTestBase.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.slider.Slider;
import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.common.ButtonSolidLargePrimary;
import com.telvelia.common.ButtonStatus;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.view.CellPagerAdapter;
import com.telvelia.view.LayoutImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.DeviceStandIn;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.ivewer.app.focusadjustment.FocusAdjustmentActivity;
import telvelia.iviewer2.app.R;

/** The settings of a local camera (hub, general, orientation) against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private DeviceStandIn devices;
    private Context context;

    @Before
    public void saveCameras() throws Exception {
        // cam2 refuses setparam.cgi, which gives the orientation test its failure case at layout
        // index 1; cam1 accepts it.
        devices = DeviceStandIn.start("devices=cam1,cam2\ncam1.name=Front door\ncam1.password=pw\n"
                + "cam2.name=Yard\ncam2.password=pw\ncam2.refuse=setparam.cgi\n");
        context = RuntimeEnvironment.getApplication();
        for (String id : new String[]{"cam1", "cam2"}) {
            int port = devices.port(id);
            // The getparam.cgi text is passed unchanged to addCameraLayout; cam1 is added first,
            // so the tests use index 0 for it and index 1 for cam2.
            String params = HttpClientFactory.getInstance().createDefaultClient()
                    .fetchText("http://127.0.0.1:" + port + "/cgi-bin/viewer/getparam.cgi", "root", "pw", 5000, true).text;
            iViewerLayoutEditor.addCameraLayout(context, "127.0.0.1", port, "root", "pw", params, Config.camerasGroupName, false);
        }
        DeviceInfoList list = DeviceInfoList.load(context, Config.iviewerDeviceKey);
        // The list is saved with its default device, and intent() later looks up the group's
        // device by name in this saved list.
        list.addDefaultDevice();
        DeviceInfoList.saveList(context, list, Config.iviewerDeviceKey);
    }

    @After
    public void stop() {
        devices.stop();
        // The selected device is static, so clearing it keeps one test's choice out of the next
        // test.
        DeviceListAdapter2.setSelectedDevice(null);
    }

    /** The extras each settings screen reads: layout index, group and the group's device. */
    private Intent intent(Class<?> screen, int index) {
        // The device list is loaded again on each call, so it reflects anything a test saved
        // earlier.
        return new Intent(context, screen).putExtra("LayoutIndex", index).putExtra("GroupName", Config.camerasGroupName)
                .putExtra("DeviceInfo", DeviceInfoList.load(context, Config.iviewerDeviceKey).findDevice(Config.camerasGroupName));
    }

    @Test
    public void theHubListsItsEntriesAndOpensEach() throws Exception {
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class, intent(CameraSettingsActivity.class, 0)).setup().get();
        View focus = hub.findViewById(R.id.firstSettingItem), orientation = hub.findViewById(R.id.thirdSettingItem);
        // The focus and orientation items are not yet shown right after setup, so the test polls
        // until both are visible.
        await(() -> focus.isShown() && orientation.isShown());
        assertTrue(text(hub.findViewById(R.id.secondSettingItem)).contains("General settings"));
        assertTrue(text(focus).contains("Focus adjustment"));
        assertTrue(text(orientation).contains("Orientation"));

        // The click order differs from the screen order; each item pairs with the class name at
        // the same index in screens.
        int[] items = {R.id.secondSettingItem, R.id.firstSettingItem, R.id.thirdSettingItem};
        String[] screens = {"telvelia.ivewer.app.GeneralSettings", "telvelia.ivewer.app.focusadjustment.FocusAdjustmentActivity",
                "telvelia.ivewer.app.orientation.OrientationActivity"};
        for (int i = 0; i < 3; i++) {
            hub.findViewById(items[i]).performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each pass of the
            // loop sees only its own click.
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent().getClassName());
            assertEquals(0, next.getIntExtra("LayoutIndex", -1));
        }
    }

    @Test
    public void generalSettingsRenameTheCameraAndRefuseAnEmptyName() throws Exception {
        GeneralSettings settings = Robolectric.buildActivity(GeneralSettings.class, intent(GeneralSettings.class, 0)).setup().get();
        EditText name = settings.findViewById(R.id.name);
        // The field starts with cam1's described name.
        assertEquals("Front door", name.getText().toString());

        name.setText("");
        settings.findViewById(R.id.apply).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.warningLayout).getVisibility());
        // An empty name shows this warning and nothing is applied.
        assertEquals(context.getString(R.string.Camera_name_is_empty), ((TextView) settings.findViewById(R.id.warningText)).getText().toString());

        name.setText("Garage 2");
        ((EditText) settings.findViewById(R.id.password)).setText("pw");
        // Applying with the password writes the new name both to the stored layout and to the
        // camera's system_hostname.
        settings.findViewById(R.id.apply).performClick();
        await(() -> "Garage 2".equals(iViewerLayoutEditor.getLayoutAt(context, 0, Config.camerasGroupName).HostName));
        assertEquals("Garage 2", devices.device("cam1").param("system_hostname"));

        // Cameras picked in the device list: the live grid names the camera anew (cells as snapshots: no video here).
        SharedPreferencesUtils.putBoolean(context, Config.PREFS_NAME, "liveview_snapshot", true);
        // The snapshot preference set above makes the cells show snapshots, since no video is
        // played in this test.
        LiveViewActivity grid = Robolectric.buildActivity(LiveViewActivity.class).setup().get();
        grid.findViewById(R.id.btn_list).performClick();
        // The device-list screen is not run; after the group's device is selected, its result with
        // the Reload extra is delivered by hand.
        Intent list = shadowOf(grid).getNextStartedActivityForResult().intent;
        DeviceListAdapter2.setSelectedDevice(DeviceInfoList.load(context, Config.iviewerDeviceKey).findDevice(Config.camerasGroupName));
        shadowOf(grid).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("Reload", true));
        shadowOf(Looper.getMainLooper()).idle();
        CellPagerAdapter cells = (CellPagerAdapter) ((ViewPager) grid.findViewById(R.id.viewpager)).getAdapter();
        // Cell 0 holds cam1, so its label must now read Garage 2.
        assertTrue(text(((LayoutImageView) cells.getCellAt(0)).getCellView()).contains("Garage 2"));
    }

    @Test
    public void generalSettingsMoveEveryChannelOfATwoChannelCameraAndEachOfItsFavorites() throws Exception {
        String description = "devices=cam3\ncam3.name=Gate\ncam3.password=pw\ncam3.channels=2\n";
        // Both servers get the same description; the camera is added on the first and moved to the
        // second's port, and both keep running until finally.
        DeviceStandIn before = DeviceStandIn.start(description), after = DeviceStandIn.start(description);
        try {
            String params = HttpClientFactory.getInstance().createDefaultClient()
                    .fetchText("http://127.0.0.1:" + before.port("cam3") + "/cgi-bin/viewer/getparam.cgi", "root", "pw", 5000, true).text;
            int index = iViewerLayoutEditor.addCameraLayout(context, "127.0.0.1", before.port("cam3"), "root", "pw", params, Config.camerasGroupName, false);
            for (LayoutInfo channel : iViewerLayoutEditor.loadLayoutList(context, Config.camerasGroupName).getLayouts()) {
                // Each of cam3's channel layouts, matched by port, is also upserted as a default
                // layout, so the favorites group holds both channels too, as the check below
                // requires.
                if (channel != null && channel.CameraPort == before.port("cam3")) iViewerLayoutEditor.upsertDefaultLayout(context, channel);
            }

            GeneralSettings settings = Robolectric.buildActivity(GeneralSettings.class, intent(GeneralSettings.class, index)).setup().get();
            ((EditText) settings.findViewById(R.id.port)).setText("" + after.port("cam3"));
            ((EditText) settings.findViewById(R.id.password)).setText("pw");
            settings.findViewById(R.id.apply).performClick();
            // Only the port is edited; the edited layout showing the new port means apply has
            // finished.
            await(() -> iViewerLayoutEditor.getLayoutAt(context, index, Config.camerasGroupName).CameraPort == after.port("cam3"));
            for (String group : new String[]{Config.camerasGroupName, Config.favoriteGroupName}) {
                java.util.List<Integer> channels = new java.util.ArrayList<>();
                for (LayoutInfo layout : iViewerLayoutEditor.loadLayoutList(context, group).getLayouts()) {
                    if (layout != null && "Gate".equals(layout.HostName)) {
                        assertEquals(after.port("cam3"), layout.CameraPort);
                        channels.add(layout.UserSetChannel);
                    }
                }
                // Each group must hold exactly channels 1 and 2, in that order, and an entry named
                // Gate still on the old port fails the port assert above.
                assertEquals(java.util.List.of(1, 2), channels);
            }
        } finally {
            before.stop();
            after.stop();
        }
    }

    @Test
    public void orientationPreviewsAndAppliesFlipAndMirrorOrShowsTheRefusal() throws Exception {
        // Index 0 is cam1, which accepts setparam, and index 1 is cam2, which refuses it.
        for (int index = 0; index < 2; index++) {
            Activity screen = Robolectric.buildActivity(telvelia.ivewer.app.orientation.OrientationActivity.class,
                    intent(telvelia.ivewer.app.orientation.OrientationActivity.class, index)).setup().get();
            android.widget.ImageView preview = screen.findViewById(R.id.previewSnapshot);
            // the camera's snapshot, fitted; a failed one shows the (also bitmap) failure image centred
            await(() -> preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && preview.getScaleType() == android.widget.ImageView.ScaleType.FIT_CENTER);
            screen.findViewById(R.id.orientationFlipButton).performClick();
            screen.findViewById(R.id.orientationMirrorButton).performClick();
            // Flip and mirror are toggled first and the title view is tapped after them; the
            // camera's values are checked only after that.
            screen.findViewById(R.id.orientationTitleView).performClick();
            if (index == 0) {
                DeviceStandIn.Device cam = devices.device("cam1");
                await(() -> "1".equals(cam.param("videoin_c0_flip")) && "1".equals(cam.param("videoin_c0_mirror")));
            } else {
                View failed = screen.findViewById(R.id.orientationSuccessOrFailedView);
                await(failed::isShown);
                assertTrue(text(failed).contains(context.getString(R.string.Failed_to_apply)));
                // cam2's flip stays 0 because its setparam.cgi request is refused.
                assertEquals("0", devices.device("cam2").param("videoin_c0_flip"));
            }
        }
    }

    @Test
    public void focusNearFarAndAFullRangeScanShowTheCamerasAnswer() throws Exception {
        Activity screen = Robolectric.buildActivity(FocusAdjustmentActivity.class, intent(FocusAdjustmentActivity.class, 0)).setup().get();
        DeviceStandIn.Device cam = devices.device("cam1");
        View focus = screen.findViewById(R.id.leftSlider);
        Slider slider = focus.findViewById(R.id.slider);
        // The slider must first load the motor position 50, with 100 as its top value.
        await(() -> slider.getValue() == 50 && slider.getValueTo() == 100);

        // Near, near, far, each waiting for the motor value to change: 50 becomes 49, then 48,
        // then 49 again.
        for (int step : new int[]{R.id.iconStart, R.id.iconStart, R.id.iconEnd}) {
            String before = cam.param("remote_focus_focus_motor");
            focus.findViewById(step).performClick();
            await(() -> !before.equals(cam.param("remote_focus_focus_motor")));
        }
        assertEquals("49", cam.param("remote_focus_focus_motor"));
        await(() -> slider.getValue() == 49);

        // The top switch is turned on before the button is pressed, and the test then waits for a
        // request containing function=scan.
        screen.findViewById(R.id.topItem).findViewById(R.id.switchView).performClick();
        screen.findViewById(R.id.solidButton).performClick();
        await(() -> cam.requests().stream().anyMatch(r -> r.contains("function=scan")));
        // After the scan the slider is back at 50 and the button status has returned to Normal.
        await(() -> slider.getValue() == 50 && ((ButtonSolidLargePrimary) screen.findViewById(R.id.solidButton)).getStatus() == ButtonStatus.Normal);
    }
}
