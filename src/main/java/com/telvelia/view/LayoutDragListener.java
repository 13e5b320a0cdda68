/*
 * Turns a ViewPager one page when a drag lingers at a side of a grid page. Each location event
 * checks whether the point is in the outer tenth of the view's width, starts a timer the first
 * time it is, and turns the page once the point has stayed at that edge longer than holdMillis.
 */
package com.telvelia.view;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Drag over a grid page: held near the left or right edge for a while, the pager turns to the
 * previous or next page so the cell can be dropped there.
 */
public class LayoutDragListener implements View.OnDragListener {
	private static final long holdMillis = 700;
	private final ViewGroup layout;
	/**
	 * Zero means no edge timing is under way; otherwise it is the wall-clock time the point
	 * reached an edge.
	 */
	private long edgeSince = 0;

	public LayoutDragListener(ViewGroup layout) {
		this.layout = layout;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Every other action, including the drag start, also returns true so this listener keeps
		// getting location events.
		if (event.getAction() != DragEvent.ACTION_DRAG_LOCATION)
			return true;
		CellPagerAdapter adapter = CellDragListener.adapterOf(layout);
		ViewPager pager = CellDragListener.pagerOf(layout);
		// For a 1080-pixel-wide view the edge is 108: an x below 108 gives step -1, above 972
		// gives +1, and anything between gives 0.
		float edge = v.getWidth() / 10f;
		int step = event.getX() < edge ? -1 : (event.getX() > v.getWidth() - edge ? 1 : 0);
		// Leaving the edge, or having no adapter or pager for this layout, cancels the timing, so
		// the hold must start again.
		if (step == 0 || adapter == null || pager == null) {
			edgeSince = 0;
			return true;
		}
		long now = System.currentTimeMillis();
		if (edgeSince == 0) {
			edgeSince = now;
		} else if (now - edgeSince > holdMillis) {
			// The timer is reset after a turn, so holding at the edge turns at most one page per
			// 700 ms.
			edgeSince = 0;
			int page = adapter.getPageIndex() + step;
			// At the first or last page a step past the end is dropped and nothing turns.
			if (page >= 0 && page < adapter.getCount())
				pager.setCurrentItem(page, true);
		}
		return true;
	}
}
