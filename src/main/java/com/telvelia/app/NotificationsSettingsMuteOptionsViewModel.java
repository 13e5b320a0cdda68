/*
 * Backs a mute-options panel through data binding. Two static binding adapters attach a touch
 * listener that consumes every touch and apply the typeface from TelveliaUtil.getRobotoTypeface
 * using the view model's context. An option click turns the clicked view's id into a mute value
 * ("off", "always", or a UTC time 30 minutes to 24 hours ahead) and passes it to the shared
 * PortalWrapper. The OK click hides both panels by setting their visibility observables to GONE. A
 * constructor must run before any option click, since it stores the wrapper that the click handler
 * reads.
 */
package com.telvelia.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableInt;

import com.telvelia.util.TelveliaUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.PortalWrapper;

public class NotificationsSettingsMuteOptionsViewModel {

    @BindingAdapter("onTouchListener")
    public static void bindTouchListener(View view, NotificationsSettingsMuteOptionsViewModel viewModel) {
        // Every bound view shares the one static listener, whichever view model is bound.
        view.setOnTouchListener(touchConsumer);
    }

    @BindingAdapter("setTypeface")
    public static void applyTypeface(View textView, NotificationsSettingsMuteOptionsViewModel viewModel) {
        // Views of any other kind are left unchanged; the typeface is loaded with the context
        // stored by the constructor, so viewModel must be non-null here.
        if (textView instanceof TextView)
            ((TextView) textView).setTypeface(TelveliaUtil.getRobotoTypeface(viewModel.context, false));
        else if (textView instanceof Switch){
            ((Switch) textView).setTypeface(TelveliaUtil.getRobotoTypeface(viewModel.context, false));
        }
    }
    /**
     * Returning true marks each touch as consumed, so touches on the bound view never reach its
     * own default handling or the views behind it.
     */
    public static View.OnTouchListener touchConsumer = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Both panels start hidden; the values are View visibility constants read by bindings, and
     * ClickOK resets both to GONE.
     */
    public ObservableInt muteOptionsVisibility = new ObservableInt(View.GONE);
    public ObservableInt muteTimeVisibility = new ObservableInt(View.GONE);

    /**
     * Static, so every click handler uses the wrapper of the most recently constructed view model;
     * it stays null until a constructor runs.
     */
    private static PortalWrapper portalWrapper = null;
    private Context context;
    public class onClickOptions implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            String time = "";
            // opt1 and opt9 send fixed words, opt2 to opt8 send an absolute end time, and any
            // other id returns without calling the wrapper.
            if (v.getId() == R.id.opt1){
                time = "off";
            }else
            if (v.getId() == R.id.opt9) {
                time = "always";
            } else {
                Date date;
                // Offsets are milliseconds added to the current time: opt4 adds 1000*60*60*2 =
                // 7,200,000 ms, which is two hours; the largest, 24 hours, is 86,400,000 and still
                // fits in an int.
                if (v.getId() == R.id.opt2)
                    date = new Date(Calendar.getInstance().getTime().getTime() + 1000 * 60 * 30);
                else if (v.getId() == R.id.opt3)
                    date = new Date(Calendar.getInstance().getTime().getTime() + 1000 * 60 * 60);
                else if (v.getId() == R.id.opt4)
                    date = new Date(Calendar.getInstance().getTime().getTime() + 1000 * 60 * 60 * 2);
                else if (v.getId() == R.id.opt5)
                    date = new Date(Calendar.getInstance().getTime().getTime() + 1000 * 60 * 60 * 4);
                else if (v.getId() == R.id.opt6)
                    date = new Date(Calendar.getInstance().getTime().getTime() + 1000 * 60 * 60 * 8);
                else if (v.getId() == R.id.opt7)
                    date = new Date(Calendar.getInstance().getTime().getTime() + 1000 * 60 * 60 * 12);
                else if (v.getId() == R.id.opt8)
                    date = new Date(Calendar.getInstance().getTime().getTime() + 1000 * 60 * 60 * 24);
                else
                    return;

                time = formatUtc(date);
            }
            portalWrapper.setMuteUntil(time);
        }
    }

    public ClickOK okClickListener = new ClickOK();

    public class ClickOK implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            muteOptionsVisibility.set(View.GONE);
            muteTimeVisibility.set(View.GONE);
        }
    }
    public onClickOptions optionClickListener = new onClickOptions();

    public NotificationsSettingsMuteOptionsViewModel(Context context ,PortalWrapper wrapper){
        portalWrapper = wrapper;
        this.context = context;
    }

    private String formatUtc(Date date){
        // A new formatter is made on each call; the quoted T and Z are literal text, and HH gives
        // hours 00 to 23.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Setting UTC makes the clock fields match the literal Z; without it the device's local
        // time would be labelled as UTC.
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormatter.format(date);
    }
}
