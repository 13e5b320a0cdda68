/*
 * Wraps one grid cell's content view in a RelativeLayout with a thin frame view kept above it in
 * drawing order. The cell's content view can be swapped at any time, while the frame is built once
 * and only shown or hidden. All touch input is taken by this layout itself.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import telvelia.iviewer2.app.R;

/**
 * One cell of the live grid: holds the cell's view (a stream or a snapshot) and a border shown
 * while a dragged cell is over it. Touches go to the cell, not to the view inside.
 */
public class LayoutImageView extends RelativeLayout {
	private View cellView;
	private final View border;

	public LayoutImageView(Context context) {
		super(context);
		GradientDrawable frame = new GradientDrawable();
		// The stroke is 2 dp, for example 6 pixels at density 3.0.
		frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), getResources().getColor(R.color.colorPrimary));
		border = new View(context);
		border.setId(R.id.broder);
		border.setBackground(frame);
		border.setVisibility(View.GONE);
		// The frame is the first child, so every content view inserted later sits below it.
		addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCellView(View view) {
		// Any earlier content view is removed, so the cell holds at most one besides the frame.
		if (cellView != null)
			removeView(cellView);
		cellView = view;
		// Inserting at the frame's index puts the view before the frame, so the frame draws on top
		// of it.
		addView(view, indexOfChild(border), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getCellView() {
		return cellView;
	}

	public void setBroder(boolean visible) {
		border.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true for every event sends the whole gesture to this layout's own touch
		// handling, and the child views never receive it.
		return true;
	}
}
