/*
 * Checks the cloud account's notification settings against a PortalStandIn. The portal is started
 * once for the class, and before each test signIn points the account preferences at its port and
 * logs in through the MVaaS portal client. It then waits for a session value to appear in the
 * preferences. The test opens the mute options, picks one hour and checks the mute end that the
 * portal stored. It then turns the notifications switch off and expects the portal to hold
 * "always". signIn and await are static so that other tests reuse them, and await alternates
 * looper idling with real sleeps so network callbacks reach the UI.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PortalStandIn;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;

/** The cloud account's notification settings against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Shared with NotifyCenterTest through a static import, so both classes seed and sign in the
     * same account.
     */
    static final String USER = "demo@example.com";
    static PortalStandIn portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // The seeded password must match the one signIn uses, or login never produces a session.
        portal = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + USER + "\", \"password\": \"demopass1\", \"servicePolicy\": true}]}");
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void logIn() throws Exception {
        signIn(portal);
    }

    /** Points the app at the portal stand-in and signs in as the login screen does. */
    static void signIn(PortalStandIn portal) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "portalDomain", "http://127.0.0.1");
        SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "portalPort", portal.port());
        MVaaSAdapter.getInstance(context).getPortal().login(USER, "demopass1");
        // Login completes asynchronously; a non-empty session stored in the account preferences is
        // the sign that it succeeded.
        await(() -> !SharedPreferencesUtils.getString(context, Config.PREF_ACCOUNT, "session", "").isEmpty());
    }

    @Test
    public void muteOptionSavesTheChoiceAndTheSwitchTurnsNotificationsOff() throws Exception {
        ActivityController<NotificationSettingsActivity> settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup();
        TextView muteText = settings.get().findViewById(R.id.muteText);
        // Before any choice is made the mute label reads "Off", once the settings have loaded from
        // the portal.
        await(() -> "Off".equals(muteText.getText().toString()));

        settings.get().findViewById(R.id.muteLayout).performClick();
        Intent options = shadowOf(settings.get()).getNextStartedActivity();
        // Pausing the settings screen mimics it being covered by the options page; the resume
        // later lets it show the new state.
        settings.pause();
        NotificationSettingsMuteOptionsActivity mute = Robolectric.buildActivity(NotificationSettingsMuteOptionsActivity.class, options).setup().get();
        // The clock is read just before the tap, so the expected mute end is this time plus one
        // hour.
        long clicked = System.currentTimeMillis();
        mute.findViewById(R.id.opt3).performClick(); // 1 hour
        await(mute::isFinishing);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long until = utc.parse(portal.account(USER).muteUntil).getTime();
        // Worked example: a click at 12:00:00.400 UTC expects muteUntil near 13:00:00; the parsed
        // value, minus the click time, minus 3,600,000 ms must be within 60,000 ms, which absorbs
        // the dropped fraction of a second and request delay.
        assertTrue(Math.abs(until - clicked - 3600_000) < 60_000);

        settings.resume();
        await(() -> muteText.getText().toString().startsWith("Until "));
        Switch notifications = settings.get().findViewById(R.id.switchBut);
        // The switch stays checked under a timed mute; clicking it turns notifications fully off,
        // which the portal records as "always".
        assertTrue(notifications.isChecked());
        notifications.performClick();
        await(() -> "always".equals(portal.account(USER).muteUntil));
        await(() -> "Always".equals(muteText.getText().toString()));
    }

    /**
     * Polls at most 400 rounds of 25 ms looper time plus a 25 ms sleep, about 10 s; ok keeps the
     * last result, so the condition is not evaluated once more for the assert.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 400 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(ok);
    }
}
