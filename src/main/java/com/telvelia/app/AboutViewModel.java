/*
 * Holds the observable values the about layout reads. It also has two static binding adapters that
 * set an image view's content description and show or remove the image.
 */
package com.telvelia.app;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * What the about page binds: the title, the subtitle that also names the image, whether the image
 * shows (flag) and the visibility of the indicator (count).
 */
public class AboutViewModel {
    public ObservableField<String> subtitle = new ObservableField<>("");
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableBoolean flag = new ObservableBoolean(true);
    /**
     * Holds a view visibility constant rather than a number, and starts as GONE.
     */
    public ObservableInt count = new ObservableInt(View.GONE);

    @BindingAdapter("imageDescription")
    public static void setImageDescription(ImageView imageView, String description) {
        imageView.setContentDescription(description);
    }

    @BindingAdapter("imageVisible")
    public static void setImageVisible(ImageView imageView, boolean visible) {
        // False gives GONE rather than INVISIBLE, so the hidden image also gives up its space in
        // the layout.
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
