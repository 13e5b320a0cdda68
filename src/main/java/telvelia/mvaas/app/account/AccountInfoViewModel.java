/*
 * One handler takes every portal reply for this page. refresh and logout each set it on the shared
 * portal right before sending, because the sub-screens set their own handlers on that portal.
 * onPortalEvent handles each reply: it always hides the progress, and a non-zero status shows the
 * portal's message. Otherwise the reply kind decides between showing the nickname and ending the
 * page with the logout result.
 */
package telvelia.mvaas.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import telvelia.mvaas.app.FirebaseUtils;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.MVaaSAdapter;

/**
 * The account page: the account's e-mail and nickname (read from the portal), and the rows that
 * open the nickname, password, account deletion and privacy screens or log out. Logging out (or
 * a deleted account) returns LOGOUT 1002 through the live grid to the login screen.
 */
public class AccountInfoViewModel {
    /**
     * Request codes for the sub-screens; AccountInfoActivity compares the results against them.
     * REQUEST_PASSWORD has no result handling.
     */
    static final int REQUEST_NICKNAME = 1;
    static final int REQUEST_PASSWORD = 2;
    static final int REQUEST_DELETE = 3;

    public ObservableField<String> accountText = new ObservableField<>("");
    public ObservableField<String> summaryText = new ObservableField<>("");
    public ObservableInt messageVisibility = new ObservableInt(View.GONE);
    public ObservableInt privacyVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt progressVisibility = new ObservableInt(View.GONE);

    public ClickNickname nicknameClick = new ClickNickname();
    public ClickChangePassword changePasswordClick = new ClickChangePassword();
    public ClickDeleteAccount deleteAccountClick = new ClickDeleteAccount();
    public ClickPrivacyPolice privacyClick = new ClickPrivacyPolice();
    public ClickLogout logoutClick = new ClickLogout();

    private final Activity activity;
    private final IPortalWrapper portal;
    /**
     * Package-private so the activity can read it when the message appears; it is always set
     * before messageVisibility.
     */
    String message = "";

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onPortalEvent(msg.what, msg.arg1, msg.obj);
        }
    };

    public AccountInfoViewModel(Activity activity) {
        this.activity = activity;
        this.portal = MVaaSAdapter.getInstance(activity).getPortal();
        // The e-mail comes from LoginActivity's cached user, so only the nickname needs a portal
        // request.
        accountText.set(LoginActivity.getCachedUser(activity));
        refresh();
    }

    /** Reads the nickname again, e.g. after the nickname screen changed it. */
    void refresh() {
        portal.setHandler(handler);
        progressVisibility.set(View.VISIBLE);
        portal.getNickname();
    }

    void onPortalEvent(int what, int status, Object result) {
        progressVisibility.set(View.GONE);
        // A failure is reported before the kind is looked at, so a failed logout leaves the page
        // open with its message.
        if (status != 0) {
            message = portal.getMessage(activity, status);
            messageVisibility.set(View.VISIBLE);
        } else if (what == 14) {
            // A null result shows an empty nickname, not the text "null".
            summaryText.set(result == null ? "" : result.toString());
        } else if (what == 7) {
            finishWithLogout(activity);
        }
    }

    /**
     * Static so that the activity can also use it after an account deletion.
     */
    static void finishWithLogout(Activity activity) {
        Bundle extra = new Bundle();
        extra.putInt("LOGOUT", 1002);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(extra));
        activity.finish();
    }

    public class ClickNickname implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, NicknameActivity.class);
            // The nickname shown now is handed over, so the editor starts from it.
            intent.putExtra("nickname", summaryText.get());
            activity.startActivityForResult(intent, REQUEST_NICKNAME);
        }
    }

    public class ClickChangePassword implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(activity, ChangePasswordActivity.class), REQUEST_PASSWORD);
        }
    }

    public class ClickDeleteAccount implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(activity, DeleteAccountActivity.class), REQUEST_DELETE);
        }
    }

    public class ClickPrivacyPolice implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Started by class name and without a result, so nothing here reacts when it closes.
            activity.startActivity(new Intent().setClassName(activity, "com.telvelia.app.SettingsPrivacyPolicyActivity"));
        }
    }

    public class ClickLogout implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Set again in case a sub-screen replaced the portal's handler since refresh.
            portal.setHandler(handler);
            progressVisibility.set(View.VISIBLE);
            portal.logout(FirebaseUtils.getToken());
        }
    }
}
