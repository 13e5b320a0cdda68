/*
 * Exercises the cloud account screens against a local portal seeded with two accounts. USER has a
 * nickname and has accepted the service policy; PENDING_USER has done neither. The server starts
 * once per class, so its account records are shared and changed across tests; the password test's
 * change is why the update test reads the current password from the server. Before each test the
 * cloud client singletons are cleared and the saved portal address points at the server. The
 * static helpers await, awaitStarted, type and text are reused by the other cloud test classes.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.PortalStandIn;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.account.AccountInfoActivity;
import telvelia.mvaas.app.account.ChangePasswordActivity;
import telvelia.mvaas.app.account.NicknameActivity;

/** The cloud account screens against the portal stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    /**
     * Both accounts use PASSWORD at first; only USER's can change, in the account info test.
     */
    static final String USER = "demo@example.com", PASSWORD = "demopass1", PENDING_USER = "pending@example.com";
    static PortalStandIn portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + USER + "\", \"password\": \"" + PASSWORD
                + "\", \"nickname\": \"Demo\", \"servicePolicy\": true}, {\"email\": \"" + PENDING_USER + "\", \"password\": \""
                + PASSWORD + "\"}]}");
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void pointAtPortal() {
        // the cloud client is built afresh for each test's application (it keeps its first context)
        ReflectionHelpers.setStaticField(MVaaSAdapter.class, "instance", null);
        ReflectionHelpers.setStaticField(MVaaSFactory.class, "s_instance", null);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "portalDomain", "http://127.0.0.1");
        // The port is taken from the running server rather than fixed.
        SharedPreferencesUtils.putInt(context, Config.ACCOUNT_PREFS, "portalPort", portal.port());
    }

    /**
     * Checks the condition at most 400 times. Each failed check advances the main looper clock by
     * 25 ms and also sleeps 25 ms of real time, so background HTTP threads can answer: roughly ten
     * seconds at most. The assertion fails if the condition never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 400 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(ok);
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one seen is kept in a
        // one-slot array, which the lambda may write to where a local could not be assigned.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static void type(Activity activity, int id, String text) {
        // lets the bindings run their first frame (listeners and text watchers) before typing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.emailInput, user);
        type(login, R.id.passwordInput, password);
        // Only clicks; callers wait for whatever the sign-in leads to.
        login.findViewById(R.id.loginLayout).performClick();
        return login;
    }

    @Test
    public void loginReachesLiveGridAndNextStartRestoresSession() throws Exception {
        Intent liveView = awaitStarted(logIn(USER, PASSWORD));
        assertEquals("telvelia.ivewer.app.LiveViewActivity", liveView.getComponent().getClassName());

        // A second login screen in the same application must show the saved email and go on to the
        // live grid without typing, so the session is stored.
        LoginActivity restarted = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(USER, text(restarted, R.id.emailInput));
        assertEquals("telvelia.ivewer.app.LiveViewActivity", awaitStarted(restarted).getComponent().getClassName());
    }

    @Test
    public void laterOnTheUpdateQuestionGoesOnToTheLiveGrid() throws Exception {
        // An app version above this app's own brings up the update question; finally restores the
        // normal value so other tests in the class do not see the dialog.
        portal.appVersion = "9.0.0";
        try {
            LoginActivity login = logIn(USER, portal.account(USER).password); // another case changes it
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            // The negative button must read "Later", and clicking it must still lead on to the
            // live grid.
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(login.getString(R.string.Later), update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals("telvelia.ivewer.app.LiveViewActivity", awaitStarted(login).getComponent().getClassName());
        } finally {
            portal.appVersion = "3.15.105";
        }
    }

    /** What a user's browser does with a page of the portal: reads it, or sends its form. */
    static String browse(String url, String form) throws Exception {
        // With a form, setDoOutput makes HttpURLConnection send a POST with the form as its body;
        // otherwise a GET is sent. A non-success status makes getInputStream throw, which fails
        // the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void footerLinksOpenTheirPagesFromTheIdleLoginScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // isShown also needs every ancestor visible, so the link is checked as actually on screen
        // before it is clicked.
        assertTrue(login.findViewById(R.id.titleText).isShown());
        login.findViewById(R.id.titleText).performClick();
        // Each link must start a view intent whose data is the portal URL plus its path.
        assertEquals(Config.PORTAL_URL + Config.FORGOT_PASSWORD_PATH, shadowOf(login).getNextStartedActivity().getDataString());
        assertTrue(login.findViewById(R.id.subtitleText).isShown());
        login.findViewById(R.id.subtitleText).performClick();
        assertEquals(Config.PORTAL_URL + Config.SIGNUP_PATH, shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void pendingAgreementIsAcceptedOnThePortalPageThenLoginReachesTheGrid() throws Exception {
        LoginActivity login = logIn(PENDING_USER, PASSWORD);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the stand-in's server time is past the current policy's date: it must be accepted to go on
        assertEquals(Html.fromHtml(login.getString(R.string.privacy_notice_3)).toString(),
                ((TextView) dialog.findViewById(R.id.context)).getText().toString());
        assertEquals(login.getString(R.string.CLOSE), ((TextView) dialog.findViewById(R.id.skip_button)).getText().toString());
        // Accepting must start a web page screen; its intent is taken below and used to build that
        // screen.
        dialog.findViewById(R.id.update_privacy_button).performClick();

        Intent page = awaitStarted(login);
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        // The page is fetched over HTTP by browse, reading the URL the WebView was asked to load,
        // in place of a user filling it in.
        String url = shadowOf((WebView) web.get().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(browse(url, null).contains("I accept the privacy policy"));
        // The form posts the same fields as the page; afterwards the account's policy flag must be
        // set on the server.
        browse(url, "email=" + PENDING_USER + "&password=" + PASSWORD + "&servicePolicy=on");
        assertTrue(portal.account(PENDING_USER).servicePolicy);

        web.get().onBackPressed();
        // Back press finishes the web screen, and its result is handed to the login screen as if
        // that screen had returned, after which sign-in must go on to the grid.
        shadowOf(login).receiveResult(page, shadowOf(web.get()).getResultCode(), shadowOf(web.get()).getResultIntent());
        assertEquals("telvelia.ivewer.app.LiveViewActivity", awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyEmailShowTheirMessages() throws Exception {
        LoginActivity login = logIn(USER, "wrongpass1");
        await(() -> login.findViewById(R.id.passwordLayout).getVisibility() == View.VISIBLE);
        // A refused password shows the portal's message in the password panel.
        assertEquals(login.getString(R.string.Email_account_or_password_is_incorrect), text(login, R.id.messageContext));

        // An empty email must bring up the format warning at once, with no await, so it is shown
        // without sending a request.
        type(login, R.id.emailInput, "");
        login.findViewById(R.id.loginLayout).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(login.getString(R.string.Email_format_is_incorrect), text(login, R.id.warningText));
    }

    @Test
    public void accountInfoChangesNicknameAndPasswordThenLogsOut() throws Exception {
        LoginActivity login = logIn(USER, PASSWORD);
        Intent liveView = awaitStarted(login);

        ActivityController<AccountInfoActivity> info = Robolectric.buildActivity(AccountInfoActivity.class).setup();
        // The nickname is loaded from the server in the background, so the test waits for "Demo"
        // before going on.
        await(() -> "Demo".equals(text(info.get(), R.id.nickname_text)));
        assertEquals(USER, text(info.get(), R.id.account_text));

        info.get().findViewById(R.id.nickname_row).performClick();
        // The row starts the nickname screen; its intent is taken and the screen built from it.
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class, awaitStarted(info.get())).setup().get();
        type(nickname, R.id.nickname_edit, "Dee");
        nickname.findViewById(R.id.save).performClick();
        // The screen finishes after saving, and the server must then hold the new nickname.
        await(nickname::isFinishing);
        assertEquals("Dee", portal.account(USER).nickname);

        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(change, R.id.currentPasswordInput, PASSWORD);
        type(change, R.id.newPasswordInput, "newpass22");
        type(change, R.id.confirmPasswordInput, "newpass22");
        change.findViewById(R.id.saveButton).performClick();
        // The password change is checked on the server; this changed value is what the update test
        // reads through portal.account.
        await(() -> "newpass22".equals(portal.account(USER).password));

        info.get().findViewById(R.id.log_out).performClick();
        await(info.get()::isFinishing);
        Intent result = shadowOf(info.get()).getResultIntent();
        // Logging out finishes the info screen with LOGOUT set to 1002 in its result.
        assertEquals(1002, result.getIntExtra("LOGOUT", 0));
        // The result is delivered against the live view intent, as if the grid had passed it back;
        // the login screen must then clear the stored email.
        shadowOf(login).receiveResult(liveView, Activity.RESULT_OK, result);
        assertEquals("", text(login, R.id.emailInput));
    }
}
