/*
 * Observable fields drive the bound layout, so setting one from code updates the screen; both
 * layouts start hidden and the switch starts off.
 */
package com.telvelia.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.telvelia.util.TelveliaUtil;

/**
 * What the notification settings page binds: the account name, the notification switch, the mute
 * label, the message layout that OK closes and the loading layout. The mute row opens the mute
 * options page.
 */
public class NotificationSettingsViewModel {

    @BindingAdapter("onTouchListener")
    public static void bindLayout(View view, NotificationSettingsViewModel viewModel) {
        view.setOnTouchListener((v, event) -> true);
    }

    @BindingAdapter("setTypeface")
    public static void bindText(TextView textView, NotificationSettingsViewModel viewModel) {
        // viewModel only triggers the adapter through the binding; the face comes from the text
        // view's context.
        textView.setTypeface(TelveliaUtil.getRobotoTypeface(textView.getContext(), false));
    }

    /**
     * The loading layout: shown while a portal request is out and hidden by the activity's handler
     * when the answer arrives.
     */
    public ObservableInt layoutVisibility = new ObservableInt(View.GONE);
    /**
     * The message layout: shown on a failed answer and hidden by ClickOK.
     */
    public ObservableInt optionVisibility = new ObservableInt(View.GONE);
    public ObservableField<String> muteLabel = new ObservableField<>("");
    public ObservableField<String> name = new ObservableField<>("");
    public ObservableBoolean switchChecked = new ObservableBoolean(false);

    public onClickMuteNotifications onClickMute = new onClickMuteNotifications();
    public ClickOK onClickOK = new ClickOK();

    public class onClickMuteNotifications implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Started from the view's context with no result awaited; the settings page rereads
            // the setting in its onResume.
            v.getContext().startActivity(new Intent(v.getContext(), NotificationSettingsMuteOptionsActivity.class));
        }
    }

    public class ClickOK implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            optionVisibility.set(View.GONE);
        }
    }
}
