/*
 * Holds the observable state of the alarm management page. It also owns a click handler that
 * dismisses the bottom message by resetting its visibility field.
 */
package com.telvelia.app;

import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * What the alarm management page binds: the list or its empty layout, the status line, the
 * not-supported title and the bottom message layout that OK dismisses.
 */
public class AlarmManagementViewModel {

    /**
     * Ignores the view model it is given and consumes every touch, so touches on the bound view
     * never reach the views behind it.
     */
    @BindingAdapter("onTouchListener")
    public static void bindTouchListener(View view, AlarmManagementViewModel viewModel) {
        view.setOnTouchListener((v, event) -> true);
    }

    public ObservableInt bottomVisibility = new ObservableInt(View.GONE);
    public ObservableInt cancelVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt emptyLayoutVisibility = new ObservableInt(View.GONE);
    public ObservableInt listVisibility = new ObservableInt(View.VISIBLE);
    public ObservableField<String> message = new ObservableField<>("");
    public ObservableField<String> statusText = new ObservableField<>("");
    /**
     * Starts true, so the page reads as supported until a query answers 404.
     */
    public ObservableBoolean supported = new ObservableBoolean(true);

    public ClickOK okClick = new ClickOK();

    public class ClickOK implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only hides the message layout; the message text stays set until it is next replaced.
            bottomVisibility.set(View.GONE);
        }
    }
}
