/*
 * Walks the Wi-Fi camera setup wizard from its launcher entry through joining the camera's access
 * point, picking a home network and sending it to the camera, with a DeviceStandIn answering as
 * the camera at Config.wifiCameraHost. The phone's Wi-Fi is driven through Robolectric's
 * WifiManager shadow: scan results and connection info are set, then the broadcasts the wizard
 * listens for are sent. Wizard pages are fragments in fragment_container, so progress is checked
 * by awaiting the fragment class there. Config.wifiCameraHost is static, so stop restores it after
 * every test.
 */
package com.telvelia.app;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.telvelia.app.AddDeviceTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telvelia.app.wificam.AccessPoint;
import com.telvelia.app.wificam.AddWifiCameraDoneFragment;
import com.telvelia.app.wificam.AddWifiCameraFragment;
import com.telvelia.app.wificam.CameraNotDetectedFragment;
import com.telvelia.app.wificam.MainActivity;
import com.telvelia.app.wificam.RestoreWifiCameraFragment;
import com.telvelia.app.wificam.SelectWifiFragment;
import com.telvelia.app.wificam.SetupWifiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import standin.DeviceStandIn;
import telvelia.iviewer2.app.R;

/** The Wi-Fi camera wizard, started from its launcher entry, against the device stand-in playing the camera's own access point. */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraWizardTest {
    private static final String CAMERA_AP = "VVTK (AB:CD:EF)";
    private DeviceStandIn camera;
    private MainActivity wizard;

    @Before
    public void start() throws Exception {
        // A camera with an empty password whose site survey offers two networks, Home and Guest.
        camera = DeviceStandIn.start("devices=cam1\ncam1.password=\ncam1.wifi=Home:80:WPA2 / AES,Guest:40:None");
        // Every camera request the wizard makes goes to this host and port.
        Config.wifiCameraHost = "127.0.0.1:" + camera.port("cam1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        wizard = fromLauncher();
    }

    /** Starts the launcher entry labelled as the wizard, as a phone's home screen lists and starts it. */
    private static MainActivity fromLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The entry is found by its label, as a home screen shows it, not by class name; the first
        // matching entry is built with an explicit MAIN/LAUNCHER intent.
        for (ResolveInfo entry : pm.queryIntentActivities(main, 0))
            if (entry.loadLabel(pm).toString().equals(context.getString(R.string.wificam_app_name)))
                return Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(MainActivity.class), new Intent(main).setClassName(context, entry.activityInfo.name)).setup().get();
        throw new AssertionError("no launcher entry for the wizard");
    }

    @After
    public void stop() {
        camera.stop();
        // Restores the static host so a changed value never carries into the next test.
        Config.wifiCameraHost = "192.168.1.1";
    }

    /** Picks the camera's access point from the phone's scan; the phone joins it. */
    private void joinCamera() throws Exception {
        WifiManager wifi = wizard.getApplicationContext().getSystemService(WifiManager.class);
        // The phone's scan offers only the camera's access point, at 2412 MHz with a -50 signal.
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance(CAMERA_AP, "00:02:d1:ab:cd:ef", "", -50, 2412)));
        // The start page's button leads to the access point list.
        wizard.findViewById(R.id.button).performClick();
        await(() -> wizard.findViewById(R.id.accessPointList) != null);
        // The broadcast makes the list read the scan results set above.
        wizard.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ListView aps = wizard.findViewById(R.id.accessPointList);
        // each result asks for the next scan, whose result Robolectric posts at once: step, don't idle
        while (aps.getAdapter().getCount() == 0) shadowOf(Looper.getMainLooper()).runOneTask();
        // Row 0 is the camera's access point, the only scan result.
        shadowOf(aps).performItemClick(0);
        // The connection info now reports the camera's SSID, and the COMPLETED supplicant state
        // tells the wizard the phone has joined it.
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(CAMERA_AP);
        shadowOf(wifi).setConnectionInfo(joined);
        wizard.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.COMPLETED));
    }

    private void awaitPage(Class<? extends Fragment> page) throws Exception {
        // Waits until the fragment in fragment_container is an instance of the page class.
        await(() -> page.isInstance(wizard.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
    }

    @Test
    public void homeNetworkIsSentToTheCamera() throws Exception {
        joinCamera();
        awaitPage(SelectWifiFragment.class);
        ListView networks = wizard.findViewById(R.id.apList);
        // The two networks of the camera's survey, with Home first.
        assertEquals(2, networks.getAdapter().getCount());
        assertEquals("Home", ((AccessPoint) networks.getAdapter().getItem(0)).ssid);
        shadowOf(networks).performItemClick(0);
        awaitPage(SetupWifiFragment.class);
        AddDeviceTestBase.type(wizard, R.id.password, "secret");
        wizard.findViewById(R.id.button).performClick();
        awaitPage(AddWifiCameraDoneFragment.class);
        // The camera stores the SSID and key only once connect_ap.cgi has arrived, so its
        // parameters are read after this wait.
        await(() -> camera.device("cam1").requests().stream().anyMatch(r -> r.contains("connect_ap.cgi")));
        assertEquals("Home", camera.device("cam1").param("wireless_ssid"));
        assertEquals("secret", camera.device("cam1").param("wireless_presharedkey"));
        // The Done page's button leaves the wizard for the camera list.
        wizard.findViewById(R.id.button).performClick();
        assertEquals(CameraListActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void silentCameraIsNotDetectedAndRestoreLeadsBack() throws Exception {
        // Points the wizard at port 1 on loopback, not the started camera, so no camera answers
        // and the not-detected page follows.
        Config.wifiCameraHost = "127.0.0.1:1";
        joinCamera();
        awaitPage(CameraNotDetectedFragment.class);
        wizard.findViewById(R.id.secondaryButton).performClick();
        awaitPage(RestoreWifiCameraFragment.class);
        wizard.findViewById(R.id.actionText).performClick();
        awaitPage(AddWifiCameraFragment.class);
    }

    /** The camera's site survey lists a network whose name holds a comma. */
    @Test
    public void aNetworkNamedWithACommaIsListed() {
        // Status 200 with the survey body: each network is a bracketed entry of quoted name,
        // signal and security, so a comma inside the quoted name must stay part of the name.
        wizard.cameraController.onScanResult(200, "[\"Cafe, upstairs\",60,\"None\"],[\"Home\",80,\"WPA2 / AES\"]");
        List<AccessPoint> networks = wizard.cameraController.getAccessPoints();
        assertEquals(2, networks.size());
        assertEquals("Cafe, upstairs", networks.get(0).ssid);
        assertEquals("None", networks.get(0).security);
    }
}
