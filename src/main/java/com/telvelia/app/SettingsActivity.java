/*
 * Builds the model and points its row clicks at the target pages. It shows the firmware row
 * outside iviewer launch mode and sets the snapshot switch from the preference. Each later change
 * of the switch is written back to the preference, and a result is set that tells the grid whether
 * to rebuild.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import telvelia.ezconnect.app.databinding.SettingsBinding;
import telvelia.iviewer2.app.R;

/**
 * The app settings page the live grid's drawer opens (request 1001): its rows open the
 * notification settings, the privacy policy settings, the protection (app lock) and the firmware
 * upgrade pages; the snapshot switch turns the live grid's snapshot mode ("liveview_snapshot") on and
 * off, and a change hands the grid RELOAD_VIEW_CELL so that it rebuilds its cells. The firmware
 * upgrade row shows in cloud mode, where the portal offers the cameras' firmware.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsBinding binding = DataBindingUtil.setContentView(this, R.layout.settings);
        SettingsViewModel viewModel = new SettingsViewModel();
        // The rows are told apart by view id; any row that is not notifications, privacy or
        // protection opens the firmware upgrade page.
        viewModel.setRowListener(v -> {
            Intent intent = new Intent();
            int id = v.getId();
            if (id == R.id.notificationsLayout) {
                intent.setClassName(this, "com.telvelia.app.NotificationSettingsActivity");
            } else if (id == R.id.privacyLayout) {
                intent.setClassName(this, "com.telvelia.app.SettingsPrivacyPolicyActivity");
            } else if (id == R.id.protectionLayout) {
                intent.setClass(this, ProtectionSettingsActivity.class);
            } else {
                intent.setClassName(this, "telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareActivity");
            }
            startActivity(intent);
        });
        // The row shows whenever the stored launch mode, defaulting to defaultLaunchMode, differs
        // from iviewerLaunchMode.
        if (SharedPreferencesUtils.getInt(this, Config.PREFS_NAME, "launch_mode", Config.defaultLaunchMode) != Config.iviewerLaunchMode)
            viewModel.upgradeVisibility.set(View.VISIBLE);
        boolean snapshot = SharedPreferencesUtils.getBoolean(this, Config.PREFS_NAME, "liveview_snapshot", false);
        viewModel.snapshotChecked.set(snapshot);
        // The switch is also set directly, next to the model, so it shows the stored value.
        binding.snapshotSwitch.setChecked(snapshot);
        // The callback is added after the initial set, so loading the stored value does not write
        // it back or set a result.
        viewModel.snapshotChecked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                SharedPreferencesUtils.putBoolean(SettingsActivity.this, Config.PREFS_NAME, "liveview_snapshot", viewModel.snapshotChecked.get());
                // RELOAD_VIEW_CELL is true only when the value differs from the one at opening.
                // Example: turning it on and then off again gives false. RESULT_OK is set on every
                // change.
                setResult(RESULT_OK, new Intent().putExtra("RELOAD_VIEW_CELL", viewModel.snapshotChecked.get() != snapshot));
            }
        });
        binding.setViewModel(viewModel);
    }
}
