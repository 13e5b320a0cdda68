/*
 * Sets up the add-device screen once and relays a successful result from the screen it launched
 * back to its own caller. It closes itself when that result asks for live view.
 */
package com.telvelia.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import telvelia.iviewer2.app.R;

/**
 * Hosts the "add devices" chooser (AddDeviceController and its AddDeviceFragment). The result of
 * the add screen it opens is handed on to its own caller; a request to go to live view closes it.
 */
public class AddDeviceActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_activity);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and showing another would stack a duplicate.
        if (savedInstanceState == null)
            new AddDeviceController(this, getSupportFragmentManager()).showFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without extras are dropped, leaving this activity's own
        // result untouched.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null)
            return;
        setResult(RESULT_OK, data);
        if (data.getBooleanExtra("toLive", false))
            finish();
    }
}
