/*
 * Works from parallel arrays that pair each preference key with the view id at the same index.
 * onCreate copies the stored values into the fields, and save writes them back, then asks the
 * running portal service to reload before the screen closes. Text and port settings share the
 * ACCOUNT_PREFS file, with the ports stored as ints.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import telvelia.iviewer2.app.R;

/**
 * Opened by typing "debugmode" as the login e-mail: edits the server settings that PortalService
 * reads (portal, register and signal servers) and the debug flag, and hands them to the running
 * one. An empty field removes its setting, so the default of Config applies again.
 */
public class DebugModeActivity extends Activity {
    /**
     * TEXT_KEYS and TEXT_IDS are matched by index, so a new setting needs an entry in both, at the
     * same position.
     */
    private static final String[] TEXT_KEYS = {"portalDomain", "registerIP", "registerV2IP", "signalIP"};
    private static final int[] TEXT_IDS = {R.id.portalDomain, R.id.registerIP, R.id.registerV2IP, R.id.signalIP};
    /**
     * Same pairing for the ports. The loops run over the key array's length, so both arrays must
     * have the same length.
     */
    private static final String[] PORT_KEYS = {"portalPort", "registerPort", "registerV2Port"};
    private static final int[] PORT_IDS = {R.id.portalPort, R.id.registerPort, R.id.registerV2Port};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_mode_activity);

        // A missing text setting shows as an empty field, which save then treats as a removal.
        for (int i = 0; i < TEXT_KEYS.length; i++) {
            ((EditText) findViewById(TEXT_IDS[i])).setText(SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, TEXT_KEYS[i], ""));
        }
        for (int i = 0; i < PORT_KEYS.length; i++) {
            // A port field is filled only when a value is stored, so an unset port stays blank
            // instead of showing the fallback 0.
            if (SharedPreferencesUtils.hasPreference(this, Config.ACCOUNT_PREFS, PORT_KEYS[i])) {
                ((EditText) findViewById(PORT_IDS[i])).setText(String.valueOf(SharedPreferencesUtils.getInt(this, Config.ACCOUNT_PREFS, PORT_KEYS[i], 0)));
            }
        }
        ((CheckBox) findViewById(R.id.debug)).setChecked(SharedPreferencesUtils.getBoolean(this, Config.ACCOUNT_PREFS, "debug", Config.debugEnabled));
    }

    /**
     * Has the public, View-argument signature that an android:onClick handler needs.
     */
    public void save(View view) {
        for (int i = 0; i < TEXT_KEYS.length; i++) {
            // Values are trimmed, so a field of only spaces counts as empty and removes its key.
            String value = ((EditText) findViewById(TEXT_IDS[i])).getText().toString().trim();
            if (value.isEmpty()) {
                SharedPreferencesUtils.remove(this, Config.ACCOUNT_PREFS, TEXT_KEYS[i]);
            } else {
                SharedPreferencesUtils.putString(this, Config.ACCOUNT_PREFS, TEXT_KEYS[i], value);
            }
        }
        for (int i = 0; i < PORT_KEYS.length; i++) {
            String value = ((EditText) findViewById(PORT_IDS[i])).getText().toString().trim();
            if (value.isEmpty()) {
                SharedPreferencesUtils.remove(this, Config.ACCOUNT_PREFS, PORT_KEYS[i]);
            } else {
                // parseInt throws on a non-numeric entry or one beyond int range, such as
                // "99999999999"; the keys handled before it are already written by then.
                SharedPreferencesUtils.putInt(this, Config.ACCOUNT_PREFS, PORT_KEYS[i], Integer.parseInt(value));
            }
        }
        // The box is always written, so after one save the stored value replaces the
        // Config.debugEnabled default.
        SharedPreferencesUtils.putBoolean(this, Config.ACCOUNT_PREFS, "debug", ((CheckBox) findViewById(R.id.debug)).isChecked());
        // the running portal service takes them now, so the next login goes to the new servers
        ((PortalWrapper) MVaaSAdapter.getInstance(this).getPortal()).portalService.loadPreferences(this);
        finish();
    }
}
