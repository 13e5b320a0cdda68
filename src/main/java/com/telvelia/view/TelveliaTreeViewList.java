/*
 * A ListView for the device tree that adds long-press drag reordering on top of the tree adapter's
 * row settings. A long press snapshots the row into a bordered BitmapDrawable, which dispatchDraw
 * paints over the children while the real row is hidden. Each move in onTouchEvent shifts that
 * drawable. handleDragMove swaps it with a neighbouring row once it crosses that row's top, and
 * autoScrollTo scrolls when it reaches an edge. Releasing calls stopDrag, which animates the
 * drawable back onto the row and hands the result to the adapter. These methods share the drag
 * fields and expect the adapter to be a DeviceTreeAdapter.
 */
package com.telvelia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import pl.polidea.treeview.TreeConfigurationException;

import telvelia.iviewer2.app.R;

import com.telvelia.app.Config;

import telvelia.ivewer.app.devicelist.DeviceTreeAdapter;

public class TelveliaTreeViewList extends ListView {
	private Context context;
	// the padding on the left of the row for each level
	private int indentWidth = 0;
	// the drawable used for expanded nodes
	private Drawable expandedDrawable;
	// the drawable used for collapsed nodes
	private Drawable collapsedDrawable;
	// the drawable used for background of the indicator
	private Drawable indicatorBackgroundDrawable;
	// the drawable used for background of the whole row
	private Drawable rowBackgroundDrawable;
	// the gravity of the indicator - top, bottom, center_vertical
	private int indicatorGravity = 0;
	// the private adapter
	private pl.polidea.treeview.AbstractTreeViewAdapter treeAdapter;
	// is the tree collapsible
	private boolean collapsible;
	// handle trackball press
	private boolean handleTrackballPress;

	/**
	 * Base value that init turns into autoScrollStep.
	 */
	private final int scrollThresholdDp = 15;
	private final static Rect tempRect = new Rect();
	/**
	 * Duration in milliseconds of the swap and drop animations.
	 */
	private final int animationDuration = 150;
	private static final TypeEvaluator boundsEvaluator = new BoundsEvaluator();

	private final int dragThresholdDp = 15;

	/**
	 * Finger y where the current drag segment began; it is reset on each swap, so deltaY counts
	 * only the travel since then.
	 */
	int dragStartY = -1;
	private int currentY = -1;
	/**
	 * Finger travel from earlier drag segments, added to originalBounds.top so the drawable stays
	 * under the finger across swaps; 0 when a drag starts.
	 */
	int dragOffset = 0;
	boolean dragging = false;
	boolean autoScrolling = false;
	private int autoScrollStep = 0;
	private final int noId = -1;
	/**
	 * Ids of the rows just above and below the dragged row, or noId; updateNeighbors refreshes
	 * them after every swap.
	 */
	long prevItemId = noId;
	long draggedItemId = noId;
	long nextItemId = noId;
	private final int noPosition = -1;
	private int activePointerId = -1;
	/**
	 * Set when stopDrag has to wait for animations, so that a later stopDrag still finishes the
	 * reset.
	 */
	boolean pendingReset = false;
	int activeAnimations = 0;
	int downX = noId;
	int itemHeight;
	/**
	 * Row rectangle at drag start, in list coordinates; it stays fixed while dragBounds moves.
	 */
	private Rect originalBounds;
	private Rect dragBounds;
	BitmapDrawable dragDrawable;
	private TreeTouchListener treeTouchListener = null;
	/**
	 * Scroll listener of the outside TreeTouchListener; stopDrag puts it back after the drag's own
	 * scrollListener has been active.
	 */
	private AbsListView.OnScrollListener savedScrollListener = null;
	
	/**
	 * When false, upward swaps toward the item with id 0 are blocked unless the launch mode is
	 * unrestricted.
	 */
	private boolean moveFirstItem = false;

