/*
 * Reaches the live grid's navigation drawer and checks the screens that its menu items open.
 * fromDrawer stores the launch preferences and lets the landing page start its next activity. It
 * builds the grid from that intent, fires the requested drawer menu action and returns whatever
 * the grid started. start asserts that this intent targets the expected screen and then builds
 * that screen. The log-window test bypasses the drawer and drives the floating-window service
 * directly through its show and close intents. The support test first points the account
 * preferences at a PortalStandIn, so the report it sends is captured in portal.reports.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.telvelia.app.notification.NotifyCenterActivity;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.PortalStandIn;
import wei.mark.standout.StandOutWindow;
import telvelia.ivewer.app.AnnouncementActivity;
import telvelia.ivewer.app.LiveViewActivity;
import telvelia.iviewer2.app.R;

/** The live grid's drawer opens the announcement and technical support, which sends its report to the portal; the log window. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    static Intent fromDrawer(int item) {
        // Both preferences are written before the landing page is set up, so it reads them when it
        // picks its next screen.
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), Config.PREFS_NAME, "launch_mode", Config.iviewerLaunchMode);
        SharedPreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), Config.PREFS_NAME, "liveview_snapshot", true);
        Intent live = shadowOf(Robolectric.setupActivity(LandingPageActivity.class)).getNextStartedActivity();
        LiveViewActivity grid = Robolectric.buildActivity(LiveViewActivity.class, live).setup().get();
        ((NavigationView) grid.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(item, 0);
        // Returns only the first activity the grid started after the menu action; a drawer item
        // that opens nothing yields null, and start then fails on getComponent.
        return shadowOf(grid).getNextStartedActivity();
    }

    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // Comparing class names makes a drawer item that routes to the wrong screen fail here,
        // before that screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theAnnouncementShowsAndCloses() {
        AnnouncementActivity page = start(fromDrawer(R.id.announcement), AnnouncementActivity.class);
        TextView content = page.findViewById(R.id.content);
        // The expand control toggles the content: the first tap shows it and the second hides it
        // again.
        page.findViewById(R.id.expand).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(content.getText().toString().startsWith("iViewer is ending support"));
        page.findViewById(R.id.expand).performClick();
        assertEquals(View.GONE, content.getVisibility());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Leaving the page records the app version under NotificationsRead2, which marks the
        // announcement as read.
        assertEquals("3.15.105", SharedPreferencesUtils.getString(page, Config.PREFS_NAME, "NotificationsRead2", ""));
    }

    @Test
    public void notificationsInLocalModeShowThatTheServerCannotBeReached() throws Exception {
        // No portal address is configured in this test, so the centre can only report that the
        // server cannot be reached.
        NotifyCenterActivity page = start(fromDrawer(R.id.notifications), NotifyCenterActivity.class);
        TextView status = page.findViewById(R.id.subTextView);
        // The status view becomes visible asynchronously, after the failed request, so the test
        // polls instead of asserting at once.
        AddDeviceTestBase.await(() -> status.isShown());
        assertEquals(page.getString(R.string.Failed_to_connect_to_server), status.getText().toString());
    }

    @Test
    public void theLogWindowFloatsOverTheAppAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow window manager keeps the views added to the window service, which lets the
        // test count floating windows.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        // The show intent is for window id 1; create followed by startCommand with start id 1
        // delivers it as the service's first command.
        ServiceController<LoggerWindow> logger = Robolectric.buildService(LoggerWindow.class,
                StandOutWindow.getShowIntent(context, LoggerWindow.class, 1)).create().startCommand(0, 1);
        assertEquals(1, windows.getViews().size());
        assertTrue(windows.getViews().get(0).findViewById(R.id.logview) instanceof TextView);
        // The persistent notification's intent for window 1, sent as a second command with start
        // id 2, closes the window, so the view count drops back to 0.
        logger.withIntent(logger.get().getPersistentNotificationIntent(1)).startCommand(0, 2);
        assertEquals(0, windows.getViews().size());
    }

    @Test
    public void technicalSupportSendsItsReportToThePortal() throws Exception {
        PortalStandIn portal = PortalStandIn.start(0, null);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Domain and port are stored before the support page is built, so its request goes to
            // the local portal's port.
            SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "portalDomain", "http://127.0.0.1");
            SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "portalPort", portal.port());
            TechnicalSupportActivity page = start(fromDrawer(R.id.technical_support), TechnicalSupportActivity.class);
            ((EditText) page.findViewById(R.id.support_description)).setText("no picture");
            page.findViewById(R.id.support_send).performClick();
            TextView status = page.findViewById(R.id.support_status);
            // The send completes asynchronously, so the test waits for any status text before
            // checking that it is the sent message.
            AddDeviceTestBase.await(() -> status.getText().length() > 0);
            assertEquals(page.getString(R.string.support_sent), status.getText().toString());
            // The portal stores each received report as a map of fields; the first one must carry
            // the typed description and the app version.
            assertEquals("no picture", portal.reports.get(0).get("description"));
            assertEquals("3.15.105", portal.reports.get(0).get("version"));
        } finally {
            // Stopping in finally frees the portal's port even when an assertion fails.
            portal.stop();
        }
    }
}
