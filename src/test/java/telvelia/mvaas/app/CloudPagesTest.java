/*
 * Drives the firmware-upgrade path of a signed-in cloud account end to end against a local
 * PortalStandIn and DeviceStandIn. The device is started first, because the portal's camera record
 * carries that device's HTTP port, and that port is how the app reaches the camera. signIn points
 * the account preferences at the portal, logs in and waits until the camera's layout entry exists.
 * The test then opens settings, follows the started intent into UpgradeFirmwareActivity, selects
 * the single listed camera and confirms the upgrade. Both servers are stopped in finally, so a
 * failing assertion still releases them.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static telvelia.mvaas.app.CloudAccountTest.await;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.app.Config;
import com.telvelia.app.SettingsActivity;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;
import standin.PortalStandIn;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareActivity;

/** The cloud account's pages that reach its cameras: firmware upgrade, against the portal and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CloudPagesTest {
    /**
     * USER and CAMERA must match the account email and camera id written into the portal's JSON,
     * and CAMERA is also the key signIn waits on.
     */
    static final String USER = "demo@example.com", CAMERA = "0002D1000001";

    /** Signs in to the portal stand-in and loads the account's cameras as the live grid does. */
    static void signIn(PortalStandIn portal) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch mode and the local portal's domain and port are written before MVaaSAdapter
        // is reached; the port is taken from the running portal rather than a fixed number.
        SharedPreferencesUtils.putInt(context, Config.PREFS_NAME, "launch_mode", Config.LAUNCH_MODE_MVAAS);
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "portalDomain", "http://127.0.0.1");
        SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "portalPort", portal.port());
        IPortalWrapper wrapper = MVaaSAdapter.getInstance(context).getPortal();
        wrapper.login(USER, "demopass1");
        // Login counts as done once PREF_ACCOUNT holds a non-empty "session"; the "" default makes
        // a missing key count as not signed in.
        await(() -> !SharedPreferencesUtils.getString(context, Config.PREF_ACCOUNT, "session", "").isEmpty());
        wrapper.queryAllCameras(USER);
        await(() -> iViewerLayoutEditor.getLayoutInfo(context, CAMERA, Config.LAYOUT_LIST_KEY_PREFIX + "@" + USER) != null);
    }

    @Test
    public void firmwarePageListsACameraWithANewerFirmwareAndUpgradesIt() throws Exception {
        DeviceStandIn devices = DeviceStandIn.start("devices=cam1\ncam1.password=campass1\ncam1.firmware=FD9387-HV-0100a");
        // The camera runs fw FD9387-HV-0100a with latestFw FD9387-HV-0101a, the pair the page
        // later shows; its password equals cam1.password and its httpPort is cam1's port.
        PortalStandIn portal = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + USER + "\", \"password\": \"demopass1\","
                + " \"servicePolicy\": true}], \"cameras\": [{\"id\": \"" + CAMERA + "\", \"name\": \"Front door\", \"owner\": \"" + USER
                + "\", \"password\": \"campass1\", \"fw\": \"FD9387-HV-0100a\", \"latestFw\": \"FD9387-HV-0101a\", \"streams\": [\"live1s1.sdp\"],"
                + " \"httpPort\": " + devices.port("cam1") + "}]}");
        try {
            signIn(portal);
            SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
            assertEquals(View.VISIBLE, settings.findViewById(R.id.upgradeFirmwareLayout).getVisibility());
            settings.findViewById(R.id.upgradeFirmwareButton).performClick();
            // getNextStartedActivity takes the intent that the button click started, and the page
            // is built from that intent with its extras.
            UpgradeFirmwareActivity page = Robolectric.buildActivity(UpgradeFirmwareActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            RecyclerView list = page.findViewById(R.id.list_view);
            // Both conditions are polled together, so the row and the device's system_fwdomainurl
            // parameter must both be present before the row is read.
            await(() -> list.getChildCount() == 1 && devices.device("cam1").param("system_fwdomainurl") != null);
            assertEquals("Front door", ((TextView) list.getChildAt(0).findViewById(R.id.nvrName)).getText().toString());
            // The label joins the current and latest firmware with " to " and keeps a trailing
            // space.
            assertEquals("FD9387-HV-0100a to FD9387-HV-0101a ", ((TextView) list.getChildAt(0).findViewById(R.id.model_name)).getText().toString());

            list.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the page rebind
            // The text beside actionButton (child 1 of its parent) counts the selected rows, "1"
            // after the single click.
            assertEquals("1", ((TextView) ((ViewGroup) page.findViewById(R.id.actionButton).getParent()).getChildAt(1)).getText().toString());
            page.findViewById(R.id.actionButton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // contentLayout shows the warning once the action is pressed.
            assertEquals(View.VISIBLE, page.findViewById(R.id.contentLayout).getVisibility());
            ((ViewGroup) page.findViewById(R.id.message).getParent()).getChildAt(2).performClick(); // the warning's "Upgrade"
            await(() -> list.getChildCount() == 0);
            // After the upgrade the row has left the list and the device reports the latest
            // firmware as its version.
            assertEquals("FD9387-HV-0101a", devices.device("cam1").param("system_info_firmwareversion"));
        } finally {
            portal.stop();
            devices.stop();
        }
    }
}