	public TelveliaTreeViewList(final Context context) {
		this(context, null);
		this.context = context;
		init(context);
	}

	public TelveliaTreeViewList(final Context context,
			final AttributeSet attributeSet) {
		this(context, attributeSet, R.style.treeViewListStyle);
		this.context = context;
		init(context);
	}

	public TelveliaTreeViewList(final Context context,
			final AttributeSet attributeSet, final int defStyle) {
		super(context, attributeSet, defStyle);
		this.context = context;
		readAttributes(context, attributeSet);
		init(context);
	}

	/**
	 * Called with the long-pressed row. It records the row height in itemHeight and sets
	 * originalBounds plus a movable copy, dragBounds, so later moves are offset from a known
	 * start.
	 */
	private BitmapDrawable createDragDrawable(View view) {
		int w = view.getWidth();
		int h = view.getHeight();
		int top = view.getTop();
		int left = view.getLeft();
		itemHeight = h;

		Bitmap b = createDragBitmap(view);

		BitmapDrawable drawable = new BitmapDrawable(getResources(), b);

		originalBounds = new Rect(left, top, left + w, top + h);
		dragBounds = new Rect(originalBounds);
		drawable.setBounds(dragBounds);
		return drawable;
	}

	/**
	 * Every constructor reaches this, which installs the drag long-press listener and the drag
	 * scroll listener.
	 */
	private void init(Context context) {
		setOnItemLongClickListener(longClickListener);
		setOnScrollListener(scrollListener);

		float density = context.getResources().getDisplayMetrics().density;
		autoScrollStep = (int) ((float) scrollThresholdDp / density);
	}

	/**
	 * Reads view attributes from {@link AttributeSet}
	 * 
	 * @see android.view.View#View(android.content.Context,
	 *      android.util.AttributeSet, int)
	 */
	private void readAttributes(final Context context,
			final AttributeSet attrs) {
		// Missing expanded or collapsed drawables fall back to the app's unfold and fold icons.
		// Indent defaults to 0 px, gravity to left and vertically centred, and both collapsible
		// and trackball handling to true.
		final TypedArray a = context.obtainStyledAttributes(attrs,
				pl.polidea.treeview.R.styleable.TreeViewList);
		expandedDrawable = a.getDrawable(7);
		if (expandedDrawable == null){
			expandedDrawable = context.getResources().getDrawable(R.drawable.icon_unfold);
		}
		collapsedDrawable = a.getDrawable(6);
		if (collapsedDrawable == null){
			collapsedDrawable = context.getResources().getDrawable(R.drawable.icon_fold);
		}
		indentWidth = a.getDimensionPixelSize(2, 0);
		indicatorGravity = a.getInteger(4,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		indicatorBackgroundDrawable = a.getDrawable(3);
		rowBackgroundDrawable = a.getDrawable(5);
		collapsible = a.getBoolean(0, true);
		handleTrackballPress = a.getBoolean(1, true);
	}

	private void refreshTree() {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only AbstractTreeViewAdapter instances are accepted, because the setters below call
		// treeAdapter.refresh(); any other adapter throws TreeConfigurationException.
		if (!(adapter instanceof pl.polidea.treeview.AbstractTreeViewAdapter)) {
			throw new TreeConfigurationException(
					"The adapter is not of TreeViewAdapter type");
		}
		treeAdapter = (pl.polidea.treeview.AbstractTreeViewAdapter) adapter;
		refreshTree();
		super.setAdapter(treeAdapter);
	}

	/**
	 * Swaps two entries in place; both must be valid indices of the list.
	 */
	private void swapItems(ArrayList list, int pos1, int pos2) { 
	  Object temp = list.get(pos1); 
	  list.set(pos1, list.get(pos2)); 
	  list.set(pos2, temp); 
	} 

	/**
	 * Outlines the captured row snapshot with a 15-pixel light gray stroke over its full bounds.
	 */
	private Bitmap createDragBitmap(View v) {
		Bitmap b = captureView(v);
		Canvas c = new Canvas(b);
		Rect b2 = new Rect(0, 0, b.getWidth(), b.getHeight());
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(15);
		p.setColor(Color.argb(255, 228, 228, 228));
		c.drawBitmap(b, 0, 0, null);
		c.drawRect(b2, p);
		return b;
	}

	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(final AdapterView<?> parent,
				final View view, final int position, final long id) {
			// A new drag clears any deferred reset left by the previous one.
			pendingReset = false;

			final BitmapDrawable d = createDragDrawable(view);
			// Zero here, since originalBounds was just taken from this view's top; it grows only
			// as swaps absorb finger travel.
			dragOffset = view.getTop() - originalBounds.top;

			dragDrawable = d;
			// Measuring from the last move position keeps the drawable from jumping when the drag
			// starts.
			dragStartY = currentY;
			// The override ignores null, so the tree touch listener stays attached; only the
			// scroll listener is switched to the drag one.
			setOnTouchListener(null);
			setOnScrollListener(scrollListener);
			// With dragging set, later moves in onTouchEvent take the drag path; the adapter
			// receives the same flag.
			dragging = true;
			DeviceTreeAdapter adapter = (DeviceTreeAdapter) getAdapter();
			adapter.setDragging(dragging);

			View draggedView = getViewForId(id);
			if (draggedView == null) {
				// Returning true consumes the long press, so no item click follows.
				return true;
			}

			draggedItemId = id;
			updateNeighbors(id);
			// The real row is hidden so that only the floating drawable shows.
			draggedView.setVisibility(View.INVISIBLE);
			invalidate();
			return true;
		}

	};

