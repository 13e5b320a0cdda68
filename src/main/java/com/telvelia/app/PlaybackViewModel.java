/*
 * Formats a millisecond time into the date and time strings the screen observes, and the speed
 * into a label such as "2x".
 */
package com.telvelia.app;

import androidx.databinding.ObservableField;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The playback state the single view binds: the date and time played (GMT, as the picker and the
 * timeline take them) and the speed; the screen drives the other playback views itself.
 */
public class PlaybackViewModel {
    public final ObservableField<String> date = new ObservableField<>("");
    public final ObservableField<String> time = new ObservableField<>("");
    public final ObservableField<String> speed = new ObservableField<>("1x");

    /**
     * Both strings come from the same millis in GMT. Example: 0 gives 1970/01/01 and 00:00:00.
     */
    void setTime(long millis) {
        date.set(format("yyyy/MM/dd", millis));
        time.set(format("HH:mm:ss", millis));
    }

    void setSpeed(int speed) {
        this.speed.set(speed + "x");
    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat state is shared between calls.
     */
    private static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(millis);
    }
}
