/*
 * Runs the camera single view end to end against a DeviceStandIn serving one camera over HTTP on a
 * loopback port. addCamera stores the camera the way the add-camera screen does, openFromGrid
 * walks from the landing page through the live grid and a cell tap to SingleViewActivity, and tap
 * and swipe act on controls as a finger would. The camera's log of received requests and its
 * parameters are what the tests check, polled by await because commands go out off the main
 * thread. Every test must call addCamera first, since stop reads devices.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvelia.camkeeper.StreamingGLSurfaceView;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.view.CellPagerAdapter;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyCanvas;

import standin.DeviceStandIn;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.LiveViewActivity;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

/** The single view of a stand-in camera, opened from the live grid: PTZ, presets, outputs, info, snapshot, counting. */
@RunWith(RobolectricTestRunner.class)
public class SingleViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DeviceStandIn devices;

    @After
    public void stop() {
        // Stops the camera's server and clears the static selected device so it cannot leak into
        // the next test.
        devices.stop();
        DeviceListAdapter2.setSelectedDevice(null);
    }

    /** A camera added as the add-camera screen does, stored with the password given. */
    private void addCamera(String password) throws Exception {
        // One camera with PTZ, the presets Door and Gate, two digital outputs and the counting
        // capability; the tests below rely on each of these.
        devices = DeviceStandIn.start("devices=cam1\ncam1.name=Front door\ncam1.model=FD8166\ncam1.password=pw\n"
                + "cam1.ptz=1\ncam1.presets=Door,Gate\ncam1.do=2\ncam1.param.network_rtsp_s0_accessname=live1s1.sdp\ncam1.param.capability_c0_vca_counting=1\n");
        int port = devices.port("cam1");
        // Parameters are always fetched with the camera's own password pw, whatever password is
        // passed, so a wrong password only affects the commands sent later.
        String params = HttpClientFactory.getInstance().createDefaultClient()
                .fetchText("http://127.0.0.1:" + port + "/cgi-bin/viewer/getparam.cgi", "root", "pw", 5000, true).text;
        // The layout keeps the password argument; this is the password the single view later sends
        // with its commands.
        iViewerLayoutEditor.addCameraLayout(context, "127.0.0.1", port, "root", password, params, Config.camerasGroupName, false);
        DeviceInfoList list = DeviceInfoList.load(context, Config.iviewerDeviceKey);
        list.addDefaultDevice();
        // The list is saved after addDefaultDevice so the screens that load it later see the
        // cameras group.
        DeviceInfoList.saveList(context, list, Config.iviewerDeviceKey);
        // With this launch mode the landing page starts the live grid; snapshot mode is switched
        // on as well.
        SharedPreferencesUtils.putInt(context, Config.PREFS_NAME, "launch_mode", Config.iviewerLaunchMode);
        SharedPreferencesUtils.putBoolean(context, Config.PREFS_NAME, "liveview_snapshot", true);
    }

    /** From the launcher to the grid of the cameras group, then a tap on the camera's cell. */
    private SingleViewActivity openFromGrid() {
        Activity landing = Robolectric.setupActivity(LandingPageActivity.class);
        LiveViewActivity grid = Robolectric.buildActivity(LiveViewActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        grid.findViewById(R.id.btn_list).performClick();
        // The device list screen is never built: its result is delivered by hand, with the cameras
        // group set as the selected device and Reload asking the grid to rebuild its cells.
        ShadowActivity.IntentForResult list = shadowOf(grid).getNextStartedActivityForResult();
        DeviceListAdapter2.setSelectedDevice(DeviceInfoList.load(context, Config.iviewerDeviceKey).findDevice(Config.camerasGroupName));
        shadowOf(grid).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("Reload", true));
        // Idling lets the reload's posted work run so that the pager's cells exist before cell 0
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((CellPagerAdapter) ((ViewPager) grid.findViewById(R.id.viewpager)).getAdapter()).getCellAt(0).performClick();
        ShadowActivity.IntentForResult single = shadowOf(grid).getNextStartedActivityForResult();
        // The grid opens the single view for a result with request code 1002.
        assertEquals(1002, single.requestCode);
        return Robolectric.buildActivity(SingleViewActivity.class, single.intent).setup().get();
    }

    /** Waits up to 5 s for done; failing, tells what the camera was sent. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 turns of 50 ms, about 5 s; the main looper is idled each turn so results
        // posted from background threads reach the views.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On failure the message lists every request the camera received.
        assertTrue(sent(), done.getAsBoolean());
    }

    private String sent() {
        // Requests are joined by newlines so tests can search them all with one contains call.
        return String.join("\n", devices.device("cam1").requests());
    }

    /**
     * A tap on a control as a user makes it: the control shows on the screen and can be used. A
     * button of the bottom bar is first scrolled into sight, as a user swipes the bar.
     */
    static void tap(View view) {
        // Idling first applies pending layout and visibility changes before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Bottom-bar buttons sit two levels under a HorizontalScrollView; scrolling it to the
        // button's left edge brings the button on screen, or the visible-rect check below would
        // fail for buttons past the bar's end.
        if (view.getParent().getParent() instanceof HorizontalScrollView)
            ((View) view.getParent().getParent()).scrollTo(view.getLeft(), 0);
        assertTrue(view + " is not shown", view.isShown() && view.getGlobalVisibleRect(new Rect()));
        assertTrue(view + " is disabled", view.isEnabled());
        view.performClick();
    }

    private static void swipe(View view, float fromX, float toX) {
        // One gesture of down, a move to the midpoint and up, 50 ms apart at y=200; for 400 to 100
        // the move goes through 250.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void aTappedCellOpensItsCameraWithPtzPresetsAndOutputs() throws Exception {
        addCamera("pw");
        SingleViewActivity single = openFromGrid();
        assertEquals("Front door", ((TextView) single.findViewById(R.id.titleEdit)).getText().toString());

        tap(single.ptzButton); // the PTZ camera's column opens over the video
        // The two opposite swipes over the video are expected to send move=left and move=right
        // between them.
        swipe(single.streamingController, 400, 100);
        swipe(single.streamingController, 100, 400);
        SeekBar zoom = single.findViewById(R.id.seekbar_v_zoom);
        // Idling lays out the zoom bar so getWidth is no longer zero when the swipe positions are
        // computed.
        shadowOf(Looper.getMainLooper()).idle();
        swipe(zoom, zoom.getWidth() / 2f, zoom.getWidth()); // drawn up, then let go
        tap(single.presetButton);
        ListView presets = single.findViewById(R.id.presetListView);
        // Position 1 is Gate, the second name in cam1.presets=Door,Gate.
        presets.performItemClick(null, 1, 1);
        await(() -> sent().contains("move=left") && sent().contains("move=right") && sent().contains("zoom=tele")
                && sent().contains("recall=Gate"));
        assertFalse(sent(), sent().contains("camid=1stop")); // this camera zooms a step a command: nothing to stop

        tap(single.doButton);
        ListView outputs = single.findViewById(R.id.listviewDo);
        // Two rows, one for each output of cam1.do=2.
        assertEquals(2, outputs.getCount());
        Switch first = outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.doSwitch);
        // Checking the first row's switch is what sends the output command; the camera then stores
        // do1 as "1".
        first.setChecked(true);
        await(() -> "1".equals(devices.device("cam1").param("do1")));
    }

    @Test
    public void aCameraRefusingThePasswordShowsTheAuthorizationMessage() throws Exception {
        // The wrong password is stored in the layout, so the camera refuses the output command
        // that follows.
        addCamera("wrong");
        SingleViewActivity single = openFromGrid();
        tap(single.doButton);
        ListView outputs = single.findViewById(R.id.listviewDo);
        ((Switch) outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.doSwitch)).setChecked(true);
        await(() -> single.messageLayout.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.obtain_authorization_before_setting_do), single.messageContext.getText().toString());
    }

    @Test
    public void aSnapshotIsSavedAsAFileAndInfoShowsTheCamera() throws Exception {
        addCamera("pw");
        SingleViewActivity single = openFromGrid();
        // The write permission is granted before the tap so the snapshot can be written to shared
        // storage.
        shadowOf(single.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        tap(single.snapshotButton);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Exactly one file must appear in DCIM; a second would mean more than one snapshot was
        // written.
        await(() -> dcim.list() != null && dcim.list().length == 1);
        assertTrue(dcim.list()[0].endsWith(".jpg"));

        single.deviceInfo.Type = Config.DEVICE_TYPE_SHARED; // a camera shared with this user: settings give its info
        tap(single.settingButton);
        Intent info = shadowOf(single).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        String shown = AddDeviceTestBase.text(screen.getWindow().getDecorView());
        // FD8166 and Front door are the model and name given in addCamera's camera description.
        assertTrue(shown, shown.contains("FD8166") && shown.contains("Front door"));
    }

    @Test
    public void countingDataFromTheStreamIsDrawnOverIt() throws Exception {
        addCamera("pw");
        SingleViewActivity single = openFromGrid();
        tap(single.trackButton);
        ListView panel = single.findViewById(R.id.listviewTrack);
        ((Switch) panel.getAdapter().getView(0, null, panel).findViewById(R.id.doSwitch)).setChecked(true);
        ((StreamingGLSurfaceView) single.streamingController.getChildAt(0)).TrackCallback(1,
                "{\"objects\":[{\"id\":3,\"label\":\"person\",\"box\":[0.25,0.25,0.5,0.5],\"dwell\":3725}]}");
        // The overlay is the last child of the streaming controller, added above the video.
        View overlay = single.streamingController.getChildAt(single.streamingController.getChildCount() - 1);
        // ShadowLegacyCanvas records drawText calls rather than pixels, so the overlay is drawn
        // again on each poll until a text event is recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        await(() -> { overlay.draw(canvas); return drawn.getTextHistoryCount() > 0; });
        // Dwell 3725 is 3600 + 120 + 5, so it shows as 1h 2m with the seconds dropped.
        assertEquals("person 3 1h 2m", drawn.getDrawnTextEvent(0).text); // the tracked person's label and time
    }
}