	/**
	 * Reads the ids at the positions around the dragged row; the row must be visible, because
	 * getPositionForId returns -1 otherwise.
	 */
	private void updateNeighbors(long id) {
		final int position = getPositionForId(id);
		DeviceTreeAdapter adapter = (DeviceTreeAdapter) getAdapter();
		prevItemId = adapter.getItemId(position - 1);
		nextItemId = adapter.getItemId(position + 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the floating row stays on top; dragDrawable is null between
		// drags.
		if (dragDrawable != null) {
			dragDrawable.draw(canvas);
		}
	}

	final void checkAutoScroll() {
		autoScrolling = autoScrollTo(dragBounds);
	}

	/**
	 * If the dragged view is near the border of the list view, scroll by
	 * autoScrollStep pixels for each call to this method. Returns whether a
	 * scroll was started.
	 */
	public boolean autoScrollTo(Rect r) {
		// Example: height 800 with a drawable top of 720 and height 100 gives a bottom of 820 ≥
		// 800, so the list scrolls down by autoScrollStep while offset plus extent is below range.
		// A top at or above 0 scrolls up only while offset is above 0.
		int offset = computeVerticalScrollOffset();
		int height = getHeight();
		int extent = computeVerticalScrollExtent();
		int range = computeVerticalScrollRange();

		int hoverViewTop = r.top;
		int hoverHeight = r.height();

		int delta = 0;
		boolean result = false;

		if (hoverViewTop <= 0 && offset > 0) {
			delta = -autoScrollStep;
			result = true;
		} else if (hoverViewTop + hoverHeight >= height
				&& (offset + extent) < range) {
			delta = autoScrollStep;
			result = true;
		}

		if (result) {
			// With zero duration the step applies at once. scrollListener then calls
			// checkAutoScroll on each resulting scroll, so stepping repeats while the drawable
			// stays at the edge.
			smoothScrollBy(delta, 0);
		}

		return result;
	}

	/**
	 * Returns the list position of the item with the given id.
	 */
	public int getPositionForId(long id) {
		View v = getViewForId(id);
		if (v == null) {
			return -1;
		} else {
			return getPositionForView(v);
		}
	}

	/**
	 * Returns the view for the given item id.
	 */
	public View getViewForId(long id) {
		// Only visible children are scanned, so off-screen ids give null; child i is matched with
		// adapter position firstVisiblePosition + i.
		int firstPosition = getFirstVisiblePosition();
		DeviceTreeAdapter adapter = (DeviceTreeAdapter) getAdapter();
		for (int i = 0; i < getChildCount(); ++i) {
			View v = getChildAt(i);
			long itemId = adapter.getItemId(firstPosition + i);
			if (itemId == id) {
				return v;
			}
		}
		return null;
	}

	private Bitmap captureView(View v) {
		// The view must be laid out with non-zero width and height for createBitmap to succeed.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	final void handleDragMove() {
		// aboveTop is the drawable's current top, the same sum onTouchEvent used for dragBounds.
		final int deltaY = currentY - dragStartY;
		final int aboveTop = originalBounds.top + dragOffset + deltaY;

		View nextView = getViewForId(nextItemId);
		final View draggedView = getViewForId(draggedItemId);
		final View prevView = getViewForId(prevItemId);

		if (draggedView == null) {
			return;
		}

		// Example: dragged row top 200 and next row top 300; a finger travel of 101 gives aboveTop
		// 301 > 300, so the row swaps with its lower neighbour.
		final boolean isBelow = (nextView != null && aboveTop > nextView
				.getTop());
		boolean isAbove = (prevView != null && aboveTop < prevView.getTop());

		SharedPreferences prefIS = context.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE);
		// The launch mode is read from shared preferences on every move, so a change takes effect
		// during a drag.
		int launchmode = prefIS.getInt("launch_mode", Config.DEFAULT_LAUNCH_MODE);

		// the first item keeps its place unless moving it is allowed
		if(moveFirstItem == false && launchmode != Config.UNRESTRICTED_LAUNCH_MODE) {
			isAbove = (isAbove && prevItemId != 0L);
		}

		if ((isBelow || isAbove)) {
			final long switchId = isBelow ? nextItemId : prevItemId;
			View switchView = isBelow ? nextView : prevView;
			final View originalDraggedView = draggedView;

			int itemNum = getPositionForView(draggedView);
			int targetNum;
            if(switchView != null) {
            	targetNum = getPositionForView(switchView);
            }
            else if(isBelow) {
				updateNeighbors(draggedItemId);
				return;
            }
            else
            {
                updateNeighbors(draggedItemId);
                return;
            }

			// Swaps the adapter's backing list at the two visible positions and notifies it, which
			// causes the relayout handled in the pre-draw listener below.
			swapItems((ArrayList) ((DeviceTreeAdapter) getAdapter()).getItemList(), itemNum, targetNum);
			((DeviceTreeAdapter) getAdapter()).notifyDataSetChanged();

			// deltaY is measured from the swap from here on, and dragOffset absorbs the earlier
			// finger travel.
			dragStartY = currentY;

			final int switchViewStartTop = switchView.getTop();

			originalDraggedView.setVisibility(View.VISIBLE);
			switchView.setVisibility(View.VISIBLE);
			updateNeighbors(draggedItemId);

			final ViewTreeObserver observer = getViewTreeObserver();
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Removes itself so it runs only for the first draw after the swap.
					observer.removeOnPreDrawListener(this);

					View switchView = getViewForId(switchId);
					// After relayout, the finger travel before the swap is added to the
					// drawable's offset so it stays under the finger.
					dragOffset += deltaY;
					final BitmapDrawable drawable = dragDrawable;
					// Continuing the example, dragOffset becomes 0 + 101, so the drawable top
					// stays at 200 + 101 = 301 while deltaY restarts at 0.
					dragBounds.offsetTo(originalBounds.left, originalBounds.top
							+ dragOffset);

					final Rect targetBounds = new Rect(dragBounds);

					// Animates the drawable's bounds property toward the target with
					// boundsEvaluator over animationDuration; each update invalidates the list
					// because the drawable is not a child view.
					final ObjectAnimator switchAnimator = ObjectAnimator
							.ofObject(drawable, "bounds", boundsEvaluator,
									targetBounds);
					switchAnimator.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator valueAnimator) {
							invalidate();
						}
					});
					switchAnimator.setDuration(animationDuration);
					switchAnimator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							TelveliaTreeViewList.this.updateNeighbors(draggedItemId);
							invalidate();
						}
					});
					switchAnimator.start();
					// Returning false cancels this drawing pass; the next pass uses the updated
					// bounds.
					return false;
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// ACTION_MASK strips the pointer index bits, so multi-touch actions match their base
		// codes.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			dragStartY = (int) ev.getY();
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE: {
			// After stopDrag or cancelDrag the pointer id is -1, and moves are ignored until the
			// next ACTION_DOWN.
			if (activePointerId == -1) {
				break;
			}

			int pointerIndex = ev.findPointerIndex(activePointerId);
			currentY = (int) ev.getY(pointerIndex);
			int deltaY = currentY - dragStartY;

			if (dragging) {
				dragBounds.offsetTo(originalBounds.left, originalBounds.top
						+ deltaY + dragOffset);
				dragDrawable.setBounds(dragBounds);
				invalidate();
				handleDragMove();
				autoScrolling = false;
				checkAutoScroll();

				// Returning false while dragging skips super.onTouchEvent, so the list itself does
				// not scroll or select under the drag.
				return false;
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// Only lifting the pointer that was tracked ends the drag; other fingers leave it
			// running.
			int pointerId = ev.getPointerId((ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			if (pointerId == activePointerId) {
				stopDrag();
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			stopDrag();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			cancelDrag();
			break;
		}
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// A non-null listener must be a TreeTouchListener; its scroll listener is saved and
		// installed so stopDrag can restore it.
		if(listener != null)
		{
			treeTouchListener = (TreeTouchListener)listener;
			super.setOnTouchListener(treeTouchListener);
			savedScrollListener = treeTouchListener.getScrollListener();
			setOnScrollListener(savedScrollListener);
		}
	}

	final void stopDrag() {
		final View draggedView = getViewForId(draggedItemId);

		// pendingReset lets a deferred stop finish here even though dragging is already false.
		if (dragging || pendingReset) {
			setOnTouchListener(treeTouchListener);
			setOnScrollListener(savedScrollListener);
			dragging = false;
			DeviceTreeAdapter adapter = (DeviceTreeAdapter) getAdapter();
			adapter.setDragging(dragging);
			pendingReset = false;
			autoScrolling = false;
			activePointerId = -1;

			// When activeAnimations is nonzero the reset is left to a later call.
			if (activeAnimations != 0) {
				pendingReset = true;
				return;
			}

			// Targets the dragged row's current top, or keeps the drawable's own top if that row
			// has scrolled out of view.
			dragBounds.offsetTo(originalBounds.left,
					draggedView != null ? draggedView.getTop() : dragBounds.top);
			ObjectAnimator switchAnimator = ObjectAnimator.ofObject(
					dragDrawable, "bounds", boundsEvaluator, dragBounds);
			switchAnimator.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					invalidate();
				}
			});
			
			// Example: dragged id 3 with prev 2 and next 4 (or next -1) only refreshes. With prev
			// 4 and next 5 it calls moveItem(3, 4), and with prev 1 and next 2 it calls
			// moveItem(3, 2).
			if(draggedItemId - prevItemId == 1 && ( (nextItemId - draggedItemId == 1) || nextItemId == -1))
			{
				((DeviceTreeAdapter) getAdapter()).notifyDataSetChanged();
			}
			else
			{
				if(draggedItemId < prevItemId)
				{
					Log.i("Demon", ""+draggedItemId + " to " + prevItemId);
					((DeviceTreeAdapter) getAdapter()).moveItem((int)draggedItemId, (int)prevItemId);
				}
				else
				{
					Log.i("Demon", ""+draggedItemId + " to " + nextItemId);
					((DeviceTreeAdapter) getAdapter()).moveItem((int)draggedItemId, (int)nextItemId);
				}
			}

			switchAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// When the drop animation ends, the row reappears and the overlay is cleared.
					if (draggedView != null) {
						draggedView.setVisibility(View.VISIBLE);
					}
					dragDrawable = null;
					invalidate();
				}
			});
			switchAnimator.start();
			
		} else {
			cancelDrag();
		}
	}

	private void cancelDrag() {
		// Unlike stopDrag, nothing is reported to the adapter, and the drawable is cleared without
		// animation.
		if (dragging) {
			View draggedView = getViewForId(draggedItemId);
			draggedItemId = prevItemId = nextItemId = noId;
			if (draggedView != null) {
				draggedView.setVisibility(View.VISIBLE);
			}
			dragDrawable = null;
			invalidate();
		}

		dragging = false;
		DeviceTreeAdapter adapter = (DeviceTreeAdapter) getAdapter();
		// The null check covers a cancel that arrives before any adapter is set.
		if (adapter != null) {
			adapter.setDragging(dragging);
		}

		autoScrolling = false;
		activePointerId = -1;
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView listView, int i) {
		}

		@Override
		public void onScroll(AbsListView absListView, int i, int i2, int i3) {
			// Stepping continues only while the last check started a scroll.
			if (autoScrolling) {
				checkAutoScroll();
			}
		}
	};

	public Drawable getCollapsedDrawable() {
		return collapsedDrawable;
	}

	public Drawable getExpandedDrawable() {
		return expandedDrawable;
	}

	public int getIndentWidth() {
		return indentWidth;
	}

	public Drawable getIndicatorBackgroundDrawable() {
		return indicatorBackgroundDrawable;
	}

	public int getIndicatorGravity() {
		return indicatorGravity;
	}

	public Drawable getRowBackgroundDrawable() {
		return rowBackgroundDrawable;
	}

	/**
	 * This setter and the ones below need setAdapter to have run first, since each refreshes
	 * treeAdapter.
	 */
	public void setCollapsedDrawable(final Drawable collapsedDrawable) {
		this.collapsedDrawable = collapsedDrawable;
		refreshTree();
		treeAdapter.refresh();
	}

	public void setCollapsible(final boolean collapsible) {
		this.collapsible = collapsible;
		refreshTree();
		treeAdapter.refresh();
	}

	public void setExpandedDrawable(final Drawable expandedDrawable) {
		this.expandedDrawable = expandedDrawable;
		refreshTree();
		treeAdapter.refresh();
	}

	public void setHandleTrackballPress(final boolean handleTrackballPress) {
		this.handleTrackballPress = handleTrackballPress;
		refreshTree();
		treeAdapter.refresh();
	}

	public void setIndentWidth(final int indentWidth) {
		this.indentWidth = indentWidth;
		refreshTree();
		treeAdapter.refresh();
	}

	public void setIndicatorBackgroundDrawable(
			final Drawable indicatorBackgroundDrawable) {
		this.indicatorBackgroundDrawable = indicatorBackgroundDrawable;
		refreshTree();
		treeAdapter.refresh();
	}

	public void setIndicatorGravity(final int indicatorGravity) {
		this.indicatorGravity = indicatorGravity;
		refreshTree();
		treeAdapter.refresh();
	}

	public void setRowBackgroundDrawable(
			final Drawable rowBackgroundDrawable) {
		this.rowBackgroundDrawable = rowBackgroundDrawable;
		refreshTree();
		treeAdapter.refresh();
	}
	
	/**
	 * handleDragMove checks this flag on every move.
	 */
	public void setMoveFirstItem(boolean status) {
		this.moveFirstItem = status;
	}
	
}
