/*
 * Turns a horizontal drag on a ListView row into a swipe that reveals the row's back and accessory
 * views, or springs the row back. onTouch runs one gesture at a time: ACTION_DOWN finds the
 * touched row and asks the SwipeCallback for its views, ACTION_MOVE decides when the drag becomes
 * a swipe and slides and fades the front view, and ACTION_UP or ACTION_CANCEL settles the row and
 * records it as openView. Only one row is remembered as open, and touching a different row closes
 * it first. The listener from getScrollListener calls setEnabled so that swipes pause while the
 * list is being scrolled.
 */
package com.telvelia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import telvelia.iviewer2.app.R;

public class SwipeListViewTouchListener implements View.OnTouchListener {

    /**
     * Starts at 1 so that the first onTouch reads the list's real width. Any value below 2 counts
     * as not yet measured, so the width is read again on each event until the list has been laid
     * out.
     */
    private int viewWidth = 1;
    /**
     * True while a row is left open with its back view showing. Opening sets it as soon as the
     * slide-out animation starts, but a rightward close clears it only when that animation ends.
     */
    private boolean isOpen = false;
    /**
     * Spans the open and close animations started on release. ACTION_DOWN drops a touch only when
     * this flag and paused are both set.
     */
    private boolean animating = false;

    private ListView listView;
    private SwipeCallback callback;

    private int touchedPosition;
    private View frontView;
    private View backView;
    private View accessoryView;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Signed touch slop taken off the drag so that the row does not jump by the slop distance when
     * swiping begins: +touchSlop for a rightward start and -touchSlop for a leftward one.
     */
    private int slopOffset;
    /**
     * The front view's offset when the gesture starts on the row that is already open, so the drag
     * carries on from where the row rests instead of from zero.
     */
    private float baseTranslation = 0.0f;

    /**
     * Set at the end of every gesture from that gesture's front view and position, whether the row
     * stayed open or closed; isOpen tells the two cases apart.
     */
    private View openView;
    private int openPosition;
    private int touchSlop;
    /**
     * Three times the platform's minimum fling velocity, in pixels per second. A release must
     * reach this speed to count as a fling.
     */
    private int flingThreshold;
    private int maxFlingVelocity;
    private long animationDuration;
    private boolean paused;

    /**
     * Tells, for each adapter position and hit row view, whether the row can swipe and which views
     * act as front, back and accessory. For swipeable rows the back and front views are used
     * without null checks; only the accessory view may be null.
     */
    public interface SwipeCallback {
        boolean isSwipeable(int position);
        View getAccessoryView(int position, View touchedView);
        View getBackView(int position, View touchedView);
        View getFrontView(int position, View touchedView);
    }

    public SwipeListViewTouchListener(ListView listView, SwipeCallback callback)
    {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        flingThreshold = vc.getScaledMinimumFlingVelocity() * 3;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callback = callback;
    }

    /**
     * Puts the recorded row back at rest at once, without animation, hides any back and accessory
     * views kept from the latest gesture, and clears isOpen.
     */
    public void closeOpenItem() {
        if (openView != null)
        {
            openView.setTranslationX(0.0f);
            openView.setAlpha(1.0f);
        }
        if (backView != null)
            backView.setVisibility(View.GONE);
        if (accessoryView != null)
            accessoryView.setVisibility(View.GONE);
        isOpen = false;
    }

