/*
 * A ListView with a pull-to-refresh header: the inflated header is added as the first list header,
 * and a negative top margin on its inner view keeps it hidden. While the list shows its first row,
 * dragging changes that margin. The state moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH as
 * the margin crosses zero. Releasing in the release state switches to REFRESHING, which calls the
 * OnRefreshListener; the caller then calls onRefreshComplete to animate the header away. Item
 * clicks pass through internal listeners that subtract the header count and drop taps unless the
 * state is PULL_TO_REFRESH.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

import telvelia.iviewer2.app.R;

public class RefreshListView extends ListView {

	private final static int PULL_TO_REFRESH = 0;
	private final static int RELEASE_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	/**
	 * Pixels a move must travel from the down point before a drag starts changing the header.
	 */
	private final static int TOUCH_SLOP = 5;

	/**
	 * Static, so every instance shares the last positive header height measured by any of them.
	 */
	private static int headerHeight;
	
	private boolean wasScrollbarEnabled;
	/**
	 * Set when finishPull runs during an animation; the animation's end handler retries
	 * finishPull.
	 */
	private boolean pendingRefresh;
	private boolean lockWhileRefreshing;
	/**
	 * -1 marks a gesture that began while the first row was not showing, so it must not drag the
	 * header.
	 */
	private float lastTouchY;
	private float downY;
	/**
	 * Mirrors the top margin of headerView: negative values hide that much of the header, and 0
	 * shows it fully.
	 */
	private int headerPadding;
	private int state;

	/**
	 * Cleared by item clicks; the next scroll re-hides the header and sets it again.
	 */
	private boolean headerDirty;
	private boolean locked;

	private LinearLayout headerContainer;
	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;
	private OnRefreshListener refreshListener;
	private RelativeLayout headerView;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private SimpleDateFormat lastUpdatedDateFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.US);
	private String pullText;
	private String releaseText;
	private String refreshingText;
	private String updatedText;
	private long lastRefreshTime = -1;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		locked = false;
		initViews();
	}

	/**
	 * Slides the whole list by offset over 700 ms with overshoot. In REFRESHING the target is the
	 * header view height minus its container height. Otherwise the target lifts the container
	 * above the top padding. Fill-after is off, so the translation is undone at the end, and
	 * HeaderAnimationListener sets the real margin then.
	 */
	private void animateHeader() {
		int offset;
		if (state == REFRESHING) {
			offset = headerView.getHeight() - this.headerContainer.getHeight();
		} else {
			offset = -this.headerContainer.getHeight() - this.headerContainer.getTop() + getPaddingTop();
		}
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (float)offset);
		localTranslateAnimation.setDuration(700L);
		localTranslateAnimation.setFillEnabled(true);
		localTranslateAnimation.setFillAfter(false);
		localTranslateAnimation.setFillBefore(true);
		localTranslateAnimation.setInterpolator(new OvershootInterpolator(1.4F));
		localTranslateAnimation.setAnimationListener(new HeaderAnimationListener(offset));
		startAnimation(localTranslateAnimation);
	}

	/**
	 * Click and long-click handlers are set through super, so the public overrides only store
	 * caller listeners. The global layout listener hides the header once it has a measured height.
	 */
	private void initViews() {
		setVerticalFadingEdgeEnabled(false);
		headerContainer = ((LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.refresh_list_header, null));
		headerView = ((RelativeLayout)headerContainer.findViewById(R.id.ptr_id_header));
		pullText = getContext().getString(R.string.Pull_to_refresh);
		releaseText = getContext().getString(R.string.Release_to_refresh);
		refreshingText = getContext().getString(R.string.Refreshing);
		updatedText = getContext().getString(R.string.Updated);

		flipUpAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		addHeaderView(headerContainer);
		setState(PULL_TO_REFRESH);
		wasScrollbarEnabled = isVerticalScrollBarEnabled();
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new PTROnGlobalLayoutListener());

		super.setOnItemClickListener(new PTROnItemClickListener());
		super.setOnItemLongClickListener(new PTROnItemLongClickListener());
	}

	/**
	 * If the first row is scrolled away, the header is off screen, so it is snapped hidden without
	 * animation. While an animation runs, the request is deferred through pendingRefresh.
	 */
	private void finishPull() {
		if(getFirstVisiblePosition() > 0) {
			setHeaderPadding(-headerView.getHeight());
			setState(PULL_TO_REFRESH);
			return;
		}

		if(getAnimation() == null || getAnimation().hasEnded()) {
			animateHeader();
		} else {
			pendingRefresh = true;
		}
	}

	/**
	 * Sets the top margin of the header view, not its padding.
	 */
	private void setHeaderPadding(int padding) {
		headerPadding = padding;
		ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)this.headerView.getLayoutParams();
		localMarginLayoutParams.setMargins(0, Math.round(padding), 0, 0);
		this.headerView.setLayoutParams(localMarginLayoutParams);
	}

	/**
	 * Entering REFRESHING stamps lastRefreshTime and calls onRefresh. With no listener the state
	 * falls straight back to PULL_TO_REFRESH.
	 */
	private void setState(int state) {
		this.state = state;
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			break;
		case REFRESHING:
			lastRefreshTime = System.currentTimeMillis();
			if (refreshListener != null) {
				refreshListener.onRefresh();
			} else {
				setState(PULL_TO_REFRESH);
			} 
		default:
			break;
		}   
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Only the first scroll after an item click re-hides the header, and only once its height
		// is known and no refresh is running.
		if (!headerDirty) {
			if (headerHeight > 0 && state != REFRESHING) {
				setHeaderPadding(-headerHeight);
			}
			headerDirty = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked every event is consumed here, so super never sees it and the list does not
		// scroll.
		if(locked) {
			return true;
		}
		
		// With the lock option on, touches are ignored during a refresh or while the header
		// animation is still running.
		if (lockWhileRefreshing && (state == REFRESHING || getAnimation() != null && !getAnimation().hasEnded())) {
			return true;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: 
			// A release from a gesture that began away from the top does nothing to the header.
			if (lastTouchY != -1f) {
				if (state == RELEASE_TO_REFRESH || getFirstVisiblePosition() == 0) {
					switch (state) {
					case RELEASE_TO_REFRESH:
						setState(REFRESHING);
						animateHeader();
						break;
					case PULL_TO_REFRESH:
						finishPull();
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// lastTouchY only tracks the drag when the gesture starts at the first row, while
			// downY is always kept for the slop test.
			if (getFirstVisiblePosition() == 0) {
				lastTouchY = event.getY();
			} else {
				lastTouchY = -1f;
			}
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastTouchY != -1f && getFirstVisiblePosition() == 0) {
				// The slop is measured from downY. lastTouchY stays at the down point until the
				// slop is passed, so the first applied delta includes it.
				if (Math.abs(downY-event.getY())>TOUCH_SLOP) {
					// damp the downward pull
					float touchY = event.getY();
					float scrollYDelta = touchY - lastTouchY;
					if (scrollYDelta > 0) {
						// Example: with padding -60, a 30 px downward move adds 10, giving -50;
						// upward moves are not damped.
						scrollYDelta /= 3;
					}
					lastTouchY = touchY;
					// The margin never goes below minus the header height, so an upward drag can
					// hide the header but not push past it.
					int newHeaderHeight = Math.max(Math.round(headerPadding + scrollYDelta), -headerView.getHeight());
					// Crossing zero flips between the two drag states; during a refresh the margin
					// is not touched.
					if (newHeaderHeight != headerPadding && state != REFRESHING) {
						setHeaderPadding(newHeaderHeight);
						if (state == PULL_TO_REFRESH && headerPadding > 0) {
							setState(RELEASE_TO_REFRESH);
						} else if (state == RELEASE_TO_REFRESH && headerPadding < 0) {
							setState(PULL_TO_REFRESH);
						}
					}
				}
			}
			break;
		}

		// Events not consumed above still reach ListView, so normal scrolling continues during a
		// drag.
		return super.onTouchEvent(event);
	}

	/**
	 * Assigns the field directly instead of calling setState, so onRefresh is not fired again
	 * before finishPull hides the header.
	 */
	public void onRefreshComplete() {
		state = PULL_TO_REFRESH;
		finishPull();
		lastRefreshTime = System.currentTimeMillis();
	}

	/**
	 * Shows the full header at once, with no animation and no call to the refresh listener.
	 */
	public void setRefreshing() {
		state = REFRESHING;
		scrollTo(0, 0);
		setHeaderPadding(0);
	}

	public void setLastUpdatedDateFormat(SimpleDateFormat format) {
		this.lastUpdatedDateFormat = format;
	}
	
	public void setLock(boolean b) {
		locked = b;
	}

	public void setLockScrollWhileRefreshing(boolean lock) {
		lockWhileRefreshing = lock;
	}

	/**
	 * Only stores the listener; the one registered with ListView is PTROnItemClickListener, which
	 * forwards to it.
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private class PTROnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		@SuppressWarnings("deprecation")
		public void onGlobalLayout() {
			int initialHeaderHeight = headerView.getHeight();
			if (initialHeaderHeight > 0) {
				headerHeight = initialHeaderHeight;
				if (headerHeight > 0 && state != REFRESHING) {
					setHeaderPadding(-headerHeight);
					requestLayout();
				}
			}
			getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

	private class PTROnItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			headerDirty = false;
			// Example: with one header, list position 3 reaches the caller as 2; clicks during
			// release or refresh are dropped.
			if (itemClickListener != null && state == PULL_TO_REFRESH) {
				itemClickListener.onItemClick(parent, view, position-getHeaderViewsCount(), id);
			}
		}
	}

	private class PTROnItemLongClickListener implements OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			headerDirty = false;
			if (itemLongClickListener != null && state == PULL_TO_REFRESH) {
				return itemLongClickListener.onItemLongClick(parent, view, position-getHeaderViewsCount(), id);
			}
			// A long click that is not forwarded reports false, so it is not treated as consumed.
			return false;
		}
	}

	/**
	 * Holds the list's own layout height, which is changed for the length of the slide, and the
	 * state at its start.
	 */
	private class HeaderAnimationListener implements Animation.AnimationListener {
		private int previousHeight;
		private int previousState;
		private int offset;
		
        public HeaderAnimationListener(int offset) {
			this.offset = offset;
		}
        
        public void onAnimationEnd(Animation animation) {
			// Applies the resting margin the translation imitated: 0 after a refresh starts,
			// otherwise hidden by the header height plus the container's top.
			setHeaderPadding(previousState == REFRESHING ? 0 : -headerHeight-headerContainer.getTop());
			setSelection(0);
			ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
			localLayoutParams.height = previousHeight;
			setLayoutParams(localLayoutParams);

			if (wasScrollbarEnabled) {
				setVerticalScrollBarEnabled(true);
			}

			// A finishPull that came in mid-animation runs 100 ms later. Otherwise, a non-refresh
			// slide leaves the state at PULL_TO_REFRESH.
			if (pendingRefresh) {
				pendingRefresh = false;
				postDelayed(new Runnable() {
					public void run() {
						finishPull();
					}
				}, 100);
			} else if (previousState != REFRESHING) {
				setState(PULL_TO_REFRESH);
			}
		}

		public void onAnimationRepeat(Animation animation) {}

		public void onAnimationStart(Animation animation) {
			previousState = state;
			ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
			previousHeight = localLayoutParams.height;
			// Grows the list by minus the offset for the slide (offset -80 makes it 80 px taller)
			// so no gap shows at the bottom; the end handler puts the old height back.
			localLayoutParams.height = getHeight() - offset;
			setLayoutParams(localLayoutParams);
			if (wasScrollbarEnabled) {
				setVerticalScrollBarEnabled(false);
			}
		}
	}
}
