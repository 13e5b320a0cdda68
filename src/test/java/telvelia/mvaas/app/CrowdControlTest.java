/*
 * Opens CrowdControlActivity for one device saved in a device list named "crowd". The device's
 * traffic is routed to a local CrowdControlStandIn through a system property keyed by the device
 * UID. The page's labels are read through text, which first runs the main looper. The test then
 * changes the plugin's figures and waits for the page to follow them.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static telvelia.mvaas.app.CloudAccountTest.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CrowdControlStandIn;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.iviewer2.app.R;

/** The crowd control page against a counting device's plugin (the crowd control stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CrowdControlTest {

    private static String text(CrowdControlActivity page, int id) {
        // Runs 50 ms of main-looper work before reading, so posted view updates are applied;
        // inside await this also advances the page on every poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOccupancyTheDeviceReportsAndFollowsItsLimit() throws Exception {
        // The plugin takes the same user and password as the DeviceInfo below; the assertions read
        // 50 as the capacity and 20 as the count.
        CrowdControlStandIn plugin = CrowdControlStandIn.start("root", "secret", 50, 40, 20);
        try {
            DeviceInfo device = new DeviceInfo();
            device.UID = "0002D100000C";
            device.UserName = "root";
            device.UserPassword = "secret";
            System.setProperty("telvelia.rolling." + device.UID, "127.0.0.1:0:" + plugin.port());
            DeviceInfoList list = new DeviceInfoList();
            list.addDevice(device);
            // The list name "crowd" and index 0 saved here are the extras the intent passes to
            // select this device.
            DeviceInfoList.saveList(RuntimeEnvironment.getApplication(), list, "crowd");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdControlActivity.class)
                    .putExtra("deviceListName", "crowd").putExtra("deviceListIndex", 0);
            CrowdControlActivity page = Robolectric.buildActivity(CrowdControlActivity.class, intent).setup().get();

            await(() -> text(page, R.id.countLabel).equals("20"));
            assertEquals("ENTER", text(page, R.id.statusText));
            assertEquals("50", text(page, R.id.capacityText));
            assertEquals(View.GONE, page.findViewById(R.id.loadingLayout).getVisibility());
            page.findViewById(R.id.btn_available).performClick();
            // The available button turns the count into the room left: 50 − 20 = 30.
            assertEquals("30", text(page, R.id.countLabel));

            plugin.occupancy(25, 20, 26); // the limit lowered on the device: no space left, stop
            await(() -> text(page, R.id.statusText).equals("STOP"));
            assertEquals("0", text(page, R.id.countLabel));
            assertEquals("25", text(page, R.id.capacityText));
        } finally {
            plugin.stop();
        }
    }
}
