/*
 * Adds one optional listener that is told of each scroll change after the base ScrollView has
 * handled it.
 */
package com.telvelia.view;

import android.widget.ScrollView;

public class TelveliaScrollView extends ScrollView {
	
	public interface ScrollChangedListener{
	    void onScrollChanged(TelveliaScrollView scrollView, int l, int t, int oldl, int oldt);
	}

	private ScrollChangedListener scrollChangedListener;
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null turns notification off.
	 */
	public void setScrollChangedListener(ScrollChangedListener scl) {
		this.scrollChangedListener = scl;
	}

	protected TelveliaScrollView() {
		super(null);
	}
}
