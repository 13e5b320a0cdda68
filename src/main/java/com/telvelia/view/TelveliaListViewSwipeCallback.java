/*
 * Feeds the swipe touch listener the adapter's views: each row's swipeview is the front, and its
 * delete view serves as both back and accessory. Every row is reported swipeable here.
 */
package com.telvelia.view;

import android.view.View;

class TelveliaListViewSwipeCallback implements SwipeListViewTouchListener.SwipeCallback {
	
	TelveliaListView listView;
	
	@Override
	public View getAccessoryView(int position, View accessoryView) {
		return ((TelveliaListAdapter)listView.getAdapter()).getDeleteView(position, accessoryView);
	}
	@Override
	public boolean isSwipeable(int position) {
		return true;
	}
	@Override
	public View getFrontView(int position, View frontView) {
		return ((TelveliaListAdapter)listView.getAdapter()).getSwipeView(position, frontView);
	}
	@Override
	public View getBackView(int position, View backView) {
		return ((TelveliaListAdapter)listView.getAdapter()).getDeleteView(position, backView);
	}
}
