/*
 * Runs a fresh warning reset on each press. Returning false leaves the touch to the field, so
 * focus and the cursor still work.
 */
package telvelia.mvaas.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the e-mail field clears its warning.
 */
class ForgetPasswdMailTouchListener implements View.OnTouchListener {
	private final ForgetPasswdActivity activity;

	ForgetPasswdMailTouchListener(ForgetPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			new ForgetPasswdWarningReset(activity).run();
		}
		return false;
	}
}
