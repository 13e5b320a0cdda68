package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.iviewer2.app.R;

/** The crowd control page: what the counting plugin's events say, it shows. */
@RunWith(RobolectricTestRunner.class)
public class CrowdControlTest {

    /** A plugin event as the device's plugin server frames it (STX json ETX). */
    private static String event(String type, Object... info) throws Exception {
        JSONObject extra = new JSONObject();
        for (int i = 0; i < info.length; i += 2) extra.put((String) info[i], info[i + 1]);
        JSONObject event = new JSONObject().put("EventType", type).put("EventExtraInfo", extra.toString());
        JSONObject data = new JSONObject().put("Event", event.toString());
        return "\u0002" + new JSONObject().put("cmd", "PluginEvents").put("data", data.toString()) + "\u0003";
    }

    private static String text(CrowdControlActivity page, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOccupancyAndAvailableSpaceTheEventsReport() throws Exception {
        DeviceInfo device = new DeviceInfo();
        device.UID = "0002D100000C";
        DeviceInfoList list = new DeviceInfoList();
        list.addDevice(device);
        DeviceInfoList.saveList(RuntimeEnvironment.getApplication(), list, "crowd");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdControlActivity.class)
                .putExtra("deviceListName", "crowd").putExtra("deviceListIndex", 0);
        CrowdControlActivity page = Robolectric.buildActivity(CrowdControlActivity.class, intent).setup().get();
        text(page, R.id.countLabel);
        assertEquals(View.VISIBLE, page.findViewById(R.id.loadingLayout).getVisibility());

        CrowdControlManager manager = CrowdControlManager.getInstance(page);
        manager.handleMessage(event("CrowdControlConfig", "AllowedOccupancy", 50, "CautionOccupancy", 40));
        manager.handleMessage(event("CrowdControlStatus", "People", 20, "Status", 1, "CountingCamStatus", 1));
        assertEquals("20", text(page, R.id.countLabel));
        assertEquals("ENTER", text(page, R.id.statusText));
        assertEquals("50", text(page, R.id.capacityText));
        assertEquals(View.GONE, page.findViewById(R.id.loadingLayout).getVisibility());

        page.findViewById(R.id.btn_available).performClick();
        assertEquals("30", text(page, R.id.countLabel));
        // the limit lowered on the device: the available space follows it, and a full room says stop
        manager.handleMessage(event("CrowdControlConfig", "AllowedOccupancy", 25, "CautionOccupancy", 20));
        manager.handleMessage(event("CrowdControlStatus", "People", 26, "Status", 3, "CountingCamStatus", 1));
        assertEquals("0", text(page, R.id.countLabel));
        assertEquals("STOP", text(page, R.id.statusText));
    }
}
