/*
 * Drives the login flow against the portal taken from the MVaaSAdapter singleton. setAccount and
 * setPassword store credentials only when they pass validation. login, submitAccount,
 * requestAuthCode and startLogin send requests to the portal and raise the loading flag. The
 * portal answers through a Handler whose messages go to onPortalEvent, which clears loading and
 * turns each (code, arg1) pair into one Callback call. Every portal method calls initPortal first,
 * so the portal and handler exist before they are used.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

public class LoginController {
    private Context context;

    private IPortalWrapper portal;

    private String account = "";
    private String password = "";

    /**
     * Set true when a request is sent and false on any portal event, so a bound progress view
     * stays up until the portal answers.
     */
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableInt errorCode = new ObservableInt(0);
    public ObservableInt retryCount = new ObservableInt(0);
    public ObservableField<String> message = new ObservableField<>("");

    public LoginController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    private boolean isValidAccount(String account) {
        return TelveliaUtil.isEmailAddressStrict(account);
    }

    private boolean isValidPassword(String password) {
        // Only length is checked: 8 characters or more passes, so "abcdefg" (7) fails; the
        // password must not be null.
        return password.length() >= 8;
    }

    private void initPortal() {
        if (portal == null) {
            portal = MVaaSAdapter.getInstance(context).getPortal();
        }

        // The handler is created once and reused; new Handler() binds to the Looper of the thread
        // making the first initPortal call, so that thread needs a Looper.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    onPortalEvent(msg.what, msg.arg1, msg.obj);
                }
            };
        }
        // Reattached on every call, not only on creation, so replies come back here even if the
        // shared portal was given another handler in between.
        portal.setHandler(handler);
    }

    public void requestAuthCode() {
        initPortal();
        loading.set(true);
        portal.compareAppVersion("3.15.105");
    }

    public void startLogin() {
        initPortal();
        loading.set(true);
        portal.getPrivacyAgreement();
    }

    public String getPassword() {
        return password;
    }

    public String getPortalValue(int key) {
        initPortal();
        return portal.getMessage(context, key);
    }

    public String getAccount() {
        return account;
    }

    private Callback callback;
    private Handler handler;

    public void onPortalEvent(int code, int arg1, Object arg2) {
        // Loading ends for every event, errors included, before the callback runs.
        loading.set(false);
        if (code == 8 && arg1 == 0) {
            callback.onSuccess();
        }
        else if (code == 24 && arg1 == 0) {
            // A missing flag counts as not accepted, so onAgreementRequired then gets true along
            // with the portal's last update time.
            boolean accepted = SharedPreferencesUtils.getBoolean(context, Config.prefsName, "SERVICE_AGREEMENT", false);
            long lastModified = portal.getLastUpdateTime();
            callback.onAgreementRequired(!accepted, lastModified);
        }
        else if (code == 7 && arg1 == 0) {
            callback.onSessionExpired();
        }
        else if (code == 18 && arg1 == 0) {
            // arg2 is cast to Integer and unboxed, so this event must carry a non-null Integer in
            // msg.obj.
            callback.onResult((Integer)arg2);
        }
        else {
            // Any other code, or a known code with a nonzero arg1, is passed on as an error with
            // both values.
            callback.onError(code,arg1);
        }
    }

    public void login() {
        initPortal();
        portal.login(account, password);
        loading.set(true);
    }

    /**
     * Like the other portal calls this runs initPortal first, so the portal is created on first
     * use.
     */
    public void registerPushToken() {
        initPortal();
        portal.logout(FirebaseUtils.getToken());
    }

    public void submitAccount() {
        initPortal();
        portal.resendActivationMail(account);
        loading.set(true);
    }

    /**
     * On a too-short password this returns false and keeps the previous one; setAccount behaves
     * the same for an account that fails the email check.
     */
    public boolean setPassword(String password) {
        if (isValidPassword(password)) {
            this.password = password;
            return true;
        }

        return false;
    }

    public boolean setAccount(String account) {
        if (isValidAccount(account)) {
            this.account = account;
            return true;
        }

        return false;
    }

    public interface Callback {
        void onSuccess();
        void onSessionExpired();
        void onError(int eventId, int errorCode);
        void onResult(int resultCode);
        void onAgreementRequired(boolean required, long lastModified);
    }
}
