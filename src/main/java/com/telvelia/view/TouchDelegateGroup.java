package com.telvelia.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

/**
 * Sends a touch gesture to whichever member delegate accepts its down event, and sends the rest of
 * that gesture only to that delegate.
 */
public class TouchDelegateGroup extends TouchDelegate {

	// Empty rect.
	private final static Rect tempRect = new Rect();

	// A list of Touch Delegates that this Group will route calls to.
	private ArrayList<TouchDelegate> delegates = new ArrayList<TouchDelegate>();

	// The touch delegate from our group that we currently see a down event in
	// and are thus forwarding events to now.
	private TouchDelegate activeDelegate;
	private boolean enabled;

	protected TouchDelegateGroup(View view) {
		// Holds no bounds of its own (the empty rect); each member delegate carries its own. The
		// view is only asked for its context.
		super(tempRect, view);
	}

	public void addTouchDelegate(TouchDelegate delegate) {
		delegates.add(delegate);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled every event is refused, including the rest of a gesture already in
		// progress.
		if(!enabled) return false;
		
		TouchDelegate targetDelegate = null;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// First match wins, so list order decides which overlapping area gets the touch.
			for (int i = 0; i < delegates.size(); ++i) {
				TouchDelegate delegate = delegates.get(i);
				if (delegate.onTouchEvent(event)) {
					activeDelegate = delegate;

					return true;
				}
			}
			return false;

		case MotionEvent.ACTION_UP:
			// Same as below
			targetDelegate = activeDelegate;
			// Up or cancel closes the gesture, so the next gesture must start with a new down.
			activeDelegate = null;
			break;

		case MotionEvent.ACTION_CANCEL:
			// Same as below
			targetDelegate = activeDelegate;
			activeDelegate = null;
			break;

		case MotionEvent.ACTION_MOVE:
			targetDelegate = activeDelegate;
			break;
		}
		if (targetDelegate != null) {
			return targetDelegate.onTouchEvent(event);
		}
		return false;
	}

}
