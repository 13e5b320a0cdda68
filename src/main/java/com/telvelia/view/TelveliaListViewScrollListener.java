/*
 * Keeps a drag in step with scrolling. When the first or last visible position changes while a row
 * is dragged, the neighbour ids are refreshed and the swap check is rerun, since rows have moved
 * under the snapshot. When scrolling goes idle it either scrolls another edge step or completes an
 * end that endDrag deferred.
 */
package com.telvelia.view;

import android.widget.AbsListView;

class TelveliaListViewScrollListener implements AbsListView.OnScrollListener {
	
	TelveliaListView listView;
	
	private int visibleCount;
	private int firstVisible;
	private int previousFirstVisible;
	private int previousVisibleCount;
	private int scrollState;
	
	private void handleScrollIdle() {
		if(visibleCount > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if(listView.dragging && listView.autoScrolling) {
				listView.updateAutoScroll();
			} else if(listView.pendingEnd) {
				listView.endDrag();
			}
		}
	}
	
	public void handleFirstVisibleChange() {
		if(firstVisible != previousFirstVisible && listView.dragging && listView.draggedItemId != -1) {
			listView.updateNeighborIds(listView.draggedItemId);
			listView.handleDragMove();
		}
	}

	public void handleVisibleCountChange() {
		if((firstVisible + visibleCount) != (previousFirstVisible + previousVisibleCount) && listView.dragging && listView.draggedItemId != -1) {
			listView.updateNeighborIds(listView.draggedItemId);
			listView.handleDragMove();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;
		// A -1 previous value is seeded with the current one, so no change is detected on that
		// call.
		if(previousFirstVisible == -1) {
			previousFirstVisible = firstVisible;
		}
		if(previousVisibleCount == -1) {
			previousVisibleCount = visibleCount;
		}
		handleFirstVisibleChange();
		handleVisibleCountChange();
		previousFirstVisible = firstVisible;
		previousVisibleCount = visibleCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int _scrollState) {
		scrollState = _scrollState;
		listView.scrollState = _scrollState;
		handleScrollIdle();
	}
}
