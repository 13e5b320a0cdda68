/*
 * Lets either swipe direction be blocked. Each touch move is compared with the x of the last down
 * event and dropped before it reaches the pager when it goes in a disabled direction.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class TelveliaViewPager extends ViewPager {
	private static final String TAG = TelveliaViewPager.class.getSimpleName();
	public TelveliaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private boolean swipeLeftEnabled = true;
	private boolean swipeRightEnabled = true;
	private ViewConfiguration viewConfiguration;

	private void init() {
		this.viewConfiguration = ViewConfiguration.get(this.getContext());
	}

	/**
	 * Direction 0 sets swipeLeftEnabled, which blocks moves with positive distance (finger moving
	 * right). Direction 1 sets swipeRightEnabled, which blocks negative distance. Other values are
	 * ignored.
	 */
	public void setSwipeEnabled(int direction, boolean enabled) {
		if(direction == 0) {
			this.swipeLeftEnabled = enabled;
		} else if(direction == 1) {
			this.swipeRightEnabled = enabled;
		}
	}

	private float lastDownX;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN) {
			lastDownX = event.getX();
		} else if(action == MotionEvent.ACTION_MOVE) {
			float distance = event.getX() - this.lastDownX;
			// With a down at x 300 and a move at 340, the distance is 40, and the move is dropped
			// when swipeLeftEnabled is false. Returning false means neither the pager nor its
			// children see the move.
			if(!this.swipeLeftEnabled && distance > 0) {
                return false;
			}
			if(!this.swipeRightEnabled && distance < 0) {
                return false;
			}
		} else if(action == MotionEvent.ACTION_CANCEL) {
			Log.i(TAG, "ACTION_CANCEL");
		}
		return super.dispatchTouchEvent(event);
	}
}
