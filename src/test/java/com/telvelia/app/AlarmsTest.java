/*
 * Robolectric tests that drive AlarmListActivity and AlarmManagementActivity against a local
 * DeviceStandIn server describing one NVR with three alarms. Before each test a fresh server
 * starts and a DeviceInfo pointing at it is selected; the server is stopped afterwards. Tests poll
 * with the shared await helper until the background loads reach the list adapters. They then force
 * measure and layout so that view holders exist before any click.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.telvelia.app.NotificationsTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DeviceStandIn;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

/** An NVR's alarms on the device stand-in: the alarm list and its detail, and alarm management. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private DeviceStandIn devices;

    @Before
    public void selectNvr() throws Exception {
        // Alarm 2 is disabled and alarm 3 is Closed; the list test expects two rows, so the Closed
        // alarm is left out, while management shows four rows: row 0 switches all alarms and rows
        // 1 to 3 each switch one alarm.
        devices = DeviceStandIn.start("devices=nvr1\nnvr1.kind=nvr\nnvr1.password=pw\nnvr1.alarm1.name=Door open\n"
                + "nvr1.alarm1.channel=2\nnvr1.alarm2.name=Hall motion\nnvr1.alarm2.enable=false\n"
                + "nvr1.alarm3.name=Old alarm\nnvr1.alarm3.state=Closed\n");
        DeviceInfo nvr = new DeviceInfo();
        nvr.UID = "nvr1";
        nvr.Name = "Office";
        nvr.Type = Config.TYPE_SERVER;
        nvr.IP = "127.0.0.1";
        // The port comes from the server started above, so the device must be built after start().
        nvr.Port = devices.port("nvr1");
        nvr.UserName = "root";
        nvr.UserPassword = "pw";
        // The selection is static, so the activities under test find this NVR without any intent
        // extras.
        DeviceListAdapter2.setSelectedDevice(nvr);
    }

    @After
    public void stop() {
        devices.stop();
    }

    @Test
    public void alarmListShowsTheOpenAlarmsAndATapOpensOnesDetail() throws Exception {
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.alarmRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out at a fixed 480x800 creates the view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling runs the queued main-looper work, so the fragment transaction that shows the
        // detail finishes before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Door open", ((TextView) activity.findViewById(R.id.eventInfoTextView)).getText().toString());
        assertEquals("Office", ((TextView) activity.findViewById(R.id.deviceNameTextView)).getText().toString());
        // The 2 comes from nvr1.alarm1.channel, which the detail fragment turns into text with
        // String.valueOf.
        assertEquals("2", ((TextView) activity.findViewById(R.id.channelTextView)).getText().toString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back pops the detail, after which no fragment tagged detail is left.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("detail"));
    }

    @Test
    public void theAlarmDetailKeepsItsAlarmWhenTheScreenIsRebuilt() throws Exception {
        ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.alarmRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity; the detail's alarm survives only through
        // the fragment's saved instance state.
        AlarmListActivity rebuilt = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Door open", ((TextView) rebuilt.findViewById(R.id.eventInfoTextView)).getText().toString());
        assertEquals("Office", ((TextView) rebuilt.findViewById(R.id.deviceNameTextView)).getText().toString());
    }

    @Test
    public void alarmManagementSwitchesOneAlarmThenAll() throws Exception {
        AlarmManagementActivity activity = Robolectric.buildActivity(AlarmManagementActivity.class,
                new Intent().putExtra("DeviceID", "nvr1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 0 starts unchecked because alarm 2 is off, and row 2 is alarm 2 itself.
        assertFalse(row(list, 0).isChecked());
        assertFalse(row(list, 2).isChecked());

        row(list, 2).performClick();
        // Switching row 2 writes enable=true for alarm 2 on the server; with every alarm now on,
        // row 0 should turn checked.
        await(() -> "true".equals(devices.device("nvr1").alarm(2).get("enable")));
        // laidOut re-lays the list inside the poll so that rebound rows are read; it always
        // returns true, so it only adds that side effect.
        await(() -> laidOut(list) && row(list, 0).isChecked());
        row(list, 0).performClick();
        // Row 0 then switches all alarms off, which is checked here on alarms 1 and 3.
        await(() -> "false".equals(devices.device("nvr1").alarm(1).get("enable"))
                && "false".equals(devices.device("nvr1").alarm(3).get("enable")));
        await(() -> laidOut(list) && !row(list, 1).isChecked() && !row(list, 2).isChecked());
    }

    private static boolean laidOut(RecyclerView list) {
        list.layout(0, 0, 480, 800);
        return true;
    }

    private static Switch row(RecyclerView list, int position) {
        // The row must already be laid out; otherwise the view holder is null and this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.alarm_switch);
    }
}
