/*
 * Holds observable fields for the export layout to bind to, plus the clip length in seconds.
 * setDurationSeconds clamps the value, updates videoLengthText and notifies the progress property.
 * The seek bar adapter and the plus and minus handlers all go through it. Every button handler
 * passes its view to the single listener set by the screen; hideDialog first hides the dialog.
 */
package com.telvelia.app;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import telvelia.ezconnect.app.BR;

/**
 * What the video export page binds: the texts of its steps, which layouts show, the message with
 * its images, and the length of the clip in seconds that the seek bar and the +/- buttons set.
 * Starting, cancelling and the result button go to the listener the screen sets.
 */
public class VideoExportViewModel extends BaseObservable {
    /**
     * These bounds clamp every value passed to setDurationSeconds into 1 to 300.
     */
    public static final int MIN_DURATION_SECONDS = 1;
    public static final int MAX_DURATION_SECONDS = 300;

    public final ObservableField<String> blockerText = new ObservableField<>("");
    public final ObservableField<String> exportButtonText = new ObservableField<>("");
    public final ObservableField<String> messageBoxText = new ObservableField<>("");
    public final ObservableField<String> nextLabel = new ObservableField<>("");
    public final ObservableField<String> statusText = new ObservableField<>("");
    public final ObservableField<String> titleText = new ObservableField<>("");
    public final ObservableField<String> toolbarTitle = new ObservableField<>("");
    public final ObservableField<String> videoLengthText = new ObservableField<>("");
    public final ObservableBoolean exportEnabled = new ObservableBoolean(true);
    public final ObservableInt dialogVisibility = new ObservableInt(View.GONE);
    public final ObservableInt messageVisibility = new ObservableInt(View.GONE);
    public final ObservableInt scrollVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt startVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt messageImage = new ObservableInt(0);
    public final ObservableInt outsideImage = new ObservableInt(0);

    /**
     * Starts at 60 seconds, which the constructor shows as 01:00.
     */
    private int durationSeconds = 60;
    private View.OnClickListener actionListener;

    public VideoExportViewModel() {
        videoLengthText.set(formatDuration(durationSeconds));
    }

    /**
     * Runs for a SeekBar that carries the viewModel attribute. It sets the maximum to 300 and
     * sends only user drags to setDurationSeconds, so moving the bar from code does not feed back.
     * Dragging to 0 gives 1 after clamping. A null view model removes the listener.
     */
    @BindingAdapter("viewModel")
    public static void bindSeekBar(SeekBar seekBar, VideoExportViewModel viewModel) {
        seekBar.setMax(MAX_DURATION_SECONDS);
        seekBar.setOnSeekBarChangeListener(viewModel == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser)
                    viewModel.setDurationSeconds(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public static String formatDuration(int seconds) {
        // Minutes are not capped at 59. For example, 75 gives 01:15 and 300 gives 05:00. Locale.US
        // keeps the digits ASCII.
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int seconds) {
        // For example, 0 becomes 1 and 301 becomes 300; the text and observers are updated even
        // when the value does not change.
        durationSeconds = Math.max(MIN_DURATION_SECONDS, Math.min(MAX_DURATION_SECONDS, seconds));
        videoLengthText.set(formatDuration(durationSeconds));
        notifyPropertyChanged(BR.progress);
    }

    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    public void increaseDuration(View view) {
        // At the 300 limit the clamp leaves the value unchanged.
        setDurationSeconds(durationSeconds + 1);
    }

    public void decreaseDuration(View view) {
        setDurationSeconds(durationSeconds - 1);
    }

    public void hideDialog(View view) {
        // The dialog is hidden before the listener runs, so the listener already finds it gone.
        dialogVisibility.set(View.GONE);
        onAction(view);
    }

    public void startExport(View view) {
        onAction(view);
    }

    public void cancelExport(View view) {
        onAction(view);
    }

    public void onButtonClick(View view) {
        onAction(view);
    }

    private void onAction(View view) {
        // Clicks that arrive before setActionListener has been called are ignored.
        if (actionListener != null)
            actionListener.onClick(view);
    }
}
