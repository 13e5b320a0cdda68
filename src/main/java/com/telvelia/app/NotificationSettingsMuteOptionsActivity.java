/*
 * The view model sends the chosen mute time through portalWrapper, and the portal's answer reaches
 * handler as message 40: success sets RESULT_OK and closes the page, failure shows the message
 * layout.
 */
package com.telvelia.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import telvelia.ezconnect.app.databinding.NotificationSettingsMuteOptionsActivityBinding;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.PortalWrapper;

/**
 * Mute options: each row sends its mute-until time to the portal; a saved choice closes the page,
 * a failed one shows the message that OK closes.
 */
public class NotificationSettingsMuteOptionsActivity extends Activity {
    private NotificationsSettingsMuteOptionsViewModel viewModel;
    private PortalWrapper portalWrapper;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what != 40)
                return;
            // arg1 of 0 means the portal saved the choice.
            if (msg.arg1 == 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                viewModel.muteOptionsVisibility.set(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationSettingsMuteOptionsActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.notification_settings_mute_options_activity);
        portalWrapper = (PortalWrapper) MVaaSAdapter.getInstance(this).getPortal();
        viewModel = new NotificationsSettingsMuteOptionsViewModel(this, portalWrapper);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken on each resume; the settings page takes the handler back in its own onResume and
        // rereads the setting.
        portalWrapper.setHandler(handler);
    }
}
