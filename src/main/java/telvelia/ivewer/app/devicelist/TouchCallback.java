/*
 * Reports every position as not swipeable and the touched row as its own front view, with no
 * accessory view. The constructor ignores its activity argument and the callback holds no state,
 * so one instance fits any number of rows.
 */
package telvelia.ivewer.app.devicelist;

import android.view.View;

import com.telvelia.view.SwipeListViewTouchListener;

/**
 * The tree rows' part in the tree's touch listener. The rows have no back view, so none slides
 * open; the listener's scroll and drag handling still apply.
 */
public class TouchCallback implements SwipeListViewTouchListener.SwipeCallback {
	public TouchCallback(DeviceListActivity activity) {
	}

	@Override
	public boolean isSwipeable(int position) {
		return false;
	}

	@Override
	public View getAccessoryView(int position, View touchedView) {
		return null;
	}

	@Override
	public View getBackView(int position, View touchedView) {
		return null;
	}

	@Override
	public View getFrontView(int position, View touchedView) {
		return touchedView;
	}
}
