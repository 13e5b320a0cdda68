/*
 * Shows the walkthrough layout. The tutorial extra decides which controls appear: the close button
 * for the tutorial, or the mode buttons for a first run. Choosing a mode stores it as an int in
 * the app preferences, starts LandingPageActivity and finishes, so Back does not return here.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import telvelia.iviewer2.app.R;

/**
 * The first-run walkthrough. On a first start it ends with the choice of launch mode (local
 * devices or the cloud account), stored as launch_mode, and hands back to the launcher; reopened
 * from the live grid's drawer with the extra tutorial=true it only shows the tutorial.
 */
public class WalkthroughActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walkthrough);
        // Without the extra, the default false gives the first-run behaviour.
        boolean tutorial = getIntent().getBooleanExtra("tutorial", false);
        findViewById(R.id.mode_buttons).setVisibility(tutorial ? View.GONE : View.VISIBLE);
        findViewById(R.id.close_button).setVisibility(tutorial ? View.VISIBLE : View.GONE);
        // close_button gets its listener even when hidden; it can only be tapped in tutorial mode,
        // the only time it is visible.
        findViewById(R.id.close_button).setOnClickListener(v -> finish());
        findViewById(R.id.local_button).setOnClickListener(v -> chooseMode(Config.iviewerLaunchMode));
        findViewById(R.id.cloud_button).setOnClickListener(v -> chooseMode(Config.LAUNCH_MODE_MVAAS));
    }

    private void chooseMode(int launchMode) {
        // The local choice stores whatever Config.iviewerLaunchMode holds.
        SharedPreferencesUtils.putInt(this, Config.PREFS_NAME, "launch_mode", launchMode);
        startActivity(new Intent(this, LandingPageActivity.class));
        finish();
    }
}
