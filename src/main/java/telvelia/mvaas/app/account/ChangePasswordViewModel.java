/*
 * Save first clears every border and the error. It then checks the fields in order and marks only
 * the first field that fails. Only when all checks pass does it lock the form, show the progress
 * and send the change. Every reply unlocks the form and hides the progress.
 */
package telvelia.mvaas.app.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.MVaaSAdapter;

/**
 * The password change form: the new password must be 8 to 16 characters and typed twice; the
 * portal checks the current one. A success shows the feedback message and closes the screen.
 */
public class ChangePasswordViewModel {
    public ObservableField<String> currentPassword = new ObservableField<>("");
    public ObservableField<String> newPassword = new ObservableField<>("");
    public ObservableField<String> confirmPassword = new ObservableField<>("");
    public ObservableInt currentPasswordBorder = new ObservableInt(R.drawable.edittext_normal);
    public ObservableInt newPasswordBorder = new ObservableInt(R.drawable.edittext_normal);
    public ObservableInt confirmPasswordBorder = new ObservableInt(R.drawable.edittext_normal);
    public ObservableField<String> errorMessage = new ObservableField<>("");
    public ObservableInt errorVisibility = new ObservableInt(View.GONE);
    public ObservableInt primaryVisibility = new ObservableInt(View.GONE);
    public ObservableInt feedbackVisibility = new ObservableInt(View.GONE);
    /**
     * Cleared while a request is out, and set again on any reply, success or failure.
     */
    public ObservableBoolean enabled = new ObservableBoolean(true);
    public ClickSave saveClickListener = new ClickSave();

    private final Activity activity;
    private final IPortalWrapper portal;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            primaryVisibility.set(View.GONE);
            enabled.set(true);
            // Only what 30 with status 0 counts as success; a reply of any other kind is shown as
            // an error, even with status 0.
            if (msg.what == 30 && msg.arg1 == 0) {
                feedbackVisibility.set(View.VISIBLE);
                // The 2000 ms delay keeps the feedback on screen before the activity closes.
                postDelayed(activity::finish, 2000);
            } else {
                // Portal errors are always marked on the current-password border, whatever field
                // the portal objected to.
                showError(portal.getMessage(activity, msg.arg1), currentPasswordBorder);
            }
        }
    };

    public ChangePasswordViewModel(Activity activity) {
        this.activity = activity;
        this.portal = MVaaSAdapter.getInstance(activity).getPortal();
    }

    private void showError(String message, ObservableInt border) {
        border.set(R.drawable.edittext_error);
        errorMessage.set(message);
        errorVisibility.set(View.VISIBLE);
    }

    public class ClickSave implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            currentPasswordBorder.set(R.drawable.edittext_normal);
            newPasswordBorder.set(R.drawable.edittext_normal);
            confirmPasswordBorder.set(R.drawable.edittext_normal);
            errorVisibility.set(View.GONE);

            String password = newPassword.get();
            if (currentPassword.get().isEmpty()) {
                showError(activity.getString(R.string.Enter_current_password), currentPasswordBorder);
            } else if (password.length() < 8 || password.length() > 16) {
                showError(activity.getString(R.string.Limit_your_password_length_within_8_16_letters), newPasswordBorder);
            } else if (!password.equals(confirmPassword.get())) {
                showError(activity.getString(R.string.passwords_do_not_match), confirmPasswordBorder);
            } else {
                enabled.set(false);
                primaryVisibility.set(View.VISIBLE);
                // The handler is set just before the request, so this form gets the reply even if
                // another screen set its own handler earlier.
                portal.setHandler(handler);
                portal.updatePassword(currentPassword.get(), password, confirmPassword.get());
            }
        }
    }
}
