/*
 * Builds the two switches in code and adds them to the layout's root. The fingerprint switch reads
 * its preference once and writes it on each change. The passcode switch shows whether a PASSCODE
 * is stored and is re-read on every resume, so a return from the passcode page shows whether a
 * passcode was actually saved.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import telvelia.ezconnect.app.databinding.ProtectionSettingsActivityBinding;
import telvelia.iviewer2.app.R;

/**
 * The protection (app lock) settings page: a passcode switch, whose turning on sets a passcode on
 * the passcode page and turning off clears it, and a fingerprint switch (account pref FINGERPRINT)
 * that lets the fingerprint unlock in its place.
 */
public class ProtectionSettingsActivity extends Activity {
    private Switch passcodeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProtectionSettingsActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.protection_settings_activity);
        binding.title.setText(R.string.protection_title);
        // Ids are set on the switches built in code so the views carry the same ids as the
        // resources that name them.
        passcodeSwitch = new Switch(this);
        passcodeSwitch.setId(R.id.passcodeSwitch);
        passcodeSwitch.setText(R.string.protection_passcode);
        Switch fingerprintSwitch = new Switch(this);
        fingerprintSwitch.setId(R.id.fingerprintSwitch);
        fingerprintSwitch.setText(R.string.protection_fingerprint);
        // Read only in onCreate; later changes are written straight to ACCOUNT_PREFS by the
        // listener below.
        fingerprintSwitch.setChecked(SharedPreferencesUtils.getBoolean(this, Config.ACCOUNT_PREFS, "FINGERPRINT", false));
        fingerprintSwitch.setOnCheckedChangeListener((button, checked) ->
                SharedPreferencesUtils.putBoolean(this, Config.ACCOUNT_PREFS, "FINGERPRINT", checked));
        binding.rootLayout.addView(passcodeSwitch);
        binding.rootLayout.addView(fingerprintSwitch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is removed before setChecked, so restoring the stored state does not fire
        // it. Otherwise a true state would open the passcode page again and a false one would
        // clear the passcode.
        passcodeSwitch.setOnCheckedChangeListener(null);
        // On when the stored PASSCODE is non-empty; a missing value defaults to "" and shows off.
        passcodeSwitch.setChecked(!SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "PASSCODE", "").isEmpty());
        passcodeSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Turning on only opens the passcode page. The switch stays on until the next onResume
            // reads whether a passcode was stored.
            if (checked)
                startActivity(new Intent(this, PasscodeActivity.class).putExtra(PasscodeActivity.EXTRA_SET, true));
            else
                SharedPreferencesUtils.putString(this, Config.ACCOUNT_PREFS, "PASSCODE", "");
        });
    }
}
