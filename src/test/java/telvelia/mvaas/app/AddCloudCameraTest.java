/*
 * Tests adding cameras to a signed-in cloud account by PCode, typed or scanned. The class runs its
 * own local portal: one account that has accepted the service policy, and two cameras that no one
 * owns yet, each with its own PCode. Before each test, logIn clears the cloud client singletons,
 * points the saved portal address and port at the server, switches the app to cloud launch mode
 * and signs in. fromChooser then reaches the add screen through the chooser. Tests check the
 * camera's owner on the server, the result screens and the cloud device list.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telvelia.mvaas.app.CloudAccountTest.await;
import static telvelia.mvaas.app.CloudAccountTest.awaitStarted;
import static telvelia.mvaas.app.CloudAccountTest.text;
import static telvelia.mvaas.app.CloudAccountTest.type;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.telvelia.app.AddDeviceActivity;
import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.PortalStandIn;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.devicelist.DeviceListActivity2;
import telvelia.iviewer2.app.R;

/** Adding a camera to the cloud account by PCode, typed or scanned, from the "add devices" chooser in cloud mode. */
@RunWith(RobolectricTestRunner.class)
public class AddCloudCameraTest {
    /**
     * PCODE belongs to camera 0002D1000003 and PCODE2 to 0002D1000004 in the seed below; tests
     * check ownership by those ids.
     */
    public static final String USER = "demo@example.com", PCODE = "AB12CD34EF56GH78IJ$P", PCODE2 = "CD34EF56GH78IJ90KL$P";
    static PortalStandIn portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // logIn takes the port from portal.port() rather than the number passed here. The account
        // has servicePolicy set, so sign-in does not stop at the agreement dialog that
        // CloudAccountTest shows for an account without it.
        portal = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + USER + "\", \"password\": \"demopass1\", \"servicePolicy\": true}],"
                + " \"cameras\": [{\"id\": \"0002D1000003\", \"name\": \"Garage\", \"pcode\": \"" + PCODE + "\"},"
                + " {\"id\": \"0002D1000004\", \"name\": \"Attic\", \"pcode\": \"" + PCODE2 + "\"}]}");
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /** Signs in on the login screen, with the cloud client built afresh for this test's application. */
    public static void logIn(PortalStandIn portal) throws Exception {
        // Clearing both singletons makes the next use build the cloud client with this test's
        // application and the preferences written below.
        ReflectionHelpers.setStaticField(MVaaSAdapter.class, "instance", null);
        ReflectionHelpers.setStaticField(MVaaSFactory.class, "s_instance", null);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "portalDomain", "http://127.0.0.1");
        SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "portalPort", portal.port());
        // Cloud launch mode is what makes the chooser offer the cloud add screen used by
        // fromChooser.
        SharedPreferencesUtils.putInt(context, Config.PREFS_NAME, "launch_mode", Config.LAUNCH_MODE_MVAAS);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.emailInput, USER);
        type(login, R.id.passwordInput, "demopass1");
        login.findViewById(R.id.loginLayout).performClick();
        // Returns once the login screen starts its next activity, i.e. once sign-in has succeeded;
        // the intent itself is not needed.
        awaitStarted(login);
    }

    /**
     * Same as DeviceListFixture.layOut, which is package-private in another package and so cannot
     * be called from here.
     */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The cloud device list as the live grid opens it, on its "All devices" tab once it has loaded the account's devices. */
    static DeviceListActivity2 deviceList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity2.class)
                .putExtra("DeviceListName", Config.mvaasDeviceKey + "@" + USER);
        DeviceListActivity2 list = Robolectric.buildActivity(DeviceListActivity2.class, intent).setup().get();
        // The first wait lasts until the activity has fetched and stored the account's devices;
        // the second, after the "All devices" tab is chosen, lasts until the adapter has rows.
        await(() -> !DeviceInfoList.load(list, Config.mvaasDeviceKey + "@" + USER).datalist.isEmpty());
        list.findViewById(R.id.all_radio).performClick();
        await(() -> ((RecyclerView) list.findViewById(R.id.device_list)).getAdapter().getItemCount() > 0);
        return list;
    }

    @Before
    public void signIn() throws Exception {
        logIn(portal);
    }

    private MVaaSAddNewCameraActivity fromChooser() {
        AddDeviceActivity chooser = Robolectric.setupActivity(AddDeviceActivity.class);
        // Item 2 is the cloud camera entry; ShareDevicesTest.next returns the started activity of
        // the given class.
        shadowOf((ListView) chooser.findViewById(R.id.list)).performItemClick(2);
        return ShareDevicesTest.next(chooser, MVaaSAddNewCameraActivity.class);
    }

    @Test
    public void validPCodeAddsTheCameraAndTheDeviceListShowsIt() throws Exception {
        MVaaSAddNewCameraActivity add = fromChooser();
        type(add, R.id.macEdit, PCODE);
        add.findViewById(R.id.addButton).performClick();
        await(() -> add.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        // The portal sets the owner only when the add request succeeded.
        assertEquals(USER, portal.camera("0002D1000003").owner);
        add.findViewById(R.id.messageButton1).performClick(); // GO TO LIVE VIEW
        // Choosing live view finishes the add screen with toLive set in its result.
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("toLive", false));

        RecyclerView list = deviceList().findViewById(R.id.device_list);
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name_text)).getText().toString());
        // The cloud list shows one cameras group row whose count comes from the server. The count
        // is read from the portal rather than written as a number, so it holds whatever cameras
        // earlier tests in this class added.
        assertEquals(List.of("Cameras (" + portal.camerasOf(USER).size() + ")"), rows);
    }

    @Test
    public void scannedQRCodeFillsInTheCameraAndAddsIt() throws Exception {
        MVaaSAddNewCameraActivity add = fromChooser();
        add.findViewById(R.id.scanButton).performClick();
        // The intent is kept so the scan screen can be built from it and its result delivered back
        // against it.
        Intent scanIntent = shadowOf(add).getNextStartedActivity();

        // The camera permission is granted before setup, so the scan screen has it when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraScanActivity scan = Robolectric.buildActivity(CameraScanActivity.class, scanIntent).setup().get();
        ((QRCodeView) scan.findViewById(R.id.zbarview)).spot("https://example.com/add?pcode=" + PCODE2);
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(PCODE2, result.getStringExtra("result"));

        // Delivers the scan result as if the scan screen had returned. No add button is pressed
        // after this, so the fill-in must start the add request by itself, which the ownership
        // wait relies on.
        shadowOf(add).receiveResult(scanIntent, Activity.RESULT_OK, result);
        assertEquals(PCODE2, text(add, R.id.macEdit));
        await(() -> USER.equals(portal.camera("0002D1000004").owner));
        await(() -> add.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        // After a successful add, the second message button offers to add more.
        assertEquals(add.getString(R.string.ADD_MORE), text(add, R.id.messageButton2));
    }

    @Test
    public void unknownPCodeShowsThePortalErrorAndEmptyCodeTheWarning() throws Exception {
        MVaaSAddNewCameraActivity add = fromChooser();
        add.findViewById(R.id.addButton).performClick();
        // With an empty code the warning is checked at once, with no await, so it must be shown
        // without a request.
        assertEquals(View.VISIBLE, add.findViewById(R.id.warningLayout).getVisibility());

        // Same shape as the seeded codes but not in the seed, so the portal refuses it.
        type(add, R.id.macEdit, "ZZ12CD34EF56GH78IJ$P");
        add.findViewById(R.id.addButton).performClick();
        await(() -> add.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        assertEquals(add.getString(R.string.Failed_to_add_device), text(add, R.id.messageTitle));
    }
}
