/*
 * The activity serves as its own view model: the layout binds to its observable fields and calls
 * deleteAccount and back. The delete button is enabled only while the password is non-empty. A
 * request shows the progress, and the reply fills the message layout, which its button hides
 * again.
 */
package telvelia.mvaas.app.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import telvelia.ezconnect.app.databinding.DeleteAccountActivityBinding;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.MVaaSAdapter;

/**
 * Deletes the cloud account after the user confirms with the password; a deleted account returns
 * RESULT_OK, and the account page then logs out.
 */
public class DeleteAccountActivity extends Activity {
    public ObservableField<String> password = new ObservableField<>("");
    /**
     * Starts false and then follows the password through the callback added in onCreate.
     */
    public ObservableBoolean deleteEnabled = new ObservableBoolean(false);
    public ObservableInt progressVisibility = new ObservableInt(View.GONE);
    public ObservableInt resultVisibility = new ObservableInt(View.GONE);

    private DeleteAccountActivityBinding binding;
    private IPortalWrapper portal;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressVisibility.set(View.GONE);
            // Success needs what 31 with status 0; any other reply shows the portal's message for
            // its status.
            if (msg.what == 31 && msg.arg1 == 0) {
                binding.messageLayout.messageContext.setText(R.string.Account_deleted);
                // RESULT_OK is set before the delayed finish, so the account page sees it however
                // the screen ends.
                setResult(RESULT_OK);
                postDelayed(DeleteAccountActivity.this::finish, 2000);
            } else {
                binding.messageLayout.messageContext.setText(portal.getMessage(DeleteAccountActivity.this, msg.arg1));
            }
            // Shown after either branch, once that branch has set the text.
            resultVisibility.set(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.delete_account_activity);
        binding.setActivity(this);
        binding.messageLayout.messageButton1.setOnClickListener(v -> resultVisibility.set(View.GONE));
        password.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                deleteEnabled.set(!password.get().isEmpty());
            }
        });
        // Both deleteAccount and the handler use portal, and neither can run before onCreate has
        // finished.
        portal = MVaaSAdapter.getInstance(this).getPortal();
    }

    public void deleteAccount(View view) {
        // The handler is set for each request, since other screens may have taken the portal's
        // replies.
        portal.setHandler(handler);
        progressVisibility.set(View.VISIBLE);
        portal.deleteAccount(password.get());
    }

    public void back(View view) {
        finish();
    }
}
