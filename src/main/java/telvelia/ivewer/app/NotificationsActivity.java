package telvelia.ivewer.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import telvelia.iviewer2.app.R;

/**
 * Screen showing one notice about the end of Android 4 support; the subject is bold until the
 * notice is marked read.
 */
public class NotificationsActivity extends Activity {

    private TextView dateView;
    private TextView timeView;
    TextView subjectView;
    TextView contentView;
    ImageView expandView;

    boolean notificationsRead;

    private void bindViews() {
        dateView = (TextView) findViewById(R.id.date);
        timeView = (TextView) findViewById(R.id.time);
        subjectView = (TextView) findViewById(R.id.subject);
        contentView = (TextView) findViewById(R.id.content);
        expandView = (ImageView) findViewById(R.id.expand);
    }

    private boolean useVivoCloud;

    private void bindContent() {
        // The string takes three %s placeholders, all filled with the same product name below.
        String msg = getString(R.string.x_is_ending_support_for_devices_running_on_Android_4_TELVELIA_customers_using_devices_with_this_operating_system_will_no_longer_be_able_to_access_x_starting_August_1_2019_We_encourage_VIVOTEK_customers_on_Android_4_to_upgrade_their_operating_system_for_continued_access_to_x);
        if (useVivoCloud)
            contentView.setText(String.format(msg, "VIVOCloud", "VIVOCloud", "VIVOCloud"));
        else
            contentView.setText(String.format(msg, "iViewer", "iViewer", "iViewer"));
        // Must run after bindViews, since expandView is null until then.
        expandView.setOnClickListener(new ExpandClickListener(this));
    }

    // Remembers that the notification was read, keyed by app version
    final void markAsRead() {
        notificationsRead = true;
        // This writes a fixed version string, not the running build's version.
        SharedPreferencesUtils.putString(this, Config.PREFS_NAME, "NotificationsRead2", "3.13.3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_activity);
        // The read state comes only from the launching intent and defaults to unread when the
        // extra is absent.
        notificationsRead = getIntent().getBooleanExtra("isNotificationsRead", false);
        bindViews();
        if (!notificationsRead)
            subjectView.setTypeface(null, Typeface.BOLD);
        else
            subjectView.setTypeface(null, Typeface.NORMAL);
        // Any launch mode other than LAUNCH_MODE_IVIEWER counts as VIVOCloud, so a stored unknown
        // value also selects VIVOCloud.
        useVivoCloud = SharedPreferencesUtils.getInt(this, Config.PREFS_NAME, "launch_mode", Config.DEFAULT_LAUNCH_MODE) != Config.LAUNCH_MODE_IVIEWER;
        bindContent();
    }

}
