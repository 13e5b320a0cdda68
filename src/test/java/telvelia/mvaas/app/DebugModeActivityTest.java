/*
 * Checks that DebugModeActivity writes the portal domain, port, signal server and debug flag into
 * ACCOUNT_PREFS, and that LoginActivity reads them again on the next login. The second test first
 * logs in against a portal that knows no account. It then types "debugmode" as the email to reach
 * the debug screen and points the port at a second portal that does know the account. Finally it
 * logs in again from the same LoginActivity instance. Both portals are stopped in finally.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static telvelia.mvaas.app.CloudAccountTest.PASSWORD;
import static telvelia.mvaas.app.CloudAccountTest.USER;
import static telvelia.mvaas.app.CloudAccountTest.await;
import static telvelia.mvaas.app.CloudAccountTest.awaitStarted;
import static telvelia.mvaas.app.CloudAccountTest.type;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalStandIn;

import telvelia.iviewer2.app.R;

/** The debug-mode screen points the portal settings that PortalService reads at another server. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeActivityTest {
    @Test
    public void savesTheServerSettingsAndClearsEmptyOnes() {
        DebugModeActivity activity = Robolectric.setupActivity(DebugModeActivity.class);
        // The signal server is written only after setup, so the form's field for it stays empty
        // and saving must remove the key.
        SharedPreferencesUtils.putString(activity, Config.ACCOUNT_PREFS, "signalIP", "10.0.0.9");
        ((EditText) activity.findViewById(R.id.portalDomain)).setText("http://127.0.0.1");
        ((EditText) activity.findViewById(R.id.portalPort)).setText("8480");
        // Clicking the debug control sets the flag that is asserted true below.
        activity.findViewById(R.id.debug).performClick();
        // save is called directly with a null View, as a click handler would be, and ends by
        // finishing the activity.
        activity.save(null);

        assertEquals("http://127.0.0.1", SharedPreferencesUtils.getString(activity, Config.ACCOUNT_PREFS, "portalDomain", ""));
        // The port typed as text is stored as an int: "8480" becomes 8480.
        assertEquals(8480, SharedPreferencesUtils.getInt(activity, Config.ACCOUNT_PREFS, "portalPort", 0));
        assertFalse(SharedPreferencesUtils.hasPreference(activity, Config.ACCOUNT_PREFS, "signalIP"));
        assertTrue(SharedPreferencesUtils.getBoolean(activity, Config.ACCOUNT_PREFS, "debug", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChangedPortalAndClearedSignalServerReachTheNextLoginWithoutARestart() throws Exception {
        // With null in place of JSON this portal knows no account, so the first login fails and
        // the password field is shown again.
        PortalStandIn first = PortalStandIn.start(0, null);
        PortalStandIn second = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + USER + "\", \"password\": \""
                + PASSWORD + "\", \"servicePolicy\": true}]}");
        try {
            Context context = RuntimeEnvironment.getApplication();
            SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "portalDomain", "http://127.0.0.1");
            SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "portalPort", first.port());
            SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "signalIP", "10.0.0.9");
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            type(login, R.id.emailInput, USER);
            type(login, R.id.passwordInput, PASSWORD);
            login.findViewById(R.id.loginLayout).performClick();
            // the first portal does not know the account
            await(() -> login.findViewById(R.id.passwordLayout).getVisibility() == View.VISIBLE);
            // requests records each call as method, path and service name, for example "POST
            // /service Login".
            assertTrue(first.requests.contains("POST /service Login"));

            // The email "debugmode" opens DebugModeActivity instead of logging in.
            type(login, R.id.emailInput, "debugmode");
            login.findViewById(R.id.loginLayout).performClick();
            DebugModeActivity debug = Robolectric.buildActivity(DebugModeActivity.class, awaitStarted(login)).setup().get();
            ((EditText) debug.findViewById(R.id.portalPort)).setText(String.valueOf(second.port()));
            ((EditText) debug.findViewById(R.id.signalIP)).setText("");
            ViewGroup form = (ViewGroup) debug.findViewById(R.id.debug).getParent();
            // The last child of the form that holds the debug control is the save control.
            form.getChildAt(form.getChildCount() - 1).performClick();
            // With signalIP cleared, the signal server reads back as "localhost".
            assertEquals("localhost", TelveliaUtil.getSignalServer(login));

            type(login, R.id.emailInput, USER);
            login.findViewById(R.id.loginLayout).performClick();
            // The same LoginActivity, with no restart, now reaches LiveViewActivity, and the
            // second portal's log shows that the changed port took effect.
            assertEquals("telvelia.ivewer.app.LiveViewActivity", awaitStarted(login).getComponent().getClassName());
            assertTrue(second.requests.contains("POST /service Login"));
        } finally {
            first.stop();
            second.stop();
        }
    }
}