    /**
     * Turns swiping off while the user drags the list to scroll, and back on once scrolling goes
     * idle or settles into a fling.
     */
    public AbsListView.OnScrollListener getScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) { }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        };
    }

    public void setEnabled(boolean enabled)
    {
        paused = !enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (viewWidth < 2)
            viewWidth = listView.getWidth();

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Returning false leaves the touch to the list's own handling.
                if (paused && animating)
                    return false;

                baseTranslation = 0f;

                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoords = new int[2];
                listView.getLocationOnScreen(listViewCoords);
                // Converts raw screen coordinates into the list's own coordinates, which is the
                // space getHitRect reports children in. For example, raw (300, 900) on a list
                // placed at screen (0, 200) gives (300, 700).
                int x = (int)event.getRawX() - listViewCoords[0];
                int y = (int)event.getRawY() - listViewCoords[1];

                // Ends holding null when no child contains the touch point
                View touchedChildView = null;
                for (int i = 0; i < childCount; i++) {
                    touchedChildView = listView.getChildAt(i);

                    touchedChildView.getHitRect(rect);

                    if (rect.contains(x, y))
                        break;
                    touchedChildView = null;
                }

                if (touchedChildView != null)
                {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    touchedPosition = listView.getPositionForView(touchedChildView);
                    // If a row is open, touching that same row lets the user drag it again from
                    // its current offset. Touching any other row animates the open one closed and
                    // returns before a tracker is created, so the MOVE and UP events of this
                    // gesture are ignored.
                    if (isOpen && openView != null) {
                        if (touchedPosition == openPosition)
                            baseTranslation = openView.getTranslationX();
                        else {
                            openView.animate().translationX(0.0f).alpha(1.0f);
                            isOpen = false;
                            return false;
                        }
                    }
                    // Only swipeable rows get a VelocityTracker. Without one, MOVE, UP and CANCEL
                    // all return early, so rows that can't swipe never move.
                    if (callback.isSwipeable(touchedPosition))
                    {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                        frontView = callback.getFrontView(touchedPosition, touchedChildView);
                        backView = callback.getBackView(touchedPosition, touchedChildView);
                        accessoryView = callback.getAccessoryView(touchedPosition, touchedChildView);
                    }
                    else
                    {
                        frontView = null;
                        backView = null;
                        accessoryView = null;
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            {
                if (velocityTracker == null)
                    break;

                // A swipe that travels more than half the list width settles by its direction.
                // Otherwise a mostly horizontal fling between flingThreshold and maxFlingVelocity
                // settles it. The half width uses integer division, so a width of 1080 needs more
                // than 540 px of travel.
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                }
                else if (flingThreshold <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }

                // Any release not judged a dismiss springs the row back and hides its back views.
                // If a row was open, the list is also sent a synthetic cancel so it drops its own
                // handling of this gesture.
                if (!dismiss || touchedPosition == ListView.INVALID_POSITION)
                {
                    if (isOpen) {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (event.getActionIndex()
                                        << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        listView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }

                    // cancel
                    frontView.animate().translationX(0).alpha(1).setDuration(animationDuration);
                    backView.setVisibility(View.GONE);
                    if (accessoryView != null)
                        accessoryView.setVisibility(View.GONE);
                    isOpen = false;
                }
                else
                {
                    // A rightward dismiss closes the row. A leftward dismiss on a closed row shows
                    // the back view and slides the front view a full width left while fading it
                    // out. A leftward dismiss on a row that is already open changes nothing.
                    if (dismissRight)
                    {
                        backView.setVisibility(View.GONE);
                        if (accessoryView != null)
                            accessoryView.setVisibility(View.GONE);
                        frontView.animate()
                                .translationX(0).alpha(1)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        animating = true;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        animating = false;
                                        isOpen = false;
                                    }
                                });
                    }
                    else if (!isOpen) {
                        backView.setVisibility(View.VISIBLE);
                        if (accessoryView != null)
                        {
                            // The accessory view's R.id.tag_refresh_visibility tag must hold an
                            // Integer visibility constant, because the tag is unboxed directly.
                            int visibility = (Integer) accessoryView.getTag(R.id.tag_refresh_visibility);
                            accessoryView.setVisibility(visibility);
                        }
                        frontView.animate()
                                .translationX(-viewWidth).alpha(0)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        animating = true;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        animating = false;
                                    }
                                });
                        isOpen = true;
                    }
                }

                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;

                openView = frontView;
                openPosition = touchedPosition;

                frontView = null;
                touchedPosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                if (velocityTracker == null || paused)
                    break;

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;

                // The gesture becomes a swipe once horizontal travel exceeds the slop and vertical
                // travel stays under half of it. With a slop of 24, dx -40 and dy 15 qualifies,
                // but dy 25 does not. The list is then told not to intercept and is sent a cancel,
                // so it stops treating the gesture as a scroll or a click.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    slopOffset = (deltaX > 0) ? touchSlop : -touchSlop;
                    listView.requestDisallowInterceptTouchEvent(true);

                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    // The translation is clamped at 0, so the row never moves right of where it
                    // rests. Alpha falls in a straight line to 0 at half the width. With slop 24,
                    // dx -294 gives -270, and on a width of 1080 that is alpha 1 - 540/1080 = 0.5.
                    if ((deltaX > 0 && frontView.getTranslationX() <= 0) || deltaX < 0) {
                        float translationX = deltaX - slopOffset + baseTranslation;
                        if (translationX > 0) {
                            translationX = 0;
                        }

                        frontView.setTranslationX(translationX);
                        frontView.setAlpha(
                                Math.max(0f, Math.min(1f,
                                        1f - 2f * Math.abs(translationX) / viewWidth)));
                    }

                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            {
                if (velocityTracker == null)
                    break;

                // A cancelled swipe springs back just like an undecided release. A cancel that
                // arrives before swiping began only clears the tracking state.
                if (frontView != null && swiping) {
                    // cancel
                    frontView.animate().translationX(0).alpha(1).setDuration(animationDuration);
                    backView.setVisibility(View.GONE);
                    if (accessoryView != null)
                        accessoryView.setVisibility(View.GONE);
                    isOpen = false;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;

                openView = frontView;
                openPosition = touchedPosition;

                frontView = null;
                touchedPosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }
        }

        return false;
    }
}
