/*
 * Each test gets a fresh DeviceStandIn whose cam1 holds 09:00–10:00 and 13:00–14:30 on DAY, and
 * whose nvr1 has a cam1 holding 20:00–21:00. openCamera fetches the camera's parameters over HTTP,
 * adds its layout, loads the device list and opens the single view. It then waits for the static
 * PlaybackManager.recordName, which start resets so that a previous test's value cannot end that
 * wait early. play drives the date page, and waitFor alternates real sleeps with idling the main
 * looper. The ONVIF search, record-bar merge and export tests build their objects directly,
 * without a single view.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.view.PlaybackRecordBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;
import telvelia.ivewer.app.CameraRecordQueryTask;
import telvelia.ivewer.app.AddServerTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.QueryONVIFPlaybackRecord;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

/**
 * The single view's playback page over a stand-in camera holding two recordings on 5 March 2026
 * and an NVR whose camera holds one: a picked time starts playback and its search fills the
 * record bar. Also the drawer's export status page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * DAY ends in "T" so that at() and the records string can append a time; for example
     * at("09:30:00") parses "2026-03-05T09:30:00Z", a UTC instant in epoch milliseconds.
     */
    private static final String DAY = "2026-03-05T";
    private DeviceStandIn devices;

    @Before
    public void start() throws Exception {
        // Each recording is written as start/end, and commas separate the recordings.
        String records = DAY + "09:00:00/" + DAY + "10:00:00," + DAY + "13:00:00/" + DAY + "14:30:00";
        devices = DeviceStandIn.start("devices=cam1,nvr1\ncam1.password=pw\ncam1.records=" + records
                + "\nnvr1.kind=nvr\nnvr1.password=pw\nnvr1.cam1.records=" + DAY + "20:00:00/" + DAY + "21:00:00\n");
        // recordName is static and outlives a test, so it is cleared before every test.
        PlaybackManager.recordName = null;
    }

    @After
    public void stop() {
        devices.stop();
    }

    private static long at(String time) {
        return Instant.parse(DAY + time + "Z").toEpochMilli();
    }

    /**
     * Layout for cam1 with the same credentials as the server; only the ONVIF search uses it.
     */
    private LayoutInfo camera() {
        LayoutInfo info = new LayoutInfo();
        info.LayoutType = Config.LAYOUT_CAMERA;
        info.CameraIP = "127.0.0.1";
        info.CameraPort = devices.port("cam1");
        info.CameraUserName = "root";
        info.CameraUserPassword = "pw";
        return info;
    }

    /** The camera added as the add-camera screen does, opened in the single view. */
    private SingleViewActivity openCamera() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = devices.port("cam1");
        // The parameter text comes from getparam.cgi with a 5000 ms timeout and is passed to
        // addCameraLayout unchanged, as the add-camera screen would.
        String params = HttpClientFactory.getInstance().createDefaultClient()
                .fetchText("http://127.0.0.1:" + port + "/cgi-bin/viewer/getparam.cgi", "root", "pw", 5000, true).text;
        iViewerLayoutEditor.addCameraLayout(context, "127.0.0.1", port, "root", "pw", params, Config.camerasGroupName, false);
        DeviceInfoList list = DeviceInfoList.load(context, Config.iviewerDeviceKey);
        list.addDefaultDevice();
        SingleViewActivity single = open(Config.camerasGroupName, list.findDevice(Config.camerasGroupName));
        waitFor(() -> PlaybackManager.recordName != null);
        return single;
    }

    /** The group's first layout in the single view, as the grid opens it. */
    private static SingleViewActivity open(String group, DeviceInfo device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleViewActivity.class)
                .putExtra("LayoutIndex", 0).putExtra("GroupName", group).putExtra("DeviceInfo", device);
        return Robolectric.buildActivity(SingleViewActivity.class, intent).setup().get();
    }

    /** The playback page opened (from the bar, or in playback from the controller's date button), its date and time picked, then its start button. */
    private static void play(SingleViewActivity single, int day, int hour, int minute) throws Exception {
        // Outside playback the page opens from the bar's playback button; once playback runs it
        // reopens from the calendar button.
        SingleViewTest.tap(single.isPlaybackMode ? single.calendarButton : single.playbackButton);
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, day, hour, minute, 0);
        single.datePicker.setCalendar(c, single);
        SingleViewTest.tap(single.startPlaybackButton);
        // The loading bar going away marks the end of the search and of the playback start, which
        // the assertions then inspect.
        waitFor(() -> single.loadingBar.getVisibility() != View.VISIBLE);
    }

    private static String text(SingleViewActivity single, int id) {
        return ((TextView) single.findViewById(id)).getText().toString();
    }

    private static String message(SingleViewActivity single) {
        // Returns "" while the message layout is hidden, so tests compare with "" to assert that
        // no message is shown.
        return single.messageLayout.getVisibility() == View.VISIBLE ? single.messageContext.getText().toString() : "";
    }

    @Test
    public void playbackPageListsTheDaysRecordsAndPlaysATimeInOne() throws Exception {
        SingleViewActivity single = openCamera();
        play(single, 5, 9, 30);
        assertTrue(single.isPlaybackMode);
        // Expects exactly one millisecond past the picked 09:30:00, not the picked instant itself.
        assertEquals(at("09:30:00") + 1, single.playbackManager.getCurrentTime());
        // The expected final record runs from the first recording's start to the second one's end,
        // so both of the day's recordings have reached the bar.
        assertEquals(at("09:00:00"), single.playbackRecordBar.getFinalRecord().getStartTime());
        assertEquals(at("14:30:00"), single.playbackRecordBar.getFinalRecord().getEndTime());
        assertEquals("", message(single));
        SingleViewTest.tap(single.speedUpButton);
        shadowOf(Looper.getMainLooper()).idle();
        // One speed-up tap should give "2x" while date and time still read the picked moment,
        // since the looper is only idled once.
        assertEquals("2026/03/05 09:30:00 2x", text(single, R.id.date) + " " + text(single, R.id.time) + " " + text(single, R.id.speed));

        // cam1 has nothing at 20:00, because 20:00–21:00 exists only on the NVR's camera, so
        // playback reports no record at that time.
        play(single, 5, 20, 0);
        assertEquals(single.getString(R.string.no_record_at_time), message(single));

        // The date panel closed when playback started, so its cancel button takes the user back to live.
        SingleViewTest.tap(single.cancelPlaybackButton);
        assertFalse(single.isPlaybackMode);
    }

    @Test
    public void aDayWithoutRecordsSaysSo() throws Exception {
        SingleViewActivity single = openCamera();
        // 8 March has no recordings at all, so the bar stays empty and the page reports that no
        // clips exist.
        play(single, 8, 12, 0);
        assertNull(single.playbackRecordBar.getFinalRecord());
        assertEquals(single.getString(R.string.No_recording_clips), message(single));
    }

    @Test
    public void onvifSearchFindsTheRecordingStates() throws Exception {
        // the search a shared cloud camera's playback makes, onto a record bar
        PlaybackRecordBar bar = new PlaybackRecordBar(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the anonymous callback set the flag, since captured locals must
        // be effectively final.
        boolean[] done = {false};
        // The search spans 10:00 to 23:00 on DAY; partial and final results are both parsed into
        // the bar, and only onComplete sets the done flag.
        new CameraRecordQueryTask(camera(), at("10:00:00"), "GMT", 0, at("23:00:00"), new QueryONVIFPlaybackRecord.Callback() {
            @Override
            public void onComplete(String data) {
                bar.parseClips(data, 0, 0);
                done[0] = true;
            }

            @Override
            public void onPartial(String data) {
                bar.parseClips(data, 0, 0);
            }
        }).execute();
        waitFor(() -> done[0]);
        assertEquals(at("09:00:00"), bar.getFinalRecord().getStartTime());
        assertEquals(at("10:00:00"), bar.getFinalRecord().getEndTime());
    }

    @Test
    public void aSearchAroundARecordGrowsItAtBothEnds() {
        PlaybackRecordBar bar = new PlaybackRecordBar(RuntimeEnvironment.getApplication(), null);
        // The second setClips covers and extends the first clip; the same span set once on a
        // separate bar serves as the reference.
        bar.setClips(new ArrayList<>(List.of(new RecordClip(at("10:00:00"), at("11:00:00")))));
        bar.setClips(new ArrayList<>(List.of(new RecordClip(at("09:00:00"), at("12:00:00")))));
        PlaybackRecordBar whole = new PlaybackRecordBar(RuntimeEnvironment.getApplication(), null);
        whole.setClips(new ArrayList<>(List.of(new RecordClip(at("09:00:00"), at("12:00:00")))));
        assertEquals(at("12:00:00"), bar.getFinalRecord().getEndTime());
        assertTrue(bar.hasRecord(at("11:30:00")));
        // The merged bar's final record must be as wide as the reference one, within 2 px, so the
        // growth covers both ends without a gap or double counting.
        assertEquals(whole.getFinalRecord().getLayoutParams().width, bar.getFinalRecord().getLayoutParams().width, 2);
    }

    @Test
    public void stationPlaybackFindsItsCamerasRecords() throws Exception {
        DeviceInfo nvr = new DeviceInfo();
        nvr.UID = "127.0.0.1:" + devices.port("nvr1");
        nvr.IP = "127.0.0.1";
        nvr.Port = devices.port("nvr1");
        nvr.UserName = "root";
        nvr.UserPassword = "pw";
        nvr.Type = Config.TYPE_SERVER;
        boolean[] added = {false};
        new AddServerTask(nvr, 5000, (code, server, stations) -> added[0] = true, 1, false, null).execute();
        waitFor(() -> added[0]);
        SingleViewActivity single = open(nvr.UID, nvr);
        // 20:30 falls inside the NVR camera's 20:00–21:00 recording, so the search should find
        // that record and show no message.
        play(single, 5, 20, 30);
        assertEquals(at("20:00:00"), single.playbackRecordBar.getFinalRecord().getStartTime());
        assertEquals(at("21:00:00"), single.playbackRecordBar.getFinalRecord().getEndTime());
        assertEquals("", message(single));
    }

    @Test
    public void exportStatusShowsThatNoExportRuns() {
        // These extras mirror those the drawer sends; with nothing being exported the page shows
        // its idle status.
        Intent drawer = new Intent().putExtra("playbackTime", 0).putExtra("mvaasMode", false);
        VideoExportActivity page = Robolectric.buildActivity(VideoExportActivity.class, drawer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.no_video_export), page.viewModel.statusText.get());
        // With no export running, continue stays disabled and next only closes the page.
        assertFalse(page.findViewById(R.id.continueButton).isEnabled());
        page.findViewById(R.id.nextButton).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theResultButtonClosesTheExportPage() {
        VideoExportActivity page = Robolectric.buildActivity(VideoExportActivity.class).setup().get();
        page.findViewById(R.id.resultButton).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Runs at most 100 rounds of a 50 ms sleep followed by a main-looper idle, about 5 s, before
     * the final assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
