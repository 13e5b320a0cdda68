/*
 * Each instance serves one list, chosen by the constructor used. The activity constructor leaves
 * callBack and gestureDetector null, so that instance must only be an AdapterView listener. The
 * callback constructor leaves treeListActivity null, so that instance must only be added as a
 * RecyclerView touch listener.
 */
package telvelia.ivewer.app.devicelist;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row taps of both device lists: a tap on a row of DeviceListActivity2's RecyclerView reaches the
 * callback with the row view and its position; a click on a row of the old tree list picks that
 * device and returns it to the caller.
 */
public class ItemClickListener implements RecyclerView.OnItemTouchListener, AdapterView.OnItemClickListener {

	public interface ItemClickCallBack {
		void onItemClick(View view, int position);
	}

	private DeviceListActivity treeListActivity;
	private ItemClickCallBack callBack;
	private GestureDetector gestureDetector;

	public ItemClickListener(DeviceListActivity activity) {
		this.treeListActivity = activity;
	}

	public ItemClickListener(Context context, ItemClickCallBack callBack) {
		this.callBack = callBack;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
		View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
		// Consumes an event only when it lies over a row and completes a tap; every other event
		// returns false, so scrolling still works.
		if (child != null && gestureDetector.onTouchEvent(event)) {
			// getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), for example for a
			// row being removed; the callback receives it as is.
			callBack.onItemClick(child, recyclerView.getChildAdapterPosition(child));
			return true;
		}
		return false;
	}

	/**
	 * Left empty because interception happens on the tap's final event, so no further events of
	 * that gesture arrive here.
	 */
	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	/**
	 * The tree's node ids are the devices' indexes in the list, so the id is the selected position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is used rather than position, because a row's visible position shifts when nodes
		// above it collapse, while its id stays the device's index.
		DeviceTreeAdapter.setSelectedPosition((int) id);
		treeListActivity.reload = true;
		treeListActivity.finishWithResult();
	}
}
