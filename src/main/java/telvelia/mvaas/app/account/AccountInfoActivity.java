/*
 * Binds the layout to an AccountInfoViewModel, which sends the portal requests and opens the
 * sub-screens. This activity shows the view model's message text and handles the sub-screens'
 * results. A deleted account ends the page with the logout result, and a saved nickname starts a
 * fresh read.
 */
package telvelia.mvaas.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import telvelia.ezconnect.app.databinding.AccountInfoActivityBinding;
import telvelia.iviewer2.app.R;

/**
 * The cloud account page, opened from the live grid's drawer (request 10002).
 */
public class AccountInfoActivity extends Activity {
    private AccountInfoViewModel viewModel;
    private AccountInfoActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.account_info_activity);
        viewModel = new AccountInfoViewModel(this);
        binding.setViewModel(viewModel);
        // The message button only hides the message and changes nothing else.
        binding.messageLayout.messageButton1.setOnClickListener(v -> viewModel.messageVisibility.set(View.GONE));
        // message is a plain field, so its text is copied into the view whenever the visibility
        // changes. The view model must set message before messageVisibility, as onPortalEvent
        // does.
        viewModel.messageVisibility.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                binding.messageLayout.messageContext.setText(viewModel.message);
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results that are not OK, the password screen's among them, are
        // ignored.
        if (requestCode == AccountInfoViewModel.REQUEST_DELETE && resultCode == RESULT_OK) {
            AccountInfoViewModel.finishWithLogout(this);
        } else if (requestCode == AccountInfoViewModel.REQUEST_NICKNAME && resultCode == RESULT_OK) {
            viewModel.refresh();
        }
    }
}
