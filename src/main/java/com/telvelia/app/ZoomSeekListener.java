/*
 * Turns user moves of the zoom bar into PTZ zoom commands. A command is sent only when the
 * computed speed changes, and releasing the bar resets it.
 */
package com.telvelia.app;

import android.widget.SeekBar;

/**
 * The PTZ zoom bar rests in the middle: dragging above it zooms in (tele), below it zooms out
 * (wide), at a speed growing with the distance; letting go recentres the bar and stops a joystick
 * camera's continuous zoom (another camera zooms a step a command, with nothing to stop).
 */
class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final SingleViewActivity activity;
    /**
     * The speed of the last command sent, or 0 at rest. Comparing against it avoids resending the
     * same speed while the finger moves.
     */
    private int lastSpeed = 0;

    ZoomSeekListener(SingleViewActivity activity) {
        this.activity = activity;
    }

    private void send(String command, int speed) {
        new PTZSender(activity.deviceInfo, activity.getLayoutInfo(), SingleViewActivity.handler, activity.cookie, 1, "",
                command, String.valueOf(speed));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser)
            return;
        // For example, with a maximum of 100, half is 50: progress 80 gives round(30*5/50) = 3,
        // sent as tele at speed 3, and progress 40 gives -1, sent as wide at 1. Math.max keeps a
        // maximum of 0 or 1 from dividing by zero.
        int half = seekBar.getMax() / 2;
        // speed 1..5 by distance from the middle, signed by side
        int speed = Math.round((progress - half) * 5.0f / Math.max(half, 1));
        if (speed == lastSpeed)
            return;
        lastSpeed = speed;
        // Returning to the middle sets speed 0 but sends nothing; only releasing the bar sends
        // stop.
        if (speed != 0)
            send(speed > 0 ? "tele" : "wide", Math.abs(speed));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        lastSpeed = 0;
        // setProgress from code calls onProgressChanged with fromUser false, which returns at
        // once, so recentring sends no zoom.
        seekBar.setProgress(seekBar.getMax() / 2);
        if (activity.getLayoutInfo().SupportJoyStick == 1)
            send("stop", 0);
    }
}
