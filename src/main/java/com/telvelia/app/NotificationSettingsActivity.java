/*
 * Asks the portal for the mute setting on each resume and shows it through the view model, and the
 * switch sends "off" or "always" back. Both answers arrive on handler, which hides the loading
 * layout and either shows the setting or shows the message layout. notificationsOn holds the last
 * state shown or sent, so a switch change made by showMuteUntil is not sent back to the portal.
 */
package com.telvelia.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import telvelia.ezconnect.app.databinding.NotificationSettingsActivityBinding;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.PortalWrapper;

/**
 * The cloud account's notification settings: the switch turns push notifications on or off (mute
 * "off" or "always" on the portal), the mute row shows until when they are muted and opens the
 * mute options.
 */
public class NotificationSettingsActivity extends Activity {
    private final NotificationSettingsViewModel viewModel = new NotificationSettingsViewModel();
    private PortalWrapper portalWrapper;
    private boolean notificationsOn;

    // 41: the portal's mute setting, 40: the answer to a new one; obj is the muteNotifUntil value
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are left alone, and the loading layout stays up.
            if (msg.what != 40 && msg.what != 41)
                return;
            viewModel.layoutVisibility.set(View.GONE);
            // arg1 of 0 with a value is a success; anything else shows the message layout instead.
            if (msg.arg1 == 0 && msg.obj != null)
                showMuteUntil((String) msg.obj);
            else
                viewModel.optionVisibility.set(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationSettingsActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.notification_settings_activity);
        binding.setViewModel(viewModel);
        portalWrapper = (PortalWrapper) MVaaSAdapter.getInstance(this).getPortal();
        viewModel.name.set(LoginActivity.getLoginAccount(this));
        // the switch writes switchChecked (two-way binding); a change the portal did not report is sent
        viewModel.switchChecked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                boolean on = viewModel.switchChecked.get();
                // Equal when showMuteUntil set the switch, because it updates notificationsOn
                // first; only a user's flip gets past here.
                if (on == notificationsOn)
                    return;
                notificationsOn = on;
                viewModel.layoutVisibility.set(View.VISIBLE);
                // "off" clears any mute and "always" mutes without end; the portal's answer comes
                // back as message 40.
                portalWrapper.setMuteUntil(on ? "off" : "always");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the mute options page takes the portal's answers while it is open
        portalWrapper.setHandler(handler);
        viewModel.layoutVisibility.set(View.VISIBLE);
        portalWrapper.getMuteUntil();
    }

    private void showMuteUntil(String until) {
        Date end = null;
        try {
            // Reads the portal's time form, with its literal Z, as UTC; "off" and "always" fail to
            // parse and leave end null.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            end = utc.parse(until);
        } catch (ParseException e) {
            // "off" or "always"
        }
        // Muted means "always", or an end still in the future; an end already past counts as not
        // muted.
        boolean muted = "always".equals(until) || (end != null && end.after(new Date()));
        // Only "always" turns the switch off; a timed mute leaves it on.
        notificationsOn = !"always".equals(until);
        viewModel.switchChecked.set(notificationsOn);
        // "off", a past end, or any other unparsed text gives Mute_off; "always" gives
        // Mute_always; a future end gives Mute_until_x with the device's short local date and
        // time.
        if (!muted)
            viewModel.muteLabel.set(getString(R.string.Mute_off));
        else if (end == null)
            viewModel.muteLabel.set(getString(R.string.Mute_always));
        else
            viewModel.muteLabel.set(getString(R.string.Mute_until_x, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(end)));
    }
}
