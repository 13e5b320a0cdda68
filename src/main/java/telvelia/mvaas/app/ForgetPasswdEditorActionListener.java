/*
 * Consumes the editor action only when it submits, so other actions keep the keyboard's default
 * handling.
 */
package telvelia.mvaas.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send/done action submits the reset request.
 */
class ForgetPasswdEditorActionListener implements TextView.OnEditorActionListener {
	private final ForgetPasswdActivity activity;

	ForgetPasswdEditorActionListener(ForgetPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The Enter check covers hardware keys and keyboards that send no action id; matching only
		// ACTION_DOWN keeps one press from submitting twice on key up.
		if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.submit();
			return true;
		}
		return false;
	}
}
