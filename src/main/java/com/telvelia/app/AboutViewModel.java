package com.telvelia.app;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * What the about page binds: the title (b), the subtitle (a) that also names the image, whether the
 * image shows (c) and the visibility of the indicator (d).
 */
public class AboutViewModel {
    public ObservableField<String> a = new ObservableField<>("");
    public ObservableField<String> b = new ObservableField<>("");
    public ObservableBoolean c = new ObservableBoolean(true);
    public ObservableInt d = new ObservableInt(View.GONE);

    @BindingAdapter("imageDescription")
    public static void a(ImageView imageView, String description) {
        imageView.setContentDescription(description);
    }

    @BindingAdapter("imageVisible")
    public static void b(ImageView imageView, boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
