/*
 * Adds helpers for icon, text and centering; the icon is drawn left of the text at its intrinsic
 * size, and Gravity.CENTER centers both together.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button whose icon and text sit together in its middle.
 */
public class CenteredContentButton extends Button {

    public CenteredContentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void centerContent() {
        setGravity(Gravity.CENTER);
    }

    public void hideText() {
        // Only the text is cleared; the icon stays.
        setText("");
    }

    public void applyDefaultStyle() {
        setEnabled(true);
        centerContent();
    }
}
