package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telvelia.view.PlaybackRecordBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;
import telvelia.ivewer.app.CameraRecordQueryTask;
import telvelia.ivewer.app.CameraRecordSearchTask;
import telvelia.ivewer.app.QueryONVIFPlaybackRecord;
import telvelia.ivewer.app.RecordInfoTask;
import telvelia.ivewer.app.StationRecordSearchTask;
import telvelia.iviewer2.app.R;

/**
 * Record search of a stand-in camera holding two recordings on 5 March 2026 and of an NVR whose
 * camera holds one, joined as the single view joins them: the camera's clock first, then the
 * search, its clips onto the record bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private static final String DAY = "2026-03-05T";
    private DeviceStandIn devices;
    private PlaybackRecordBar bar;

    @Before
    public void start() throws Exception {
        String records = DAY + "09:00:00/" + DAY + "10:00:00," + DAY + "13:00:00/" + DAY + "14:30:00";
        devices = DeviceStandIn.start("devices=cam1,nvr1\ncam1.password=pw\ncam1.records=" + records
                + "\nnvr1.kind=nvr\nnvr1.password=pw\nnvr1.cam1.records=" + DAY + "20:00:00/" + DAY + "21:00:00\n");
        bar = new PlaybackRecordBar(RuntimeEnvironment.getApplication(), null);
        PlaybackManager.recordName = null;
    }

    @After
    public void stop() {
        devices.stop();
    }

    private static long at(String time) {
        return Instant.parse(DAY + time + "Z").toEpochMilli();
    }

    private LayoutInfo camera() {
        LayoutInfo info = new LayoutInfo();
        info.LayoutType = Config.LAYOUT_CAMERA;
        info.CameraIP = "127.0.0.1";
        info.CameraPort = devices.port("cam1");
        info.CameraUserName = "root";
        info.CameraUserPassword = "pw";
        return info;
    }

    /** The camera's clock, then its slices around time onto the record bar. */
    private void searchCamera(long time) throws Exception {
        LayoutInfo info = camera();
        new RecordInfoTask(info, null).execute();
        waitFor(() -> PlaybackManager.recordName != null);
        assertEquals("GMT+00:00", PlaybackManager.recordName);
        boolean[] done = {false};
        new CameraRecordSearchTask(info, time, PlaybackManager.recordName, PlaybackManager.recordType,
                PlaybackManager.recordStartTime, PlaybackManager.recordEndTime,
                new PlaybackManager(RuntimeEnvironment.getApplication(), null).getRecordSource(),
                (List<RecordClip> clips) -> { bar.setClips(clips); done[0] = true; }).execute();
        waitFor(() -> done[0]);
    }

    @Test
    public void cameraSearchPutsTheDaysRecordsOnTheBar() throws Exception {
        searchCamera(at("12:00:00"));
        assertEquals(at("09:00:00"), bar.getFinalRecord().getStartTime());
        assertEquals(at("14:30:00"), bar.getFinalRecord().getEndTime());
        assertTrue(bar.hasRecord(at("09:30:00")));
        assertFalse(bar.hasRecord(at("16:00:00")));
    }

    @Test
    public void aDayWithoutRecordsLeavesTheBarEmpty() throws Exception {
        searchCamera(at("12:00:00") + 3 * 86400000L);
        assertNull(bar.getFinalRecord());
    }

    @Test
    public void onvifSearchFindsTheRecordingStates() throws Exception {
        boolean[] done = {false};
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
    public void stationSearchFindsItsCamerasRecords() throws Exception {
        LayoutInfo info = new LayoutInfo();
        info.LayoutType = Config.LAYOUT_STATION;
        info.ServerIP = "127.0.0.1";
        info.ServerPort = devices.port("nvr1");
        info.ServerUserName = "root";
        info.ServerUserPassword = "pw";
        info.RtspName = new String[] {"/Media/Streaming?camera=C_1&profile=0"};
        boolean[] done = {false};
        new StationRecordSearchTask("", null, info, at("12:00:00"), data -> { bar.parseClips(data, 0, 0); done[0] = true; }).execute();
        waitFor(() -> done[0]);
        assertEquals(at("20:00:00"), bar.getFinalRecord().getStartTime());
        assertEquals(at("21:00:00"), bar.getFinalRecord().getEndTime());
    }

    @Test
    public void exportStatusShowsThatNoExportRuns() {
        Intent drawer = new Intent().putExtra("playbackTime", 0).putExtra("mvaasMode", false);
        VideoExportActivity page = Robolectric.buildActivity(VideoExportActivity.class, drawer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.no_video_export), page.viewModel.statusText.get());
        assertFalse(page.findViewById(R.id.continueButton).isEnabled());
        page.findViewById(R.id.nextButton).performClick();
        assertTrue(page.isFinishing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
