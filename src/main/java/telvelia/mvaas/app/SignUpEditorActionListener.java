/*
 * Submits on the keyboard's send or done action, or on a hardware Enter key.
 */
package telvelia.mvaas.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send/done action on the last field submits the sign-up.
 */
class SignUpEditorActionListener implements TextView.OnEditorActionListener {
	private final SignUpActivity activity;

	SignUpEditorActionListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for plain IME actions, hence the null check. Enter counts only on key
		// down, so one press submits once.
		if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.onSubmit();
			// Returning true consumes the action, so the keyboard does not handle it as well.
			return true;
		}
		return false;
	}
}
