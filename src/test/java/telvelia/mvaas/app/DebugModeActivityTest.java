package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telvelia.iviewer2.app.R;

/** The debug-mode screen points the portal settings that PortalService reads at another server. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeActivityTest {
    @Test
    public void savesTheServerSettingsAndClearsEmptyOnes() {
        DebugModeActivity activity = Robolectric.setupActivity(DebugModeActivity.class);
        SharedPreferencesUtils.putString(activity, Config.mvaasEncryptKey, "signalIP", "10.0.0.9");
        ((EditText) activity.findViewById(R.id.portalDomain)).setText("http://127.0.0.1");
        ((EditText) activity.findViewById(R.id.portalPort)).setText("8480");
        activity.findViewById(R.id.debug).performClick();
        activity.save(null);

        assertEquals("http://127.0.0.1", SharedPreferencesUtils.getString(activity, Config.mvaasEncryptKey, "portalDomain", ""));
        assertEquals(8480, SharedPreferencesUtils.getInt(activity, Config.mvaasEncryptKey, "portalPort", 0));
        assertFalse(SharedPreferencesUtils.hasPreference(activity, Config.mvaasEncryptKey, "signalIP"));
        assertTrue(SharedPreferencesUtils.getBoolean(activity, Config.mvaasEncryptKey, "debug", false));
        assertTrue(activity.isFinishing());
    }
}
