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

import com.github.mikephil.charting.charts.BarChart;
import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;
import telvelia.ivewer.app.DeviceInfo;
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

/** A cloud camera's settings, from the hub, through the P2P connection to the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudCameraSettingsTest {
    static final String UID = "0002D1000007";
    static DeviceStandIn device;
    static DeviceStandIn.Device cam;
    String group;
    LayoutInfo layout;

    @BeforeClass
    public static void startCamera() throws Exception {
        device = DeviceStandIn.start(String.join("\n", "devices=cam", "cam.name=Garage", "cam.password=secret",
                "cam.sdcard=31457280,3145728", "cam.volume=35,70",
                "cam.param.system_ledoff=0", "cam.param.capability_supportsd=1", "cam.param.audioin_c0_input=intmic",
                "cam.param.capability_naudioin=1", "cam.param.audioin_c0_alarm_enable=1", "cam.param.audioin_c0_mute=0",
                "cam.param.audioin_c0_alarm_level=40", "cam.param.system_timezoneindex=320", "cam.param.system_updateinterval=0",
                "cam.param.event_i0_name=Door", "cam.param.event_i0_enable=1", "cam.param.event_i0_trigger=motion",
                "cam.param.capability_localstorage_stormgrversion=1.0.11.0", "cam.param.disk_i0_cyclic_enabled=1",
                "cam.param.disk_i0_cyclic_reserve=10", "cam.param.disk_i0_autocleanup_enabled=1",
                "cam.param.recording_i0_enable=1", "cam.param.recording_i0_source=0", "cam.param.ircutcontrol_mode=auto"));
        cam = device.device("cam");
    }

    @AfterClass
    public static void stopCamera() {
        device.stop();
    }

    /** The cloud camera as the app keeps it, connected over P2P as the live grid connects it. */
    @Before
    public void cloudCamera() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        layout = iViewerLayoutEditor.createDefaultLayoutInfo();
        layout.CameraID = UID;
        layout.HostName = "Garage";
        layout.ModelName = cam.param("system_info_modelname");
        layout.LayoutType = 3;
        layout.CameraPort = cam.port();
        layout.CameraUserName = "root";
        layout.CameraUserPassword = "secret";
        layout.RtspName[0] = "live.sdp";
        layout.Resolutin[0] = "1920x1080";
        layout.UserSetChannel = 1;
        layout.sProtocol = new String[] {"v2"};
        LayoutInfoList list = new LayoutInfoList();
        list.getLayouts().add(layout);
        group = Config.mvaasCamerasKey + "@" + LoginActivity.getCachedUser(context);
        iViewerLayoutEditor.saveLayoutList(context, list, group);
        IP2PConnectionHelper p2p = MVaaSAdapter.getInstance(context).getP2pHelper();
        if (!p2p.isOnline(UID)) p2p.isRegistered(UID);
        await(() -> p2p.isOnline(UID));
    }

    /** The hub once it has shown the camera's state and gathered its settings. */
    private CS_MainActivity hub() throws Exception {
        DeviceInfo info = new DeviceInfo();
        info.UID = UID;
        info.Type = Config.threeValue;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CS_MainActivity.class)
                .putExtra("LayoutIndex", 0).putExtra("GroupName", group).putExtra("DeviceInfo", info);
        CS_MainActivity hub = Robolectric.buildActivity(CS_MainActivity.class, intent).setup().get();
        CameraSettingsManager settings = CameraSettingsManager.getInstance(hub);
        await(() -> hub.findViewById(R.id.progress_layout).getVisibility() == View.GONE && settings.getSettings(layout) != null
                && settings.getSettings(layout).containsKey("SDCardReady") && settings.getSettings(layout).containsKey("disk_i0_cyclic_reserve"));
        return hub;
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) throws Exception {
        from.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, awaitStarted(from)).setup().get();
    }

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
        await(() -> text(dateTime, R.id.textTimeZone).contains("Taipei"));
        CS_TimeZoneActivity zones = open(dateTime, R.id.time_zone, CS_TimeZoneActivity.class);
        type(zones, R.id.search, "berl");
        ListView list = zones.findViewById(R.id.list_time_zone);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        Intent chosen = shadowOf(zones).getResultIntent();
        shadowOf(dateTime).receiveResult(shadowOf(dateTime).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        await(() -> "40".equals(cam.param("system_timezoneindex")) && text(dateTime, R.id.textTimeZone).contains("Berlin"));
    }

    @Test
    public void audioDetectionShowsItsChartAndSavesALevel() throws Exception {
        CS_EventAlarmsActivity alarms = open(hub(), R.id.btn_event_alarms, CS_EventAlarmsActivity.class);
        CS_AddEventAlarmActivity add = open(alarms, R.id.add, CS_AddEventAlarmActivity.class);
        CS_AudioDectionActivity audio = open(add, R.id.arrowAudio, CS_AudioDectionActivity.class);
        BarChart chart = audio.findViewById(R.id.chart_bar);
        await(() -> chart.getData().getDataSetByIndex(0).getValues().stream().anyMatch(e -> e.getY() == 35f));
        assertEquals(20, chart.getData().getDataSetByIndex(0).getValues().size());

        View handle = audio.findViewById(R.id.alarmLevel);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 120}}) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        String level = text(audio, R.id.alarmLevelText);
        assertFalse(level.equals("40"));
        await(() -> level.equals(cam.param("audioin_c0_alarm_level")));
    }

    @Test
    public void eventAlarmIsAddedOpenedAndDeletedAndANamelessOneRefused() throws Exception {
        CS_EventAlarmsActivity alarms = open(hub(), R.id.btn_event_alarms, CS_EventAlarmsActivity.class);
        ListView list = alarms.findViewById(R.id.event_list);
        assertEquals(1, list.getAdapter().getCount());
        CS_AddEventAlarmActivity add = open(alarms, R.id.add, CS_AddEventAlarmActivity.class);
        add.findViewById(R.id.motionDetection).performClick();
        add.findViewById(R.id.recordings).performClick();
        add.findViewById(R.id.done).performClick();
        assertEquals(R.drawable.edittext_error, shadowOf(add.findViewById(R.id.alarm_name).getBackground()).getCreatedFromResId());
        assertTrue(cam.requests().stream().noneMatch(r -> r.contains("setparam") && r.contains("event_i1_name")));

        type(add, R.id.alarm_name, "Garage door");
        add.findViewById(R.id.done).performClick();
        await(add::isFinishing);
        assertEquals("Garage door", cam.param("event_i1_name"));
        assertEquals("motion", cam.param("event_i1_trigger"));
        shadowOf(alarms).receiveResult(shadowOf(alarms).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        await(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(row(list, 1), 1, 1);
        CS_EventAlarmDetailActivity detail = Robolectric.buildActivity(CS_EventAlarmDetailActivity.class, awaitStarted(alarms)).setup().get();
        assertEquals("Garage door", text(detail, R.id.title));
        assertEquals(detail.getString(R.string.Motion_detection), text(detail, R.id.trigger_type));
        assertEquals(detail.getString(R.string.Recordings), text(detail, R.id.action_type));

        row(list, 1).findViewById(R.id.delete_btn).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("", cam.param("event_i1_name"));
    }

    @Test
    public void storagePagesShowTheCardAndFormattingAsksFirst() throws Exception {
        CS_MainActivity hub = hub();
        CS_RecordingStorageActivity storage = open(hub, R.id.btn_recording_storage, CS_RecordingStorageActivity.class);
        assertEquals(View.VISIBLE, storage.findViewById(R.id.layout_sd_card_info).getVisibility());
        assertEquals("Used 3.0 GB", text(storage, R.id.text_used));
        assertEquals("Available 27.0 GB", text(storage, R.id.text_available));

        storage.findViewById(R.id.btn_refresh_format).performClick();
        assertEquals(View.VISIBLE, storage.findViewById(R.id.messageLayout).getVisibility());
        assertEquals(storage.getString(R.string.The_data_will_be_deleted_permanently_Are_you_sure_you_want_to_format), text(storage, R.id.messageContext));
        assertTrue(cam.requests().stream().noneMatch(r -> r.contains("formatSD.cgi")));
        storage.findViewById(R.id.messageButton1).performClick();
        await(() -> "Used 0.0 GB".equals(text(storage, R.id.text_used)));
        assertTrue(cam.requests().stream().anyMatch(r -> r.contains("formatSD.cgi")));

        Intent sdIntent = new Intent(hub.getIntent()).setClass(hub, CS_SDCardRecordingsActivity.class);
        CS_SDCardRecordingsActivity sd = Robolectric.buildActivity(CS_SDCardRecordingsActivity.class, sdIntent).setup().get();
        assertEquals("Used 0.0 GB Available 30.0 GB", text(sd, R.id.text_no_sd_card_detected));
        assertEquals("10%", text(sd, R.id.btn_storage_space));
        assertEquals(sd.getString(R.string.ON), text(sd, R.id.text_cyclic_storage));
    }

    @Test
    public void hubScreensSetTheStatusLightNightViewAndMicrophone() throws Exception {
        CS_MainActivity hub = hub();
        assertTrue(((Switch) hub.findViewById(R.id.switch_status_light)).isChecked());
        hub.findViewById(R.id.switch_status_light).performClick();
        await(() -> "1".equals(cam.param("system_ledoff")));

        Activity night = open(hub, R.id.btn_night_view, CS_NightViewActivity.class);
        night.findViewById(R.id.always_on).performClick();
        await(() -> "night".equals(cam.param("ircutcontrol_mode")) && night.findViewById(R.id.img_always_on).getVisibility() == View.VISIBLE);

        Activity audio = open(hub, R.id.btn_audio, CS_AudioActivity.class);
        SeekBar microphone = audio.findViewById(R.id.seekbar_microphone);
        microphone.setProgress(80);
        shadowOf(microphone).getOnSeekBarChangeListener().onStopTrackingTouch(microphone);
        await(() -> "80".equals(cam.param("audioin_c0_volume_internal")));
    }
}
