/*
 * Extends a ListView with row swiping and long-press reordering. A long press
 * (TelveliaListViewLongClickListener) snapshots the row into dragDrawable, turns off the swipe
 * listeners and records the ids of the dragged row and its neighbours. onTouchEvent then moves the
 * snapshot with the finger, handleDragMove swaps rows in the adapter's list whenever the snapshot
 * passes a neighbour, and scrollIfNearEdge scrolls when it reaches an edge. On release, endDrag
 * saves the order through moveItem if it changed, animates the snapshot into its row and restores
 * the swipe listeners. Rows are tracked by adapter item id, not by position, because positions
 * change during the drag.
 */
package com.telvelia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

public class TelveliaListView extends ListView {
	/** Bounds of the dragged item when the drag started */
	private Rect originalBounds;
	/**
	 * Current bounds of the drag snapshot; they move with the finger and are the animation target
	 * at the end.
	 */
	private Rect dragBounds;
	BitmapDrawable dragDrawable;
	/**
	 * Finger travel already used up by swaps, added back so the snapshot stays under the finger
	 * after touchDownY is reset.
	 */
	int scrollOffset;
	boolean dragging;
	private int scrollStep;
	int touchDownY;
	private int lastTouchY;
	/**
	 * Set when a drop happens while the list is still scrolling; a later endDrag call finishes the
	 * drop.
	 */
	boolean pendingEnd;
	private AbsListView.OnScrollListener scrollListener;
	private SwipeListViewTouchListener swipeTouchListener;

	private int activePointerId;
	private boolean moveFirstItem;

	/**
	 * Last scroll state reported by TelveliaListViewScrollListener; 0 is idle.
	 */
	int scrollState;
	/**
	 * Adapter id of the dragged row; previousItemId and nextItemId hold the rows just above and
	 * below it, and -1 means none.
	 */
	long draggedItemId;
	private long previousItemId;
	private long nextItemId;
	private static final Rect tempRect = new Rect();
	/**
	 * True while the last move scrolled the list because the snapshot reached an edge.
	 */
	boolean autoScrolling;
	int touchDownX;

	private void swapItems(ArrayList list, int position1, int position2) {
		Object value1 = list.get(position1);
		Object value2 = list.get(position2);
		list.set(position1, value2);
		list.set(position2, value1);
	}

