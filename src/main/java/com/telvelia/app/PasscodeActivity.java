/*
 * Shows a keypad page that either saves a newly typed passcode or checks a typed one against the
 * saved value, with fingerprint unlock as a second path in check mode. onCreate reads the mode
 * from the intent and routes the view model's enter callback to onEnter. In check mode, when the
 * preference is on, it starts a FingerprintController whose main-thread handler calls unlock. Both
 * paths end in unlock, and onDestroy stops any fingerprint listening.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.telvelia.app.fingerprint.FingerprintController;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import telvelia.ezconnect.app.databinding.PasscodeActivityBinding;
import telvelia.iviewer2.app.R;

/**
 * The passcode page. The binding applies the app's Roboto face to its keys and texts.
 * With EXTRA_SET it stores the typed code as the app lock (account pref PASSCODE); otherwise it
 * asks for the stored code (or the fingerprint when FINGERPRINT is on) and, once right, starts the
 * intent in EXTRA_NEXT.
 */
public class PasscodeActivity extends Activity {
    public static final String EXTRA_SET = "SET_PASSCODE";
    public static final String EXTRA_NEXT = "NEXT_INTENT";

    private PasscodeViewModel viewModel;
    private FingerprintController fingerprintController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PasscodeActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.passcode_activity);
        viewModel = new PasscodeViewModel();
        // The mode is read once here and captured by the enter listener, so it cannot change for
        // this instance.
        boolean set = getIntent().getBooleanExtra(EXTRA_SET, false);
        viewModel.promptText.set(getString(set ? R.string.passcode_new : R.string.passcode_enter));
        viewModel.setEnterListener(v -> onEnter(set));
        binding.setActivity(this);
        binding.setViewModel(viewModel);
        // Fingerprint is never offered while setting a code; fingerprintController then stays
        // null, which onDestroy checks for.
        if (!set && SharedPreferencesUtils.getBoolean(this, Config.ACCOUNT_PREFS, "FINGERPRINT", false)) {
            fingerprintController = new FingerprintController(this, new Handler(Looper.getMainLooper(), msg -> {
                // Only message code 100 unlocks; every message is consumed by returning true, and
                // any other code is ignored.
                if (msg.what == 100)
                    unlock();
                return true;
            }));
            // When the hardware check fails, the icon stays hidden and listening never starts,
            // though onDestroy still stops the existing controller.
            if (fingerprintController.isFingerprintAvailable()) {
                viewModel.fingerprintVisibility.set(View.VISIBLE);
                fingerprintController.startAuthentication();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the page, by the keyboard's code or otherwise, ends the fingerprint listening.
        if (fingerprintController != null)
            fingerprintController.stopAuthentication();
        super.onDestroy();
    }

    private void onEnter(boolean set) {
        String input = viewModel.getInput();
        // A shorter input does nothing and shows no error, so the user can keep typing.
        if (input.length() < PasscodeViewModel.PASSCODE_LENGTH)
            return;
        // In set mode any full-length input overwrites the stored code, with no confirmation step.
        if (set) {
            SharedPreferencesUtils.putString(this, Config.ACCOUNT_PREFS, "PASSCODE", input);
            unlock();
        } else if (input.equals(SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "PASSCODE", ""))) {
            unlock();
        } else {
            // A wrong code shows the error and clears the input so the next try starts empty; the
            // page stays open.
            viewModel.tipText.set(getString(R.string.passcode_wrong));
            viewModel.errorVisibility.set(View.VISIBLE);
            viewModel.clearInput();
        }
    }

    private void unlock() {
        // EXTRA_NEXT is optional: without it, the page only returns RESULT_OK to its caller.
        Intent next = getIntent().getParcelableExtra(EXTRA_NEXT);
        if (next != null)
            startActivity(next);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Binding adapter for the layout's typeface attribute; the activity argument is not used, and
     * every bound TextView gets the Roboto face fetched with false.
     */
    @BindingAdapter("typeface")
    public static void applyTypeface(TextView view, PasscodeActivity activity) {
        view.setTypeface(TelveliaUtil.getRobotoTypeface(view.getContext(), false));
    }
}
