/*
 * Keeps the typed digits in input, never more than PASSCODE_LENGTH, and mirrors their count in
 * dotDrawables, one entry per dot. The key listeners change input and then call updateDots; enter
 * goes to the listener the activity set, which reads getInput and may call clearInput.
 */
package com.telvelia.app;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import telvelia.iviewer2.app.R;

/**
 * What the passcode page binds: the four dots that fill as digits are typed, the prompt, the tip
 * line and which of the biometric, fingerprint and error views show. Digit keys add their digit,
 * the delete key takes the last one away; enter hands the typed code to the listener the screen
 * sets.
 */
public class PasscodeViewModel {
    public static final int PASSCODE_LENGTH = 4;

    /**
     * One entry per dot, filled in the constructor, so updateDots can set every index.
     */
    public ObservableArrayList<Integer> dotDrawables = new ObservableArrayList<>();
    public ObservableField<String> promptText = new ObservableField<>("");
    public ObservableField<String> tipText = new ObservableField<>("");
    public ObservableInt tipColor = new ObservableInt(0);
    public ObservableInt tipIcon = new ObservableInt(0);
    public ObservableInt biometricVisibility = new ObservableInt(View.GONE);
    public ObservableInt errorVisibility = new ObservableInt(View.GONE);
    public ObservableInt fingerprintVisibility = new ObservableInt(View.GONE);

    private final StringBuilder input = new StringBuilder();
    private View.OnClickListener enterListener;

    public PasscodeViewModel() {
        // All four dots start unselected.
        for (int i = 0; i < PASSCODE_LENGTH; i++)
            dotDrawables.add(R.drawable.page_indicator_dot_normal);
    }

    public String getInput() {
        return input.toString();
    }

    public void clearInput() {
        input.setLength(0);
        updateDots();
    }

    public void setEnterListener(View.OnClickListener listener) {
        enterListener = listener;
    }

    private void updateDots() {
        // For example, with "12" typed, dots 0 and 1 show selected and dots 2 and 3 normal.
        for (int i = 0; i < PASSCODE_LENGTH; i++)
            dotDrawables.set(i, i < input.length() ? R.drawable.page_indicator_dot_selected : R.drawable.page_indicator_dot_normal);
    }

    public OnClickNumber numberListener = new OnClickNumber();
    public OnClickInputDelete deleteListener = new OnClickInputDelete();
    public OnClickEnterPassword enterPasswordListener = new OnClickEnterPassword();

    public class OnClickNumber implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CharSequence digit = ((TextView) v).getText();
            // A fifth digit is ignored, as is a key whose text is not a single digit character.
            if (input.length() < PASSCODE_LENGTH && digit.length() == 1 && Character.isDigit(digit.charAt(0))) {
                input.append(digit);
                // Typing again hides an earlier wrong-code error.
                errorVisibility.set(View.GONE);
                updateDots();
            }
        }
    }

    public class OnClickInputDelete implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Delete on empty input does nothing.
            if (input.length() > 0) {
                input.setLength(input.length() - 1);
                updateDots();
            }
        }
    }

    public class OnClickEnterPassword implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Before setEnterListener is called, enter does nothing.
            if (enterListener != null)
                enterListener.onClick(v);
        }
    }
}
