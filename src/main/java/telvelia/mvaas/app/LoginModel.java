/*
 * Holds the observable fields of the login form for data binding. The constructor fills user and
 * savedPassword by reading the stored strings from Config.ACCOUNT_PREFS and passing them through
 * TelveliaUtil.decryptAes.
 */
package telvelia.mvaas.app;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

/**
 * Starts with the user name and password saved under Config.ACCOUNT_PREFS, or with empty strings
 * when none are stored.
 */
public class LoginModel {
    public ObservableBoolean rememberMe = new ObservableBoolean(false);

    public ObservableField<String> user = new ObservableField<>("");

    public ObservableField<String> savedPassword = new ObservableField<>("");

    public ObservableInt statusCode = new ObservableInt(0);

    public ObservableInt retryCount = new ObservableInt(0);

    public ObservableInt selection = new ObservableInt(0);

    public LoginModel(Context context) {
        // Each key is checked with hasPreference first, so a missing key leaves its field at ""
        // and decryptAes is never called for it.
        if (SharedPreferencesUtils.hasPreference(context, Config.ACCOUNT_PREFS, "user")) {
            user.set(TelveliaUtil.decryptAes(context, SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "user", "")));
        }
        if (SharedPreferencesUtils.hasPreference(context, Config.ACCOUNT_PREFS, "password")) {
            savedPassword.set(TelveliaUtil.decryptAes(context, SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "password", "")));
        }
    }
}
