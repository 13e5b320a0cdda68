package com.telvelia.view;

import android.widget.AbsListView;

/**
 * Pauses swipe tracking while the user is scrolling by touch and resumes it in any other scroll
 * state.
 */
class SwipeRecyclerViewTouchListener$1 implements AbsListView.OnScrollListener
{
    SwipeRecyclerViewTouchListener touchListener;

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) { }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        touchListener.setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }
}
