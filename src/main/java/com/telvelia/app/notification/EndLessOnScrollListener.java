/*
 * Triggers paging on a RecyclerView with a LinearLayoutManager. onScrolled records whether the
 * latest scroll step moved down. When scrolling goes idle, the listener checks whether the end of
 * the list is on screen and, if so, calls the subclass's onLoadMore.
 */
package com.telvelia.app.notification;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener{

    private int visibleItemCount;
    private int itemCount;
    private int firstVisiblePosition;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the direction of the most recent onScrolled step only, so a final upward step blocks
     * loading even at the list end.
     */
    private boolean scrolledDown = false;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager)
    {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);

        visibleItemCount = recyclerView.getChildCount();
        itemCount = layoutManager.getItemCount();
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        // Request more items once scrolling stops at the end of the list after a downward scroll
        if(newState == RecyclerView.SCROLL_STATE_IDLE)
        {
            // With 20 items, 5 attached children and first visible position 15, 20 - 5 = 15 <= 15,
            // so the last rows are showing.
            boolean loadMore = (itemCount - visibleItemCount) <= firstVisiblePosition;
            if(loadMore && scrolledDown)
            {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        scrolledDown = dy > 0;
    }
}
