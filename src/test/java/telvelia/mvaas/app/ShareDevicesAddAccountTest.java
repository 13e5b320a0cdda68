package telvelia.mvaas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telvelia.iviewer2.app.R;

/** The share-with-account screen refuses the logged-in account and an empty address. */
@RunWith(RobolectricTestRunner.class)
public class ShareDevicesAddAccountTest {
    @Test
    public void refusesOwnAndEmptyAddress() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "user", TelveliaUtil.encryptAes(context, "me@example.com"));
        ShareDevicesAddAccount activity = Robolectric.setupActivity(ShareDevicesAddAccount.class);
        TextView warning = activity.findViewById(R.id.warningText);

        ((EditText) activity.findViewById(R.id.account)).setText("me@example.com");
        activity.findViewById(R.id.next).performClick();
        assertEquals(activity.getString(R.string.You_cannot_share_devices_to_the_account_you_are_currently_logged_in), warning.getText().toString());

        ((EditText) activity.findViewById(R.id.account)).setText("");
        activity.findViewById(R.id.next).performClick();
        assertEquals(activity.getString(R.string.Email_format_is_incorrect), warning.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
