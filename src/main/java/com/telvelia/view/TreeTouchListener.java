package com.telvelia.view;

import android.widget.AbsListView;

/**
 * The swipe touch listener on the tree list; its scroll listener closes an open row as soon as the
 * list starts to scroll (TelveliaTreeViewList installs it with the touch listener).
 */
public class TreeTouchListener extends SwipeListViewTouchListener {

	public TreeTouchListener(TelveliaTreeViewList treeView, SwipeCallback callback) {
		super(treeView, callback);
	}

	public AbsListView.OnScrollListener getScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
					closeOpenItem();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}
}
