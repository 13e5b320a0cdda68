package com.telvelia.common;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The large primary button. While its status is Loading it stays tappable (a tap then stops what
 * is running) and shows as activated.
 */
public class ButtonSolidLargePrimary extends Button {
    public static final long DEBOUNCE_MS = 500;
    private ButtonStatus status = ButtonStatus.Normal;
    private long lastClickTime = -DEBOUNCE_MS;

    public ButtonSolidLargePrimary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(ButtonStatus status) {
        this.status = status == null ? ButtonStatus.Normal : status;
        setActivated(this.status == ButtonStatus.Loading);
    }

    public ButtonStatus getStatus() {
        return status;
    }

    /** Passes taps on, dropping any that follows the last passed one within DEBOUNCE_MS. */
    public void setOnDebounceClick(OnClickListener listener) {
        setOnClickListener(listener == null ? null : view -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime >= DEBOUNCE_MS) {
                lastClickTime = now;
                listener.onClick(view);
            }
        });
    }
}
