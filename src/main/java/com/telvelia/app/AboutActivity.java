/*
 * Shows the about screen. It inflates the bound layout, fills a new view model with the app name
 * and a formatted version string, and hands that model to the binding.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import telvelia.ezconnect.app.databinding.AboutBinding;
import telvelia.iviewer2.app.R;

/**
 * The about page: the app's name as title and its version as subtitle.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AboutBinding binding = DataBindingUtil.setContentView(this, R.layout.about);
        AboutViewModel viewModel = new AboutViewModel();
        viewModel.title.set(getString(R.string.app_name));
        try {
            // Looks up this package's own version name. If the lookup throws, the stack trace is
            // printed and the subtitle keeps its empty default.
            viewModel.subtitle.set(getString(R.string.about_version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        binding.setViewModel(viewModel);
    }
}
