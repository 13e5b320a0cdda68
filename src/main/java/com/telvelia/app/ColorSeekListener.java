/*
 * A base slider listener that turns the integer progress into a fraction of the bar's maximum and
 * hands it to the subclass's apply. Touch start and stop are ignored.
 */
package com.telvelia.app;

import android.widget.SeekBar;

/** A colour slider of the picture (hue, saturation or brightness), as a fraction of its range. */
abstract class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SingleViewActivity activity;

    ColorSeekListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    abstract void apply(float value);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user and programmatic changes alike. For example, progress 50 on a max of 100
        // applies 0.5, and progress equal to max applies 1.0.
        apply(progress / (float) seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
