package com.telvelia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import telvelia.ezconnect.app.databinding.SettingsBinding;
import telvelia.iviewer2.app.R;

/**
 * The app settings page the live grid's drawer opens (request 1001): its rows open the
 * notification settings, the privacy policy settings, the protection (app lock) and the firmware
 * upgrade pages.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsBinding binding = DataBindingUtil.setContentView(this, R.layout.settings);
        SettingsViewModel viewModel = new SettingsViewModel();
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
        binding.setViewModel(viewModel);
    }
}
