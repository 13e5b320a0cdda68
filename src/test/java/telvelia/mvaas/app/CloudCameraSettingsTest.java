/*
 * Robolectric tests that walk the app from first launch through cloud sign-in to one camera's
 * settings hub and its screens. One PortalStandIn and one DeviceStandIn are shared by every test
 * in the class. The servers start once; before each test, pointAtPortal resets the app's static
 * singletons and writes the portal and register addresses, so each hub() call signs in from
 * scratch. Because the device server lives for the whole class, a parameter changed by one test
 * stays visible to later tests. eventAlarmDetailNamesATemperatureTrigger sets its change back in a
 * finally block.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telvelia.mvaas.app.CloudAccountTest.await;
import static telvelia.mvaas.app.CloudAccountTest.awaitStarted;
import static telvelia.mvaas.app.CloudAccountTest.text;
import static telvelia.mvaas.app.CloudAccountTest.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.telvelia.app.AddDeviceTestBase;
import com.telvelia.app.Config;
import com.telvelia.app.LandingPageActivity;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.SingleViewActivity;
import com.telvelia.app.WalkthroughActivity;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.view.CellPagerAdapter;
import com.telvelia.view.LayoutImageView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceStandIn;
import standin.PortalStandIn;
import telvelia.ivewer.app.LiveViewActivity;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.camerasettings.CS_AddEventAlarmActivity;
import telvelia.mvaas.app.camerasettings.CS_AudioActivity;
import telvelia.mvaas.app.camerasettings.CS_AudioDectionActivity;
import telvelia.mvaas.app.camerasettings.CS_CameraDateTimeActivity;
import telvelia.mvaas.app.camerasettings.CS_EventAlarmDetailActivity;
import telvelia.mvaas.app.camerasettings.CS_EventAlarmsActivity;
import telvelia.mvaas.app.camerasettings.CS_InfoActivity;
import telvelia.mvaas.app.camerasettings.CS_MainActivity;
import telvelia.mvaas.app.camerasettings.CS_NightViewActivity;
import telvelia.mvaas.app.camerasettings.CS_RecordingStorageActivity;
import telvelia.mvaas.app.camerasettings.CS_SDCardRecordingsActivity;
import telvelia.mvaas.app.camerasettings.CS_TimeZoneActivity;
import telvelia.mvaas.app.camerasettings.CameraSettingsManager;

/**
 * A cloud camera's settings, reached as a user reaches them: the launcher's cloud account, the
 * sign-in on the portal stand-in, the grid's cell of the camera, the single view's settings; then
 * the hub and its screens through the P2P connection to the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCameraSettingsTest {
    /**
     * The account's email, which is also used as the owner of both cameras in camera().
     */
    static final String USER = "demo@example.com";
    static DeviceStandIn device;
    static DeviceStandIn.Device cam;
    static PortalStandIn portal;

    @BeforeClass
    public static void startServers() throws Exception {
        // cam carries the parameters the settings screens read, and porch has only a name and
        // password, so the grid gets a second cell.
        device = DeviceStandIn.start(String.join("\n", "devices=cam,porch", "cam.name=Garage", "cam.password=secret",
                "cam.sdcard=31457280,3145728", "cam.volume=35,70",
                "cam.param.system_ledoff=0", "cam.param.capability_supportsd=1", "cam.param.audioin_c0_input=intmic",
                "cam.param.capability_naudioin=1", "cam.param.audioin_c0_alarm_enable=1", "cam.param.audioin_c0_mute=0",
                "cam.param.audioin_c0_alarm_level=40", "cam.param.system_timezoneindex=320", "cam.param.system_updateinterval=0",
                "cam.param.event_i0_name=Door", "cam.param.event_i0_enable=1", "cam.param.event_i0_trigger=motion",
                "cam.param.capability_localstorage_stormgrversion=1.0.11.0", "cam.param.disk_i0_cyclic_enabled=1",
                "cam.param.disk_i0_cyclic_reserve=10", "cam.param.disk_i0_autocleanup_enabled=1",
                "cam.param.recording_i0_enable=1", "cam.param.recording_i0_source=0", "cam.param.ircutcontrol_mode=auto",
                "porch.name=Porch", "porch.password=secret2"));
        cam = device.device("cam");
        // The one account has servicePolicy true; each portal camera's httpPort is the device
        // server's port for the named device.
        portal = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + USER + "\", \"password\": \"demopass1\", \"servicePolicy\": true}],"
                + " \"cameras\": [" + camera("0002D1000007", "Garage", "secret", "cam") + ", " + camera("0002D1000008", "Porch", "secret2", "porch") + "]}");
    }

    /**
     * device must already be started, because this asks it for a port; values are joined into JSON
     * as-is, so they must not contain quotes.
     */
    private static String camera(String id, String name, String password, String played) {
        return "{\"id\": \"" + id + "\", \"name\": \"" + name + "\", \"owner\": \"" + USER + "\", \"password\": \"" + password
                + "\", \"httpPort\": " + device.port(played) + ", \"streams\": [\"live.sdp\"]}";
    }

    @AfterClass
    public static void stopServers() {
        portal.stop();
        device.stop();
    }

    /** A fresh start of the app (its cloud client built for this test's application), pointed at the portal and register stand-in. */
    @Before
    public void pointAtPortal() {
        // Nulling these static instances makes their next use build new ones for this test's
        // application.
        ReflectionHelpers.setStaticField(MVaaSAdapter.class, "instance", null);
        ReflectionHelpers.setStaticField(MVaaSFactory.class, "s_instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // no broadcast left to an earlier test's screens
        DeviceListAdapter2.setSelectedDevice(null);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "portalDomain", "http://127.0.0.1");
        SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "portalPort", portal.port());
        // The portal's port also serves as the register port, so one server answers both.
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "registerIP", "127.0.0.1");
        SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "registerPort", portal.port());
    }

    private static String cell(CellPagerAdapter cells, int index) {
        // Returns an empty string until the adapter has a cell layout and the cell has a view, so
        // await can poll this before the grid loads.
        LayoutImageView cell = cells.getCellLayout() == null ? null : (LayoutImageView) cells.getCellAt(index);
        return cell == null || cell.getCellView() == null ? "" : AddDeviceTestBase.text(cell.getCellView());
    }

    /**
     * The path to the hub: first start, cloud account, sign-in, the grid with the account's two
     * cameras, the first cell's single view, its settings; the hub once it has shown the camera's
     * state and gathered its settings.
     */
    private static CS_MainActivity hub() throws Exception {
        // Robolectric starts nothing by itself, so each following screen is built from the intent
        // its predecessor started.
        Activity landing = Robolectric.setupActivity(LandingPageActivity.class);
        Activity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        // The cloud choice leads back to the landing page, which then starts the login.
        walkthrough.findViewById(R.id.cloud_button).performClick();
        Activity again = Robolectric.buildActivity(LandingPageActivity.class, shadowOf(walkthrough).getNextStartedActivity()).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        type(login, R.id.emailInput, USER);
        type(login, R.id.passwordInput, "demopass1");
        login.findViewById(R.id.loginLayout).performClick();

        // awaitStarted(login) supplies the intent the login started after sign-in, which opens the
        // grid.
        LiveViewActivity grid = Robolectric.buildActivity(LiveViewActivity.class, awaitStarted(login)).setup().get();
        CellPagerAdapter cells = (CellPagerAdapter) ((ViewPager) grid.findViewById(R.id.viewpager)).getAdapter();
        // Cells follow the portal's camera order: Garage in cell 0, Porch in cell 1.
        await(() -> cell(cells, 0).contains("Garage") && cell(cells, 1).contains("Porch"));
        cells.getCellAt(0).performClick();
        SingleViewActivity single = Robolectric.buildActivity(SingleViewActivity.class, shadowOf(grid).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Garage", text(single, R.id.titleEdit));

        single.findViewById(R.id.settingButton).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(single).getNextStartedActivityForResult();
        assertEquals(CS_MainActivity.class.getName(), settings.intent.getComponent().getClassName());
        CS_MainActivity hub = Robolectric.buildActivity(CS_MainActivity.class, settings.intent).setup().get();
        // The layout is found from the extras that the single view passed, and the manager's
        // settings are then read for it.
        LayoutInfo layout = iViewerLayoutEditor.getLayoutInfo(hub, settings.intent.getIntExtra("LayoutIndex", -1), settings.intent.getStringExtra("GroupName"));
        CameraSettingsManager manager = CameraSettingsManager.getInstance(hub);
        // The hub counts as ready once its progress overlay is gone and the manager holds this
        // layout's settings, including SDCardReady and disk_i0_cyclic_reserve.
        await(() -> hub.findViewById(R.id.progress_layout).getVisibility() == View.GONE && manager.getSettings(layout) != null
                && manager.getSettings(layout).containsKey("SDCardReady") && manager.getSettings(layout).containsKey("disk_i0_cyclic_reserve"));
        return hub;
    }

    @Test
    public void cloudSignInShowsTheAccountsCamerasAndACellsSettingsShowTheCamera() throws Exception {
        CS_MainActivity hub = hub();
        assertTrue(((Switch) hub.findViewById(R.id.switch_status_light)).isChecked()); // system_ledoff=0: the light is on
        // The recording-storage button is visible for this camera, whose description sets
        // capability_supportsd=1.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.btn_recording_storage).getVisibility());
    }

    /**
     * The class argument must match the target of the intent the click started; nothing here
     * checks that.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) throws Exception {
        from.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, awaitStarted(from)).setup().get();
    }

    /**
     * ListView creates children only during layout, so it is laid out at 480x800 before
     * getChildAt; a position beyond the laid-out rows returns null.
     */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void hubShowsInfoAndSavesATimeZoneFoundByName() throws Exception {
        CS_MainActivity hub = hub();
        CS_InfoActivity info = open(hub, R.id.btn_info, CS_InfoActivity.class);
        assertEquals("Garage", text(info, R.id.nameEdit));
        assertEquals(cam.param("system_info_modelname"), text(info, R.id.model_name));

        CS_CameraDateTimeActivity dateTime = open(hub, R.id.btn_camera_date_time, CS_CameraDateTimeActivity.class);
        // The page shows Taipei for the described timezone index 320.
        await(() -> text(dateTime, R.id.textTimeZone).contains("Taipei"));
        CS_TimeZoneActivity zones = open(dateTime, R.id.time_zone, CS_TimeZoneActivity.class);
        type(zones, R.id.search, "berl");
        ListView list = zones.findViewById(R.id.list_time_zone);
        // Searching for berl leaves exactly one zone.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        Intent chosen = shadowOf(zones).getResultIntent();
        // Activity results are not delivered by themselves here, so the zone page's result goes to
        // the date page's pending request by hand.
        shadowOf(dateTime).receiveResult(shadowOf(dateTime).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        // Choosing Berlin writes index 40 to the camera and updates the shown zone.
        await(() -> "40".equals(cam.param("system_timezoneindex")) && text(dateTime, R.id.textTimeZone).contains("Berlin"));
    }

    @Test
    public void audioDetectionShowsItsChartAndSavesALevel() throws Exception {
        CS_EventAlarmsActivity alarms = open(hub(), R.id.btn_event_alarms, CS_EventAlarmsActivity.class);
        CS_AddEventAlarmActivity add = open(alarms, R.id.add, CS_AddEventAlarmActivity.class);
        CS_AudioDectionActivity audio = open(add, R.id.arrowAudio, CS_AudioDectionActivity.class);
        BarChart chart = audio.findViewById(R.id.chart_bar);
        // Wait until a bar holds the 35 from cam.volume, then expect 20 bars in all.
        await(() -> chart.getData().getDataSetByIndex(0).getValues().stream().anyMatch(e -> e.getY() == 35f));
        assertEquals(20, chart.getData().getDataSetByIndex(0).getValues().size());

        View handle = audio.findViewById(R.id.alarmLevel);
        long t = SystemClock.uptimeMillis();
        // Down, move and up drag the handle from y 10 to y 120 while x stays at 10.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 120}}) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        String level = text(audio, R.id.alarmLevelText);
        // The dragged level must differ from the starting 40 and then reach the camera's
        // audioin_c0_alarm_level.
        assertFalse(level.equals("40"));
        await(() -> level.equals(cam.param("audioin_c0_alarm_level")));
    }

    @Test
    public void audioDetectionHandleTappedWithoutDragKeepsTheShownLevel() throws Exception {
        CS_EventAlarmsActivity alarms = open(hub(), R.id.btn_event_alarms, CS_EventAlarmsActivity.class);
        CS_AudioDectionActivity audio = open(open(alarms, R.id.add, CS_AddEventAlarmActivity.class), R.id.arrowAudio, CS_AudioDectionActivity.class);
        // The level is read from the camera rather than assumed, since an earlier drag may have
        // changed it.
        String level = cam.param("audioin_c0_alarm_level");
        await(() -> level.equals(text(audio, R.id.alarmLevelText)));
        // Requests already recorded are skipped, so only those sent after the tap are searched.
        int sent = cam.requests().size();
        View handle = audio.findViewById(R.id.alarmLevel);
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> cam.requests().stream().skip(sent).anyMatch(r -> r.contains("audioin_c0_alarm_level")));
        // A tap without a drag still sends a level request, but the value stays the same.
        assertEquals(level, cam.param("audioin_c0_alarm_level"));
    }

    @Test
    public void eventAlarmIsAddedOpenedAndDeletedAndANamelessOneRefused() throws Exception {
        CS_EventAlarmsActivity alarms = open(hub(), R.id.btn_event_alarms, CS_EventAlarmsActivity.class);
        ListView list = alarms.findViewById(R.id.event_list);
        // The camera starts with one event, Door.
        assertEquals(1, list.getAdapter().getCount());
        CS_AddEventAlarmActivity add = open(alarms, R.id.add, CS_AddEventAlarmActivity.class);
        add.findViewById(R.id.motionDetection).performClick();
        add.findViewById(R.id.recordings).performClick();
        add.findViewById(R.id.done).performClick();
        assertEquals(R.drawable.edittext_error, shadowOf(add.findViewById(R.id.alarm_name).getBackground()).getCreatedFromResId());
        // With no name, done marks the field with the error background and sends no setparam for
        // event_i1_name.
        assertTrue(cam.requests().stream().noneMatch(r -> r.contains("setparam") && r.contains("event_i1_name")));

        type(add, R.id.alarm_name, "Garage door");
        add.findViewById(R.id.done).performClick();
        await(add::isFinishing);
        // The new event takes slot i1, after the existing i0, and motion detection is stored as
        // trigger motion.
        assertEquals("Garage door", cam.param("event_i1_name"));
        assertEquals("motion", cam.param("event_i1_trigger"));
        // The alarms list reloads on the result of its add request, which is delivered by hand
        // here.
        shadowOf(alarms).receiveResult(shadowOf(alarms).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        await(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(row(list, 1), 1, 1);
        CS_EventAlarmDetailActivity detail = Robolectric.buildActivity(CS_EventAlarmDetailActivity.class, awaitStarted(alarms)).setup().get();
        assertEquals("Garage door", text(detail, R.id.title));
        assertEquals(detail.getString(R.string.Motion_detection), text(detail, R.id.trigger_type));
        assertEquals(detail.getString(R.string.Recordings), text(detail, R.id.action_type));

        row(list, 1).findViewById(R.id.delete_btn).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        // Deleting the event clears event_i1_name on the camera.
        assertEquals("", cam.param("event_i1_name"));
    }

    @Test
    public void eventAlarmDetailNamesATemperatureTrigger() throws Exception {
        // Event i0's trigger is set to temperature directly on the camera; finally sets it back to
        // motion for later tests.
        String setparam = "http://127.0.0.1:" + device.port("cam") + "/cgi-bin/admin/setparam.cgi?event_i0_trigger=";
        HttpClientFactory.getInstance().createDefaultClient().fetchText(setparam + "temperature", "root", "secret", 5000, true);
        try {
            CS_EventAlarmsActivity alarms = open(hub(), R.id.btn_event_alarms, CS_EventAlarmsActivity.class);
            ListView list = alarms.findViewById(R.id.event_list);
            list.performItemClick(row(list, 0), 0, 0);
            CS_EventAlarmDetailActivity detail = Robolectric.buildActivity(CS_EventAlarmDetailActivity.class, awaitStarted(alarms)).setup().get();
            await(() -> detail.getString(R.string.Temperature_detection).equals(text(detail, R.id.trigger_type)));
        } finally {
            HttpClientFactory.getInstance().createDefaultClient().fetchText(setparam + "motion", "root", "secret", 5000, true);
        }
    }

    @Test
    public void addEventAlarmStaysOpenWhenTheAudioPageIsLeftWithBack() throws Exception {
        CS_AddEventAlarmActivity add = open(open(hub(), R.id.btn_event_alarms, CS_EventAlarmsActivity.class), R.id.add, CS_AddEventAlarmActivity.class);
        add.findViewById(R.id.arrowAudio).performClick();
        // Leaving the audio page with Back arrives as RESULT_CANCELED with no data, and the add
        // page must stay open.
        shadowOf(add).receiveResult(awaitStarted(add), Activity.RESULT_CANCELED, null);
        assertFalse(add.isFinishing());
    }

    @Test
    public void storagePagesShowTheCardAndFormattingAsksFirst() throws Exception {
        CS_MainActivity hub = hub();
        CS_RecordingStorageActivity storage = open(hub, R.id.btn_recording_storage, CS_RecordingStorageActivity.class);
        assertEquals(View.VISIBLE, storage.findViewById(R.id.layout_sd_card_info).getVisibility());
        // The test expects the card values 31457280 and 3145728 to show as 30 GB total and 3 GB
        // used, so 27.0 GB is available.
        assertEquals("Used 3.0 GB", text(storage, R.id.text_used));
        assertEquals("Available 27.0 GB", text(storage, R.id.text_available));

        storage.findViewById(R.id.btn_refresh_format).performClick();
        assertEquals(View.VISIBLE, storage.findViewById(R.id.messageLayout).getVisibility());
        // Format first asks in a message layout, and nothing is sent until messageButton1
        // confirms.
        assertEquals(storage.getString(R.string.The_data_will_be_deleted_permanently_Are_you_sure_you_want_to_format), text(storage, R.id.messageContext));
        assertTrue(cam.requests().stream().noneMatch(r -> r.contains("formatSD.cgi")));
        storage.findViewById(R.id.messageButton1).performClick();
        await(() -> "Used 0.0 GB".equals(text(storage, R.id.text_used)));
        assertTrue(cam.requests().stream().anyMatch(r -> r.contains("formatSD.cgi")));

        // A copy of the hub's intent with only its class changed gives this screen the same layout
        // extras.
        Intent sdIntent = new Intent(hub.getIntent()).setClass(hub, CS_SDCardRecordingsActivity.class);
        CS_SDCardRecordingsActivity sd = Robolectric.buildActivity(CS_SDCardRecordingsActivity.class, sdIntent).setup().get();
        assertEquals("Used 0.0 GB Available 30.0 GB", text(sd, R.id.text_no_sd_card_detected));
        // The description sets disk_i0_cyclic_reserve to 10 and disk_i0_cyclic_enabled to 1; the
        // page shows 10% and ON.
        assertEquals("10%", text(sd, R.id.btn_storage_space));
        assertEquals(sd.getString(R.string.ON), text(sd, R.id.text_cyclic_storage));
    }

    @Test
    public void hubScreensSetTheStatusLightNightViewAndMicrophone() throws Exception {
        CS_MainActivity hub = hub();
        assertTrue(((Switch) hub.findViewById(R.id.switch_status_light)).isChecked());
        // The switch is on while ledoff is 0, so tapping it turns the light off and ledoff becomes
        // 1.
        hub.findViewById(R.id.switch_status_light).performClick();
        await(() -> "1".equals(cam.param("system_ledoff")));

        Activity night = open(hub, R.id.btn_night_view, CS_NightViewActivity.class);
        await(() -> night.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        // Always on replaces the described auto with ircutcontrol_mode night.
        night.findViewById(R.id.always_on).performClick();
        await(() -> "night".equals(cam.param("ircutcontrol_mode")) && night.findViewById(R.id.img_always_on).getVisibility() == View.VISIBLE);

        Activity audio = open(hub, R.id.btn_audio, CS_AudioActivity.class);
        SeekBar microphone = audio.findViewById(R.id.seekbar_microphone);
        microphone.setProgress(80);
        // setProgress from code does not call onStopTrackingTouch, so the listener is called
        // directly; 80 must then reach audioin_c0_volume_internal.
        shadowOf(microphone).getOnSeekBarChangeListener().onStopTrackingTouch(microphone);
        await(() -> "80".equals(cam.param("audioin_c0_volume_internal")));
    }
}
