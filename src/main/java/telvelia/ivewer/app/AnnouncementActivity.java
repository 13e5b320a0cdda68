/*
 * Shows a single announcement whose subject stays bold until the user first expands it; expanding
 * reveals the body and records the read state in shared preferences. onCreate takes the starting
 * read state from the launching intent, looks up the views, then picks one of two app names from
 * the stored launch mode before filling in the message and wiring the expand button. findViews
 * must run before any typeface or text is set, because those steps use the view fields it assigns.
 */
package telvelia.ivewer.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import telvelia.iviewer2.app.R;

public class AnnouncementActivity extends Activity {
    private ImageView expandButton;
    private TextView timeView;
    private TextView dateView;
    private TextView subjectView;
    private TextView contentView;
    /**
     * Starts from the intent extra and becomes true on the first expansion; nothing here sets it
     * back to false.
     */
    private boolean isRead;
    private boolean isVivoCloud;

    private void findViews() {
        this.dateView = (TextView) findViewById(R.id.date);
        this.timeView = (TextView) findViewById(androidx.media.R.id.time);
        this.subjectView = (TextView) findViewById(R.id.subject);
        this.contentView = (TextView) findViewById(androidx.transition.R.id.content);
        this.expandButton = (ImageView) findViewById(R.id.expand);
    }

    private void toggleContent(View v) {
        if (contentView.getVisibility() == View.GONE) {
            contentView.setVisibility(View.VISIBLE);
            expandButton.setImageResource(R.drawable.icon_notifications_collapse);
            // Only the first expansion of an unread announcement clears the bold subject and
            // writes the preference; later expansions only toggle visibility and the icon.
            if(!isRead){
                subjectView.setTypeface(null, Typeface.NORMAL);
                markAsRead();
            }
        } else {
            contentView.setVisibility(View.GONE);
            expandButton.setImageResource(R.drawable.icon_notifications_expand);
        }
    }

    private void markAsRead(){
        isRead = true;
        // Writes a fixed string under this key, so the stored value is the same whichever
        // announcement was read.
        SharedPreferencesUtils.putString(this, Config.preferencesName, "NotificationsRead2", "3.15.105");
    }

    private void setupContent(){
        String appName = "iViewer";
        if (isVivoCloud) {
            appName = "VIVOCloud";
        }
        // The one chosen name fills all three placeholders of the resource string.
        String message = getString(R.string.x_is_ending_support_for_devices_running_on_Android_4_TELVELIA_customers_using_devices_with_this_operating_system_will_no_longer_be_able_to_access_x_starting_August_1_2019_We_encourage_VIVOTEK_customers_on_Android_4_to_upgrade_their_operating_system_for_continued_access_to_x, appName, appName, appName);
        this.contentView.setText(message);
        this.expandButton.setOnClickListener((view -> {
            toggleContent(view);
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_activity);
        isRead = getIntent().getBooleanExtra("isNotificationsRead", false);
        findViews();
        if (!isRead) {
            this.subjectView.setTypeface(null, Typeface.BOLD);
        } else {
            this.subjectView.setTypeface(null, Typeface.NORMAL);
        }
        int launchMode = SharedPreferencesUtils.getInt(this, Config.preferencesName, "launch_mode", Config.defaultLaunchMode);
        // Any stored launch mode other than Config.iviewerLaunchMode selects the alternate name;
        // when nothing is stored, Config.defaultLaunchMode decides.
        isVivoCloud = (launchMode != Config.iviewerLaunchMode);
        setupContent();
    }
}
