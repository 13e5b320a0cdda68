/*
 * Adds swipe-to-reveal to a RecyclerView of device rows, and also acts as an ItemTouchHelper
 * callback for drag-to-reorder. While the callback's getSwipeMode returns 0, vertical reordering
 * is on and onTouch ignores every touch. For any other mode, reordering is off and onTouch tracks
 * horizontal swipes. Each gesture runs through ACTION_DOWN, MOVE, UP and CANCEL, fetching the
 * row's front, back, refresh, delete and menu views from the SwipeCallback. On release, the
 * swipeMode given to the constructor picks which direction opens a row, and the row's DeviceInfo
 * tag decides how the back view and delete button are laid out. One open row is remembered between
 * gestures in openView and openPosition.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.app.Config;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.devicelist.DeviceListActivity2;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

public class SwipeRecyclerViewTouchListener extends ItemTouchHelper.Callback implements View.OnTouchListener {

    /**
     * Starts at 1 so the RecyclerView's real width is read on the first handled touch. Any value
     * below 2 means not yet measured and is read again.
     */
    private int viewWidth = 1;
    /**
     * True while a row is left open. Opening sets it as soon as the slide animation starts, but
     * closing by a dismiss clears it only when that animation ends.
     */
    private boolean isOpen = false;
    /**
     * Spans the release animations. ACTION_DOWN drops a touch only when this flag and paused are
     * both set.
     */
    private boolean animating = false;

    private RecyclerView recyclerView;
    private SwipeCallback callback;

    /**
     * Adapter position of the row under the current gesture, reset to RecyclerView.NO_POSITION
     * after each release or cancel.
     */
    private int touchedPosition;
    private View frontView;
    private View backView;
    /**
     * Fetched again from the callback on each ACTION_DOWN that hits a row. Both closeOpenItem and
     * the release paths hide deleteButton alongside backView without a null check, so it must
     * exist whenever backView does.
     */
    private View refreshView;
    private View deleteButton;
    private View menuView;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Signed touch slop taken off the drag so that the row does not jump by the slop distance when
     * swiping starts.
     */
    private int slopOffset;
    private int dragDirection;
    /**
     * The front view's offset when a gesture starts on the row that is already open, so dragging
     * carries on from where the row rests.
     */
    private float baseTranslation = 0.0f;

    /**
     * Set at the end of every gesture, whether or not the row stayed open; isOpen tells which.
     */
    private View openView;
    private int openPosition;
    private int touchSlop;
    /**
     * Three times the platform's minimum fling velocity, in pixels per second.
     */
    private int flingThreshold;
    private int maxFlingVelocity;
    private long animationDuration;
    private boolean paused;
    /**
     * Fixed at construction. On release it chooses the opening direction: 0 opens on a leftward
     * dismiss and 1 on a rightward one. Whether touches are handled at all depends on the
     * callback's getSwipeMode instead.
     */
    private int swipeMode;
    private DeviceListActivity2.ItemTouchHelperAdapter adapter;
    /**
     * Taken from the touched row's item view tag at ACTION_DOWN, and left unchanged when that tag
     * is not a DeviceInfo. Opening a row reads its Name and SubStatonID, so it must be non-null by
     * then unless the callback is menu-only.
     */
    private DeviceInfo device;

    /**
     * Starts true. When a device row opens, it decides whether the delete button is shown.
     */
    private boolean deleteVisible = true;

    /**
     * Supplies the current swipe mode, whether opening shows only the menu view, and the view that
     * plays each role in a touched row. The refresh view may be null. The front, back, delete and
     * menu views are used without checks once a gesture is tracked.
     */
    public interface SwipeCallback {
        int getSwipeMode();
        boolean isMenuOnly();
        View getRefreshView(int position, RecyclerView.ViewHolder touchedView);
        View getBackView(int position, RecyclerView.ViewHolder touchedView);
        View getFrontView(int position, RecyclerView.ViewHolder touchedView);
        View getDeleteButton(int position, RecyclerView.ViewHolder touchedView);
        View getMenuView(int position, RecyclerView.ViewHolder touchedView);
    }

    /**
     * Slop, fling limits and short animation time are read once from the platform configuration,
     * so distances are in pixels for this display's density.
     */
    public SwipeRecyclerViewTouchListener(RecyclerView recyclerView, int swipeMode, DeviceListAdapter2 adapter, SwipeCallback callback)
    {
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        flingThreshold = vc.getScaledMinimumFlingVelocity() * 3;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.swipeMode = swipeMode;
        this.adapter = adapter;
    }

    /**
     * Puts the recorded row back at rest at once, without animation, hides the back, delete and
     * refresh views kept from the latest gesture, and clears isOpen.
     */
    public void closeOpenItem() {
        if (openView != null)
        {
            openView.setTranslationX(0.0f);
            openView.setAlpha(1.0f);
        }
        if (backView != null)
        {
            backView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        if (refreshView != null)
            refreshView.setVisibility(View.GONE);
        isOpen = false;
    }

    /**
     * Pauses swiping while the user drags a list to scroll, and resumes it once scrolling goes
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
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Vertical dragging is only allowed while swiping is off
        if (callback.getSwipeMode() == 0)
            dragDirection = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        else
            dragDirection = 0;
        // The swipe flags are always 0, so ItemTouchHelper never swipes a row itself. Horizontal
        // swiping is left to onTouch.
        return makeMovementFlags(dragDirection, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerview, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
        // Passes each reorder step to the adapter using both holders' current adapter positions.
        // Returning true tells ItemTouchHelper the move was taken.
        adapter.onItemMove(viewHolder.getAdapterPosition(),viewHolder1.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // In reorder mode every touch passes straight through, leaving drags to ItemTouchHelper.
        if (callback.getSwipeMode() == 0)
            return false;

        if (viewWidth < 2)
            viewWidth = recyclerView.getWidth();

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Returning false leaves the touch to the RecyclerView's own handling.
                if (paused && animating)
                    return false;

                baseTranslation = 0f;

                Rect rect = new Rect();
                // Walks every adapter position, not just the attached children. Positions without
                // a laid-out holder return null and are skipped, so only visible rows can be hit.
                int childCount = recyclerView.getAdapter().getItemCount();
                int[] listViewCoords = new int[2];
                recyclerView.getLocationOnScreen(listViewCoords);
                // Converts raw screen coordinates into RecyclerView coordinates, the space an
                // itemView's hit rect uses. For example, raw (300, 900) on a list placed at (0,
                // 200) gives (300, 700).
                int x = (int)event.getRawX() - listViewCoords[0];
                int y = (int)event.getRawY() - listViewCoords[1];

                // Ends holding null when nothing is hit.
                RecyclerView.ViewHolder childViewHolder = null;
                for (int i = 0; i < childCount; i++) {
                    childViewHolder = recyclerView.findViewHolderForAdapterPosition(i);

                    if (childViewHolder != null)
                    {
                        childViewHolder.itemView.getHitRect(rect);
                        if (rect.contains(x, y))
                            break;
                        childViewHolder = null;
                    }
                }

                if (childViewHolder != null)
                {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    touchedPosition = childViewHolder.getAdapterPosition();
                    // Touching the open row drags it again from its current offset. Touching any
                    // other row animates the open one closed and returns before a tracker exists,
                    // so the rest of that gesture is ignored.
                    if (isOpen && openView != null) {
                        if (touchedPosition == openPosition)
                            baseTranslation = openView.getTranslationX();
                        else {
                            openView.animate().translationX(0.0f).alpha(1.0f);
                            isOpen = false;
                            return false;
                        }
                    }

                    if (childViewHolder.itemView.getTag() instanceof DeviceInfo)
                        device = (DeviceInfo)childViewHolder.itemView.getTag();

                    // Every row that is hit gets a tracker, with no check on whether the row can
                    // swipe, so any visible row can be dragged once swiping is enabled.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    frontView = callback.getFrontView(touchedPosition, childViewHolder);
                    backView = callback.getBackView(touchedPosition, childViewHolder);
                    refreshView = callback.getRefreshView(touchedPosition, childViewHolder);
                    deleteButton = callback.getDeleteButton(touchedPosition, childViewHolder);
                    menuView = callback.getMenuView(touchedPosition, childViewHolder);
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            {
                if (velocityTracker == null)
                    break;

                // A swipe of more than half the width, which uses integer division (1080 needs
                // over 540 px), settles by its direction. Otherwise a mostly horizontal release
                // between flingThreshold and maxFlingVelocity pixels per second settles it.
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                // Velocity is in pixels per second, the same units as the ViewConfiguration fling
                // limits.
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

                // Any release that is not a dismiss, or that has no valid position, springs the
                // row back and hides its back, delete and refresh views. If a row was open, the
                // RecyclerView is also sent a synthetic cancel so it drops its own handling of
                // this gesture.
                if (!dismiss || touchedPosition == RecyclerView.NO_POSITION)
                {
                    if (isOpen) {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (event.getActionIndex()
                                        << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        recyclerView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }

                    // cancel
                    frontView.animate().translationX(0).alpha(1).setDuration(animationDuration);
                    backView.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    if (refreshView != null)
                        refreshView.setVisibility(View.GONE);
                    isOpen = false;
                }
                else if (swipeMode == 0)
                {
                    // A rightward dismiss closes the row, and isOpen is cleared when the animation
                    // ends. A leftward dismiss on a closed row opens it. A leftward dismiss on a
                    // row that is already open does nothing.
                    if (dismissRight)
                    {
                        backView.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        if (refreshView != null)
                            refreshView.setVisibility(View.GONE);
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

                            // A menu-only callback shows just the menu view. Otherwise the back
                            // view appears. The delete button is hidden for the row named
                            // Config.camerasGroupName, and in every other case it is shown only if
                            // deleteVisible is set. Its position depends on SubStatonID.
                            if (callback.isMenuOnly())
                            {
                                backView.setVisibility(View.GONE);
                                deleteButton.setVisibility(View.GONE);
                                menuView.setVisibility(View.VISIBLE);
                            }
                            else {
                                menuView.setVisibility(View.GONE);
                                if (device.Name.equals(Config.camerasGroupName)) {
                                    backView.setVisibility(View.VISIBLE);
                                    deleteButton.setVisibility(View.GONE);
                                } else if (device.SubStatonID == null) {
                                    backView.setVisibility(View.VISIBLE);
                                    deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
                                    // Fresh layout params sized from the device_list_icon
                                    // dimensions replace every rule the button had, leaving only
                                    // START_OF the view with id R.id.delete_btn.
                                    RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(
                                            (int) recyclerView.getContext().getResources().getDimension(R.dimen.device_list_icon_width),
                                            (int) recyclerView.getContext().getResources().getDimension(R.dimen.device_list_icon_height));
                                    layouts.addRule(RelativeLayout.START_OF, R.id.delete_btn);
                                    deleteButton.setLayoutParams(layouts);
                                } else {
                                    // Same icon-sized fresh params, this time aligned to the
                                    // parent's end edge.
                                    RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(
                                            (int) recyclerView.getContext().getResources().getDimension(R.dimen.device_list_icon_width),
                                            (int) recyclerView.getContext().getResources().getDimension(R.dimen.device_list_icon_height));
                                    layouts.addRule(RelativeLayout.ALIGN_PARENT_END, 1);
                                    deleteButton.setLayoutParams(layouts);
                                    deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
                                    backView.setVisibility(View.VISIBLE);
                                }
                            }
                        if (refreshView != null)
                        {
                            // The R.id.tag_refresh_visibility tag must hold an Integer visibility
                            // constant, because the tag is unboxed directly.
                            int visibility = (Integer) refreshView.getTag(R.id.tag_refresh_visibility);
                            refreshView.setVisibility(visibility);
                        }
                        // Slides the front view a full width left and fades it out, using the
                        // default animation duration. isOpen is set right away rather than when
                        // the animation ends.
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
                else if (swipeMode == 1)
                {
                    // Mirror of mode 0. A leftward dismiss closes the row, and a rightward dismiss
                    // on a closed row opens it. The same menu and delete-button layout rules
                    // apply.
                    if (!dismissRight)
                    {
                        backView.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        if (refreshView != null)
                            refreshView.setVisibility(View.GONE);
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
                        if (callback.isMenuOnly())
                        {
                            backView.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                            menuView.setVisibility(View.VISIBLE);
                        }
                        else {
                            menuView.setVisibility(View.GONE);
                            if (device.Name.equals(Config.camerasGroupName)) {
                                backView.setVisibility(View.VISIBLE);
                                deleteButton.setVisibility(View.GONE);
                            } else if (device.SubStatonID == null) {
                                backView.setVisibility(View.VISIBLE);
                                deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
                                RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(
                                        (int) recyclerView.getContext().getResources().getDimension(R.dimen.device_list_icon_width),
                                        (int) recyclerView.getContext().getResources().getDimension(R.dimen.device_list_icon_height));
                                layouts.addRule(RelativeLayout.START_OF, R.id.delete_btn);
                                deleteButton.setLayoutParams(layouts);
                            } else {
                                RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(
                                        (int) recyclerView.getContext().getResources().getDimension(R.dimen.device_list_icon_width),
                                        (int) recyclerView.getContext().getResources().getDimension(R.dimen.device_list_icon_height));
                                layouts.addRule(RelativeLayout.ALIGN_PARENT_END, 1);
                                deleteButton.setLayoutParams(layouts);
                                deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
                                backView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (refreshView != null)
                        {
                            int visibility = (Integer) refreshView.getTag(R.id.tag_refresh_visibility);
                            refreshView.setVisibility(visibility);
                        }
                        // A positive translation of one full width moves the front view off to the
                        // right.
                        frontView.animate()
                                .translationX(viewWidth).alpha(0)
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

                // The tracker goes back to the platform pool and must not be used after recycle.
                // All per-gesture state is cleared so the next ACTION_DOWN starts fresh.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;

                // This gesture's row becomes openView whether it opened or closed. The next touch
                // relies on isOpen to tell the two apart.
                openView = frontView;
                openPosition = touchedPosition;

                frontView = null;
                touchedPosition = RecyclerView.NO_POSITION;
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
                // travel stays under half of it. With a slop of 24, dx 40 and dy 15 qualifies, but
                // dy 25 does not. The RecyclerView is then told not to intercept and is sent a
                // cancel, so it stops scrolling or clicking.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    slopOffset = (deltaX > 0) ? touchSlop : -touchSlop;
                    recyclerView.requestDisallowInterceptTouchEvent(true);

                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    recyclerView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    // The offset is clamped at 0, so during a drag the row moves only left of
                    // where it rests. Alpha falls in a straight line to 0 at half the width. For
                    // example, -270 on a width of 1080 gives 1 - 540/1080 = 0.5.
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

                    // Returning true consumes the move, so the RecyclerView does not also handle
                    // it.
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
                    deleteButton.setVisibility(View.GONE);
                    if (refreshView != null)
                        refreshView.setVisibility(View.GONE);
                    isOpen = false;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;

                openView = frontView;
                openPosition = touchedPosition;

                frontView = null;
                touchedPosition = RecyclerView.NO_POSITION;
                swiping = false;
                break;
            }
        }

        return false;
    }
}
