/*
 * Toggles the notice body through the views that NotificationsActivity exposes as fields. The
 * visibility of contentView is the only toggle state, so this listener stores nothing of its own.
 */
package telvelia.ivewer.app;

import android.graphics.Typeface;
import android.view.View;

import telvelia.iviewer2.app.R;

/**
 * The notice's expand button: shows or hides its text; the first expand of an unread notice
 * marks it read.
 */
class ExpandClickListener implements View.OnClickListener {
    private final NotificationsActivity activity;

    ExpandClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only GONE counts as collapsed, so an INVISIBLE body would be taken as shown and this
        // click would collapse it.
        boolean expand = activity.contentView.getVisibility() == View.GONE;
        activity.contentView.setVisibility(expand ? View.VISIBLE : View.GONE);
        activity.expandView.setImageResource(expand ? R.drawable.icon_notifications_collapse : R.drawable.icon_notifications_expand);
        // The subject loses its bold only on an expand of an unread notice; collapsing never
        // restores it.
        if (expand && !activity.notificationsRead) {
            activity.subjectView.setTypeface(null, Typeface.NORMAL);
            activity.markAsRead();
        }
    }
}
