/*
 * Starts a drag on long press. It finds the row under the touch-down point recorded by
 * TelveliaListView and snapshots it with dark styling. It then gives the row left in the list a
 * light grey placeholder styling, switches the list into drag mode and records the row's
 * neighbours. Returning false leaves the long press unconsumed when the row can't be dragged or
 * isn't on screen.
 */
package com.telvelia.view;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import telvelia.iviewer2.app.R;

class TelveliaListViewLongClickListener implements AdapterView.OnItemLongClickListener {
	
	TelveliaListView listView;
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		TelveliaListAdapter adapter = (TelveliaListAdapter)listView.getAdapter();
		if(!adapter.canSwipe(position)) {
			return false;
		}
		listView.scrollOffset = 0;
		// The row comes from the touch-down coordinates rather than the position argument, and is
		// then converted to a child index.
		int origPosition = listView.pointToPosition(listView.touchDownX, listView.touchDownY);
		position = origPosition - listView.getFirstVisiblePosition();
		View v = listView.getChildAt(position);
		listView.draggedItemId = adapter.getItemId(origPosition);
		if(v == null) {
			return false;
		}
		TextView nameView = (TextView) v.findViewById(R.id.tv);
		View frontView = v.findViewById(R.id.swipeview);
		frontView.setBackgroundColor(Color.argb(0xff, 53, 53, 53));
		nameView.setTextColor(Color.WHITE);
		listView.dragDrawable = listView.createDragDrawable(v);
		frontView.setBackgroundColor(Color.argb(0xff, 241, 241, 241));
		nameView.setTextColor(Color.argb(0xff, 0x8F, 0x8F, 0x8F));
		listView.dragging = true;
		adapter.setSelectByUid(listView.dragging);
		listView.setOnTouchListener(null);
		listView.setOnScrollListener(null);
		listView.updateNeighborIds(listView.draggedItemId);
		return true;
	}
}
