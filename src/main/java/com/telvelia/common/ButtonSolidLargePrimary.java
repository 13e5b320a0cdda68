package com.telvelia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The large primary button. While its status is Loading it stays tappable (a tap then stops what
 * is running) and shows as activated.
 */
public class ButtonSolidLargePrimary extends Button {
    private ButtonStatus status = ButtonStatus.Normal;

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
}
