package com.telvelia.app;

import android.app.Activity;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.telvelia.util.TelveliaUtil;

/**
 * The passcode page. The binding applies the app's Roboto face to its keys and texts.
 */
public class PasscodeActivity extends Activity {

    @BindingAdapter("typeface")
    public static void applyTypeface(TextView view, PasscodeActivity activity) {
        view.setTypeface(TelveliaUtil.getRobotoTypeface(view.getContext(), false));
    }
}
