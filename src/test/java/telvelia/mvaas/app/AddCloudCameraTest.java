package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static telvelia.mvaas.app.CloudAccountTest.await;
import static telvelia.mvaas.app.CloudAccountTest.text;
import static telvelia.mvaas.app.CloudAccountTest.type;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalStandIn;
import telvelia.iviewer2.app.R;

/** Adding a camera to the cloud account by PCode, typed or scanned, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddCloudCameraTest {
    static final String USER = "demo@example.com", PCODE = "AB12CD34EF56GH78IJ$P";
    static PortalStandIn portal;
    static boolean loggedIn;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + USER + "\", \"password\": \"demopass1\","
                + " \"servicePolicy\": true}], \"cameras\": [{\"id\": \"0002D1000003\", \"name\": \"Garage\", \"pcode\": \"" + PCODE + "\"}]}");
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void logIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putString(context, Config.mvaasEncryptKey, "portalDomain", "http://127.0.0.1");
        SharedPreferencesUtils.putInt(context, Config.mvaasEncryptKey, "portalPort", portal.port());
        if (loggedIn) return; // the portal (MVaaSAdapter's singleton) keeps its session across tests
        // signs in as the login screen does, which stores the portal session
        MVaaSAdapter.getInstance(context).getPortal().setCredentials(USER, "demopass1");
        await(() -> !SharedPreferencesUtils.getString(context, Config.PREF_ACCOUNT, "session", "").isEmpty());
        loggedIn = true;
    }

    @Test
    public void scannedPCodeAddsTheCameraToTheAccount() throws Exception {
        MVaaSAddNewCameraActivity add = Robolectric.setupActivity(MVaaSAddNewCameraActivity.class);
        add.findViewById(R.id.scanButton).performClick();
        Intent scanIntent = shadowOf(add).getNextStartedActivity();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraScanActivity scan = Robolectric.buildActivity(CameraScanActivity.class, scanIntent).setup().get();
        ((QRCodeView) scan.findViewById(R.id.zbarview)).spot("https://example.com/add?pcode=" + PCODE);
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(PCODE, result.getStringExtra("result"));

        shadowOf(add).receiveResult(scanIntent, Activity.RESULT_OK, result);
        assertEquals(PCODE, text(add, R.id.macEdit));
        await(() -> USER.equals(portal.camera("0002D1000003").owner));
        await(() -> add.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        assertEquals(add.getString(R.string.ADD_MORE), text(add, R.id.messageButton2));
    }

    @Test
    public void unknownPCodeShowsThePortalErrorAndEmptyCodeTheWarning() throws Exception {
        MVaaSAddNewCameraActivity add = Robolectric.setupActivity(MVaaSAddNewCameraActivity.class);
        add.findViewById(R.id.addButton).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.warningLayout).getVisibility());

        type(add, R.id.macEdit, "ZZ12CD34EF56GH78IJ$P");
        add.findViewById(R.id.addButton).performClick();
        await(() -> add.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        assertEquals(add.getString(R.string.Failed_to_add_device), text(add, R.id.messageTitle));
    }
}
