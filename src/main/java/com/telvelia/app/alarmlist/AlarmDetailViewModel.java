/*
 * A plain holder of observable fields for the alarm detail layout; the texts start empty and both
 * flags start false. onClick passes the clicked view to the listener given to setActionListener.
 */
package com.telvelia.app.alarmlist;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * What the alarm detail page binds: the event's texts, whether it has a snapshot (which shows the
 * action button) and whether it is loading. The screen sets the listener the action button calls.
 */
public class AlarmDetailViewModel {
    public final ObservableField<String> channel = new ObservableField<>("");
    public final ObservableField<String> deviceName = new ObservableField<>("");
    public final ObservableField<String> eventInfo = new ObservableField<>("");
    public final ObservableField<String> eventTime = new ObservableField<>("");
    public final ObservableField<String> eventType = new ObservableField<>("");
    public final ObservableField<String> status = new ObservableField<>("");
    /**
     * Both flags start false until the screen sets them.
     */
    public final ObservableBoolean hasSnapshot = new ObservableBoolean(false);
    public final ObservableBoolean loading = new ObservableBoolean(false);
    private View.OnClickListener actionListener;

    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if (actionListener != null)
            actionListener.onClick(view);
    }
}
