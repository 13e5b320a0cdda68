/*
 * Checks that the digital-output list reflects the NVR's current output states and that tapping a
 * row switches the output on the device. A DeviceStandIn serves one NVR with two outputs, the
 * second already on. A matching DeviceInfo is handed to the activity through DeviceListAdapter2's
 * static selected device. The test then checks the row count and the second switch, clicks the
 * first row, and waits until the server's do1 parameter and the adapter both show it on. waitFor
 * alternates real sleeps with advancing the main looper, so that background replies reach the UI.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DeviceStandIn;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

/** The NVR's digital outputs: polled each second, a tapped row switches that output on the device. */
@RunWith(RobolectricTestRunner.class)
public class DOListActivityTest {
    private DeviceStandIn devices;

    @After
    public void stop() {
        devices.stop();
    }

    @Test
    public void showsOutputsAndTogglesOne() throws Exception {
        // do=2 yields the two rows counted below, and param.do2=1 starts the second output on,
        // which is what the switch check expects; do1 is left unset, so row 0 starts off.
        devices = DeviceStandIn.start("devices=nvr1\nnvr1.kind=nvr\nnvr1.password=pw\nnvr1.do=2\nnvr1.param.do2=1\n");
        DeviceInfo nvr = new DeviceInfo();
        nvr.IP = "127.0.0.1";
        nvr.Port = devices.port("nvr1");
        nvr.UserName = "root";
        nvr.UserPassword = "pw";
        nvr.DONum = 2;
        // The device is set before the activity is built, so the activity's setup sees this NVR
        // and its port.
        DeviceListAdapter2.setSelectedDevice(nvr);
        ActivityController<DOListActivity> c = Robolectric.buildActivity(DOListActivity.class).setup();
        ListView list = c.get().getListView();
        assertEquals(2, list.getCount());
        waitFor(() -> list.getAdapter().getItem(1).equals(true));
        // ListView creates child rows only after measure and layout; without these steps
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(((Switch) list.getChildAt(1).findViewById(R.id.doSwitch)).isChecked());

        // Row 0 is the output that starts off, so the click must turn it on: first on the server
        // as do1 = "1", then in the adapter after a later poll.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> "1".equals(devices.device("nvr1").param("do1")));
        waitFor(() -> list.getAdapter().getItem(0).equals(true));
        c.pause();
    }

    /**
     * Runs at most 100 rounds of a 50 ms real sleep plus 100 ms of looper time, about 5 s of wall
     * time; the final assert fails the test if the condition never held.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
