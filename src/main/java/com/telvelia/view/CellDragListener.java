/*
 * One listener per cell, given the cell's grid; on each drag event it finds the adapter through
 * the pager and forwards the event. A drop reads the source index from the clip CellLayout built
 * and the source page from adapter.dragPage, and it moves the cell only when the page or the index
 * differs.
 */
package com.telvelia.view;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Drop target on each cell of a grid: a cell dragged onto another cell is moved there
 * (CellPagerAdapter.onCellMoved); the cell under the drag is marked (onCellSelected).
 */
public class CellDragListener implements View.OnDragListener {
	private final ViewGroup layout;

	public CellDragListener(ViewGroup layout) {
		this.layout = layout;
	}

	/** The pager that shows the layout: its parent, or the pager an overlay grid was given. */
	static ViewPager pagerOf(ViewGroup layout) {
		// Takes the pager stored in EventHandleCellLayout's pager field rather than its parent.
		if (layout instanceof EventHandleCellLayout)
			return ((EventHandleCellLayout) layout).pager;
		return layout.getParent() instanceof ViewPager ? (ViewPager) layout.getParent() : null;
	}

	static CellPagerAdapter adapterOf(ViewGroup layout) {
		ViewPager pager = pagerOf(layout);
		return pager != null && pager.getAdapter() instanceof CellPagerAdapter ? (CellPagerAdapter) pager.getAdapter() : null;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		CellPagerAdapter adapter = adapterOf(layout);
		// Without a CellPagerAdapter the cell does not accept the drag.
		if (adapter == null)
			return false;
		int index = layout.indexOfChild(v);
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_ENTERED:
			adapter.onCellSelected(index);
			break;
		case DragEvent.ACTION_DRAG_EXITED:
		case DragEvent.ACTION_DRAG_ENDED:
			adapter.onDragEnd();
			break;
		case DragEvent.ACTION_DROP:
			ClipData data = event.getClipData();
			if (data == null || data.getItemCount() == 0 || data.getItemAt(0).getIntent() == null)
				return false;
			int from = data.getItemAt(0).getIntent().getBundleExtra("cellinfo").getInt("childindex");
			// Dropping a cell on itself on the same page does nothing; the target page is the one
			// shown now.
			if (adapter.dragPage != adapter.getPageIndex() || from != index)
				adapter.onCellMoved(adapter.dragPage, from, adapter.getPageIndex(), index);
			break;
		default:
			break;
		}
		return true;
	}
}
