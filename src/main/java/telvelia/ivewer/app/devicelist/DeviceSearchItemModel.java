/*
 * Immutable holder filled once per row and read by a data-binding layout. The two static adapters
 * let the layout's icon and iconResource attributes take a drawable resource id.
 */
package telvelia.ivewer.app.devicelist;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/**
 * One row of the device search results: its icon, the name with the searched text marked, the
 * path under it, the arrow that opens a group and the mark of the selected row. The icon carries
 * the row's item and the arrow its target.
 */
public class DeviceSearchItemModel {
    public final int icon;
    public final SpannableStringBuilder title;
    public final String subtitle;
    public final int subtitleVisible;
    public final int actionVisible;
    /**
     * Opaque tags; this class stores them and never looks inside them.
     */
    public final Object iconTag;
    public final Object action;
    public final int iconStatusVisible;

    public DeviceSearchItemModel(int icon, SpannableStringBuilder title, String subtitle, int subtitleVisible,
                                 int actionVisible, Object iconTag, Object action, int iconStatusVisible) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.subtitleVisible = subtitleVisible;
        this.actionVisible = actionVisible;
        this.iconTag = iconTag;
        this.action = action;
        this.iconStatusVisible = iconStatusVisible;
    }

    /**
     * Behaves the same as iconResource, so a layout may use either attribute name.
     */
    @BindingAdapter("icon")
    public static void bindIcon(ImageView view, int resId) {
        bindIconResource(view, resId);
    }

    @BindingAdapter("iconResource")
    public static void bindIconResource(ImageView view, int resId) {
        // Zero is not a valid resource id, so zero clears the image instead; a recycled view then
        // shows no icon rather than the previous row's icon.
        if (resId != 0)
            view.setImageResource(resId);
        else
            view.setImageDrawable(null);
    }
}
