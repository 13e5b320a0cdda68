/*
 * Tests sign-up and password reset against the local portal that CloudAccountTest runs. The static
 * imports bind to CloudAccountTest's portal field and helpers, so this class starts and stops that
 * same server once for all its tests. Before each test the cloud client singletons are cleared and
 * the saved portal address points at the server. Each request runs in the background; await
 * advances the main looper until the screen's message panel appears. The server's account records
 * are then checked as well as the UI.
 */
package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static telvelia.mvaas.app.CloudAccountTest.USER;
import static telvelia.mvaas.app.CloudAccountTest.await;
import static telvelia.mvaas.app.CloudAccountTest.portal;
import static telvelia.mvaas.app.CloudAccountTest.text;
import static telvelia.mvaas.app.CloudAccountTest.type;

import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telvelia.iviewer2.app.R;

/** Sign-up and password reset against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    @BeforeClass
    public static void startPortal() throws Exception {
        // This assigns CloudAccountTest.portal, the field read below through the static import;
        // its seed includes the USER account.
        CloudAccountTest.startPortal();
    }

    @AfterClass
    public static void stopPortal() {
        CloudAccountTest.stopPortal();
    }

    @Before
    public void pointAtPortal() {
        // pointAtPortal is an instance method, so a throwaway instance is created; it changes only
        // static fields and shared preferences.
        new CloudAccountTest().pointAtPortal();
    }

    @Test
    public void signUpAndForgotPasswordSendTheirRequests() throws Exception {
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        type(signUp, R.id.mailEdit, "new@example.com");
        type(signUp, R.id.passwordEdit, "newpass11");
        type(signUp, R.id.confirmPasswordEdit, "newpass11");
        signUp.findViewById(R.id.id_signup_btn).performClick();
        await(() -> signUp.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        assertEquals(signUp.getString(R.string.Successful), text(signUp, R.id.messageTitle));
        // The new account must now exist on the server, not just in the success message.
        assertNotNull(portal.account("new@example.com"));

        ForgetPasswdActivity forget = Robolectric.setupActivity(ForgetPasswdActivity.class);
        type(forget, R.id.mailEdit, USER);
        forget.findViewById(R.id.forgetpw).performClick();
        await(() -> forget.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        assertEquals(forget.getString(R.string.check_email_to_reset_your_password), text(forget, R.id.messageContext));
        // Exactly one reset mail, since the server is started fresh for this class and only this
        // request asks for one.
        assertEquals(1, portal.account(USER).resetMails);
    }
}
