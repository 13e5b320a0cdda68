/*
 * Lets a screen react to the back key that closes the keyboard. Such a key reaches the input
 * method before the activity, so it is caught in onKeyPreIme.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An edit text that tells a listener when the back key is pressed while it has the keyboard.
 */
public class AdvanceEditText extends EditText {

    public interface OnBackKeyListener {
        void onBackKeyPressed();
    }

    private OnBackKeyListener backKeyListener;

    public AdvanceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackKeyListener(OnBackKeyListener listener) {
        backKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Fires on key up only, so one press calls the listener once; the event still goes to
        // super, so the keyboard closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backKeyListener != null)
            backKeyListener.onBackKeyPressed();
        return super.onKeyPreIme(keyCode, event);
    }
}
