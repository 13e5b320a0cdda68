/*
 * Binds the layout to a new ChangePasswordViewModel, which does the checks and the portal call.
 * The activity only sets the feedback text ahead of time and closes on back.
 */
package telvelia.mvaas.app.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import telvelia.ezconnect.app.databinding.ChangePasswordActivityBinding;
import telvelia.iviewer2.app.R;

/**
 * Hosts the password change form of the account page.
 */
public class ChangePasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangePasswordActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.change_password_activity);
        binding.setViewModel(new ChangePasswordViewModel(this));
        // The message layout is given the success text up front; the view model only switches its
        // visibility.
        binding.messageLayout.messageContext.setText(R.string.Password_changed);
    }

    public void back(View view) {
        finish();
    }
}
