/*
 * Records which notification item the user swiped open, closing any other item that was open.
 * EventItemTouchCallback's clearView calls onSwiped with a direction derived from the view's
 * scroll.
 */
package com.telvelia.app.notification;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

class SwipeCallback extends NotifyCenterFragment.EventItemTouchCallback {
    final NotifyCenterFragment fragment;

    SwipeCallback(NotifyCenterFragment fragment, int maxSwipeDistance) {
        // The qualified super call supplies the enclosing fragment that the inner
        // EventItemTouchCallback class needs.
        fragment.super(maxSwipeDistance);
        this.fragment = fragment;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        super.onSwiped(viewHolder, direction);
        if (direction == ItemTouchHelper.RIGHT || direction == ItemTouchHelper.LEFT) {
            // When a different item was already open, the old one is scrolled back after the
            // selection moves.
            if (fragment.selectedPosition != -1
                    && fragment.selectedPosition != viewHolder.getAdapterPosition()) {
                fragment.selectedPosition = viewHolder.getAdapterPosition();
                this.fragment.resetSwipePositions();
            } else {
                fragment.selectedPosition = viewHolder.getAdapterPosition();
            }
        }
    }
}
