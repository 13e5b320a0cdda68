/*
 * Only ACTION_DOWN clears the warning, so it happens once per gesture, not on each move or up
 * event.
 */
package telvelia.mvaas.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching a field clears the warning shown for it.
 */
class SignUpEditTouchListener implements View.OnTouchListener {
	private final SignUpActivity activity;

	SignUpEditTouchListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			new SignUpWarningReset(activity).run();
		}
		// Returning false leaves the touch unconsumed, so the field still takes focus and places
		// the cursor.
		return false;
	}
}
