/*
 * Follows the landing page's routing across three launches within one test, each relying on the
 * preferences the previous step left behind. On a fresh start the landing page opens the
 * walkthrough. Choosing local there makes the next launch go straight to the live grid. After the
 * cloud launch mode is stored, a notification-launcher intent is routed to the cloud login and
 * passes its vastNotifyData extra through.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import telvelia.iviewer2.app.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Reads the next intent that the activity started; the shadow consumes it, so a second call
     * returns a later start or null.
     */
    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesThroughTheWalkthroughAndLaterStartsFollowTheChosenMode() {
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        Intent walkthroughIntent = next(landing);
        assertEquals(WalkthroughActivity.class.getName(), walkthroughIntent.getComponent().getClassName());

        Activity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class, walkthroughIntent).setup().get();
        // The local button stores a launch choice and starts the next screen; that intent is fed
        // into a new landing page to check where it now routes.
        walkthrough.findViewById(R.id.local_button).performClick();
        Activity again = Robolectric.buildActivity(LandingPageActivity.class, next(walkthrough)).setup().get();
        assertEquals("telvelia.ivewer.app.LiveViewActivity", next(again).getComponent().getClassName());

        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), Config.PREFS_NAME, "launch_mode", Config.LAUNCH_MODE_MVAAS);
        // The extra's value "x" is arbitrary; the assertions only check that the login intent
        // carries it through unchanged.
        Intent notification = new Intent("telvelia.ezconnect.app.NOTIFY_LAUNCHER").putExtra("vastNotifyData", "x");
        Intent login = next(Robolectric.buildActivity(LandingPageActivity.class, notification).setup().get());
        assertEquals("telvelia.mvaas.app.LoginActivity", login.getComponent().getClassName());
        assertEquals("x", login.getStringExtra("vastNotifyData"));
    }
}
