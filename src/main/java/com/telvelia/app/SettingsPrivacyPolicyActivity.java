/*
 * Shows the two stored consents on the switches and stores every later change under its key in
 * Config.prefsName.
 */
package com.telvelia.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import telvelia.ezconnect.app.databinding.SettingsPrivacyPolicyActivityBinding;
import telvelia.iviewer2.app.R;

/**
 * The privacy policy settings page the settings open: its two switches give or take back the
 * consents the app reads through TelveliaUtil, diagnostic analysis (DIAGNOSTIC_ANALYSIS) and
 * data collection (DATA_COLLECTION).
 */
public class SettingsPrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPrivacyPolicyActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.settings_privacy_policy_activity);
        SettingsPrivacyPolicyViewModel viewModel = new SettingsPrivacyPolicyViewModel();
        viewModel.analysisText.set(getString(R.string.privacy_diagnostic_analysis));
        viewModel.collectionText.set(getString(R.string.privacy_data_collection));
        // The shown values come from TelveliaUtil, while changes are written straight to the
        // preferences under the given keys.
        keep(viewModel.analysisChecked, TelveliaUtil.isDiagnosticAnalysisEnabled(this), "DIAGNOSTIC_ANALYSIS");
        keep(viewModel.collectionChecked, TelveliaUtil.isDataCollectionEnabled(this), "DATA_COLLECTION");
        ((Switch) findViewById(R.id.notifySwitch)).setChecked(viewModel.analysisChecked.get());
        ((Switch) findViewById(R.id.shareSwitch)).setChecked(viewModel.collectionChecked.get());
        // Bound last, after the values are set and the switches are checked.
        binding.setViewModel(viewModel);
    }

    /** Shows the stored consent and stores each change of it. */
    private void keep(ObservableBoolean checked, boolean stored, String key) {
        // The stored value is set before the callback is added, so showing it writes nothing back.
        checked.set(stored);
        checked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                SharedPreferencesUtils.putBoolean(SettingsPrivacyPolicyActivity.this, Config.prefsName, key, checked.get());
            }
        });
    }
}
