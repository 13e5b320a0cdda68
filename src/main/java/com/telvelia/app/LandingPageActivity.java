/*
 * Copies the launching intent's extras onto a new intent, picks its target from the stored
 * launch_mode, wraps it in the passcode page when a passcode is stored, starts it and closes
 * itself.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

/**
 * The launcher, also opened by push notifications (action telvelia.ezconnect.app.NOTIFY_LAUNCHER):
 * determines which page to start. A first start, with no launch_mode stored yet, opens the
 * walkthrough; later starts open the live grid in local mode or the cloud login, with the
 * launch extras handed on.
 */
public class LandingPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        // Extras, such as a notification's, are copied so the chosen page receives them.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        int launchMode = SharedPreferencesUtils.getInt(this, Config.PREFS_NAME, "launch_mode", Config.LAUNCH_MODE_DEFAULT);
        if (launchMode == Config.LAUNCH_MODE_DEFAULT) {
            intent.setClass(this, WalkthroughActivity.class);
        } else if (launchMode == Config.iviewerLaunchMode) {
            intent.setClassName(this, "telvelia.ivewer.app.LiveViewActivity");
        } else {
            intent.setClassName(this, "telvelia.mvaas.app.LoginActivity");
        }
        // With a passcode set, the chosen intent travels as EXTRA_NEXT and PasscodeActivity starts
        // it only after unlocking.
        if (!SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "PASSCODE", "").isEmpty())
            intent = new Intent(this, PasscodeActivity.class).putExtra(PasscodeActivity.EXTRA_NEXT, intent);
        startActivity(intent);
        // finish keeps the landing page off the back stack, so going back from the next page does
        // not return here.
        finish();
    }
}