	/**
	 * Finishes a drag, or only resets when no drag is active. The listeners are restored first. If
	 * the list is still scrolling, the end is deferred through pendingEnd; otherwise the snapshot
	 * is animated to the dragged row's current top.
	 */
	final void endDrag() {
		final View draggedView = getViewForId(draggedItemId);
		if (!dragging && !pendingEnd) {
			resetDrag();
			return;
		}
		setOnTouchListener(swipeTouchListener);
		setOnScrollListener(scrollListener);
		this.dragging = false;
		((TelveliaListAdapter)getAdapter()).setSelectByUid(dragging);
		pendingEnd = false;
		autoScrolling = false;
		activePointerId = -1;
		if (scrollState != 0) {
			pendingEnd = true;
			return;
		}
		dragBounds.offsetTo(originalBounds.left, draggedView != null ? draggedView.getTop() : dragBounds.top);
		ObjectAnimator objectAnimator = ObjectAnimator.ofObject(dragDrawable, "bounds", rectEvaluator, dragBounds);
		objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
		// The order is unchanged only when the dragged id sits between id-1 and id+1, or is last.
		// For example, id 3 dropped between ids 5 and 6 gives moveItem(3, 5), and id 5 dropped
		// between ids 1 and 2 gives moveItem(5, 2).
		if (draggedItemId - previousItemId != 1 || (nextItemId - draggedItemId != 1 && nextItemId != -1)) {
			if (draggedItemId < previousItemId) {
				Log.i("ListReorder", draggedItemId + " to " + previousItemId);
				((TelveliaListAdapter) getAdapter()).moveItem((int) draggedItemId, (int) previousItemId);
			} else {
				Log.i("ListReorder", draggedItemId + " to " + nextItemId);
				((TelveliaListAdapter) getAdapter()).moveItem((int) draggedItemId, (int) nextItemId);
			}
		}

		// Animation
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			// The list stays disabled while the animation runs. The ids are cleared and the
			// snapshot dropped only once it lands.
			@Override
			public void onAnimationEnd(Animator animation) {
				previousItemId = -1;
				draggedItemId = -1;
				nextItemId = -1;
				
				if (draggedView != null) {
					draggedView.setVisibility(View.VISIBLE);
				}
				dragDrawable = null;
				setEnabled(true);
				invalidate();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				setEnabled(false);
			}
		});
		objectAnimator.start();
	}
	
	/**
	 * Works only for rows on screen and returns -1 for an id that has scrolled off.
	 */
	public int getPositionForId(long id) {
		View v = getViewForId(id);
		if(v == null) {
			return -1;
		} else {
			return getPositionForView(v);
		}
	}

	/**
	 * Scans the visible children, where child i is adapter position firstVisible + i, and returns
	 * the one whose item id matches, or null.
	 */
	public View getViewForId(long id) {
		TelveliaListAdapter adapter = (TelveliaListAdapter) getAdapter();
		int firstVisiblePosition = getFirstVisiblePosition();
		for(int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			long itemId = adapter.getItemId(firstVisiblePosition + i);
			if(itemId == id) {
				return v;
			}
		}
		return null;
	}
	
	/**
	 * Outside the list getItemId returns -1, so the first row gets previousItemId -1 and the last
	 * row gets nextItemId -1.
	 */
	final void updateNeighborIds(long itemId) {
		int current = getPositionForId(itemId);
		TelveliaListAdapter adapter = (TelveliaListAdapter) getAdapter();
		previousItemId = adapter.getItemId(current - 1);
		nextItemId = adapter.getItemId(current + 1);
	}
	
	/**
	 * Abandons a drag without saving or animating, as on ACTION_CANCEL.
	 */
	private void resetDrag() {
		if(dragging) {
			final View v = getViewForId(draggedItemId);
			previousItemId = -1;
			draggedItemId = -1;
			nextItemId = -1;
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
			dragDrawable = null;
			invalidate();
		}
		dragging = false;
		((TelveliaListAdapter)getAdapter()).setSelectByUid(dragging);
		this.autoScrolling = false;
		this.activePointerId = -1;
	}

	/**
	 * Drawing the snapshot after the children keeps it on top of the rows.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragDrawable != null) {
			dragDrawable.draw(canvas);
		}
	}

	/**
	 * Records the row's bounds in list coordinates as originalBounds; every later snapshot
	 * position is an offset from its top.
	 */
	final BitmapDrawable createDragDrawable(View v) {
		int width = v.getWidth();
		int height = v.getHeight();
		int top = v.getTop();
		int left = v.getLeft();
		Bitmap bitmap = createDragBitmap(v);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		originalBounds = new Rect(left, top, left + width, top + height);
		dragBounds = new Rect(originalBounds);
        drawable.setBounds(dragBounds);
        return drawable;
	}
	
	private Bitmap drawViewToBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        return bitmap;
    }
	
	/**
	 * The 15px stroke is centred on the bitmap's edge, so roughly half of it falls inside and
	 * shows.
	 */
	private Bitmap createDragBitmap(View v) {
		Bitmap bitmap = drawViewToBitmap(v);
		// Outline the snapshot with a light grey border
		Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15.0F);
        paint.setColor(Color.argb(255, 228, 228, 228));
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        canvas.drawRect(rect, paint);
		return bitmap;
	}

	/**
	 * Compares the snapshot's top with the neighbours' tops. With originalBounds.top 100, touch
	 * down at 200 and the finger now at 260, the top is 160, so a next row at 150 triggers a swap
	 * down. Upward swaps into id 0 are refused unless moveFirstItem is set, which keeps the
	 * favourites row first.
	 */
	final void handleDragMove() {
		int translate = lastTouchY - touchDownY;
		int newBoundsTop = originalBounds.top + scrollOffset + translate;
		View nearVView = getViewForId(nextItemId);
		View draggedView = getViewForId(draggedItemId);
		View prevVView = getViewForId(previousItemId);
		boolean updateBecauseOfDownLine = nearVView != null && newBoundsTop > nearVView.getTop();
		boolean  updateBecauseOfUpLine = prevVView != null && newBoundsTop < prevVView.getTop();
		updateBecauseOfUpLine = !moveFirstItem ? updateBecauseOfUpLine && previousItemId != 0 : updateBecauseOfUpLine;
		if (updateBecauseOfDownLine || updateBecauseOfUpLine) {
			TelveliaListAdapter adapter = (TelveliaListAdapter) getAdapter();
			long targetId = updateBecauseOfDownLine ? nextItemId : previousItemId;
			View targetView = updateBecauseOfDownLine ? nearVView : prevVView;
			int currentPosition = draggedView != null ? getPositionForView(draggedView) : -1;
			// A neighbour has scrolled off screen, so only the neighbour ids are refreshed.
			if(targetView == null || draggedView == null) {
				updateNeighborIds(draggedItemId);
				return;
			}
			
			ArrayList list = (ArrayList) adapter.getDataList();
			int targetPosition = getPositionForView(targetView);
			// Swaps directly in the adapter's list. Item ids travel with the items, so
			// draggedItemId still finds the row at its new position.
			swapItems(list, currentPosition , targetPosition);
			adapter.notifyDataSetChanged();
			
			// Finger travel is measured again from here, and the travel so far moves into
			// scrollOffset at the next draw. Continuing the example, touchDownY becomes 260 and
			// scrollOffset 60, so a move to 270 puts the top at 100 + 60 + 10 = 170.
			touchDownY = lastTouchY;
			int targetTop = targetView.getTop();
			draggedView.setVisibility(View.VISIBLE);
			targetView.setVisibility(View.VISIBLE);
			updateNeighborIds(draggedItemId);
			final ViewTreeObserver observer = getViewTreeObserver();
			final int transalteAmount = translate;
			final int oldTop = targetTop;
			final long vId = targetId;
			// After relayout the swapped row has jumped to its new slot. It is shifted back to its
			// old top and animated to 0 over 150 ms so it slides there. The listener removes
			// itself, so it runs only once.
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					observer.removeOnPreDrawListener(this);
					View draggedView = getViewForId(vId);
					scrollOffset += transalteAmount;
					int newTop = draggedView.getTop();
					draggedView.setTranslationY(oldTop - newTop);
					ObjectAnimator anim = ObjectAnimator.ofFloat(draggedView, View.TRANSLATION_Y, 0);
					anim.setDuration(150);
					anim.start();
					return true;
				}
			});

		}
	}
	
	/**
	 * Records the down point for the long-click listener and tracks one pointer. During a drag,
	 * move events are handled here and return false without reaching ListView, so the list itself
	 * doesn't scroll. Lifting the tracked pointer ends the drag, and cancel abandons it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) ev.getX();
			touchDownY = (int) ev.getY();
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE: {
			if(activePointerId == -1) {
				break;
			}
			int pointerIndex = ev.findPointerIndex(activePointerId);
			lastTouchY = (int)ev.getY(pointerIndex);
			int translate = lastTouchY - touchDownY;
			if(dragging) {
				dragBounds.offsetTo(originalBounds.left, originalBounds.top + translate + scrollOffset);
				dragDrawable.setBounds(dragBounds);
				invalidate();
				handleDragMove();
				autoScrolling = false;
				updateAutoScroll();
				return false;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			endDrag();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			 // A secondary pointer lifting ends the drag only if it is the tracked one.
			 final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		     final int pointerId = ev.getPointerId(pointerIndex);
		     if(pointerId == activePointerId) {
		    	 endDrag();
		     }
			break;
		case MotionEvent.ACTION_CANCEL:
			resetDrag();
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	final void updateAutoScroll() {
		autoScrolling = scrollIfNearEdge(dragBounds);
	}

	/**
	 * Scrolls by one step in two cases: the snapshot's top is at or above the list top and the
	 * list can scroll up, or its bottom is at or below the list bottom and content remains below.
	 * Returns whether it scrolled. TelveliaListViewScrollListener calls it again on idle while
	 * autoScrolling is set.
	 */
	public boolean scrollIfNearEdge(Rect dragRect) {
		int scrollOffset = computeVerticalScrollOffset();
		int height = getHeight();
		int extent = computeVerticalScrollExtent();
		int secondExtent = computeVerticalScrollRange();
		int top = dragRect.top;
		int direction = 0;
		int threshold = 0;
		int movementNeeded = top;
		int dragHeight = dragRect.height();
		boolean scrollingUp;
		if(movementNeeded <= threshold && scrollOffset > 0) {
			scrollingUp = true;
		} else if(movementNeeded + dragHeight >= height && scrollOffset + extent < secondExtent) {
			scrollingUp = false;
		} else {
			return false;
		}
		direction = scrollingUp ? -scrollStep : scrollStep;
		smoothScrollBy(direction, 0);
		return true;
	}
	
	public void setMoveFirstItem(boolean moveFirstItem) {
		this.moveFirstItem = moveFirstItem;
	}
	
	/**
	 * Interpolates each edge linearly and truncates toward zero, so a top going from 100 to 40 at
	 * fraction 0.5 gives 70.
	 */
	private static final TypeEvaluator<Rect> rectEvaluator = new TypeEvaluator<Rect>() {
		@Override
		public Rect evaluate(float fraction, Rect startRect, Rect endRect) {
			return new Rect(interpolate(startRect.left, endRect.left, fraction),
					interpolate(startRect.top, endRect.top, fraction),
					interpolate(startRect.right, endRect.right, fraction),
					interpolate(startRect.bottom, endRect.bottom, fraction));
		}

		public int interpolate(int start, int end, float fraction) {
			return (int) (start + fraction * (end - start));
		}
	};

	protected TelveliaListView() {
		super(null);
	}

	public TelveliaListView(Context context) {
		super(context);
		init();
	}

	public TelveliaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Installs row swiping (with its scroll listener) and the long-press drag. The two swipe
	 * listeners are kept, as a drag turns them off and endDrag puts them back.
	 */
	private void init() {
		// 15dp per auto-scroll step at the edges
		scrollStep = (int) (15 * getResources().getDisplayMetrics().density);
		TelveliaListViewSwipeCallback swipeCallback = new TelveliaListViewSwipeCallback();
		swipeCallback.listView = this;
		swipeTouchListener = new SwipeListViewTouchListener(this, swipeCallback);
		scrollListener = swipeTouchListener.getScrollListener();
		setOnTouchListener(swipeTouchListener);
		setOnScrollListener(scrollListener);
		TelveliaListViewLongClickListener longClickListener = new TelveliaListViewLongClickListener();
		longClickListener.listView = this;
		setOnItemLongClickListener(longClickListener);
	}
}
