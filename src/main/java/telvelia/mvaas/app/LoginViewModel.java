/*
 * Shows the privacy-policy notice dialog and reports the user's choice. The constructor inflates a
 * portrait and a landscape layout, both bound to this object, and creates the dialog. When the
 * dialog is shown, updateLayout sets the content for the current orientation and picks the notice
 * text and button label by comparing acceptedTime with the date in Config.privacyPolicyVersion.
 * The click listeners either open WebViewActivity or pass 0 or 1 to the Callback, chosen by the
 * label updateLayout set, and both close the dialog.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.telvelia.app.Config;
import com.telvelia.util.TelveliaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import telvelia.ezconnect.app.databinding.PrivacyPolicyNewHBinding;
import telvelia.ezconnect.app.databinding.PrivacyPolicyNewVBinding;
import telvelia.iviewer2.app.R;

public class LoginViewModel {
    private Activity activity;
    private PrivacyPolicyNewVBinding verticalBinding;
    private PrivacyPolicyNewHBinding horizontalBinding;
    public Dialog dialog = null;
    private Callback callback;

    /**
     * Seconds since the epoch of the last acceptance; it is compared with the policy date in
     * seconds, and 0 counts as never accepted.
     */
    public long acceptedTime = 0;

    public LoginViewModel(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    public void initDialog() {
        // Inflated with no parent; each is attached only when updateLayout makes it the dialog's
        // content, and binding this lets the layouts reach the listener fields.
        verticalBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.privacy_policy_new_v, null, false);
        horizontalBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.privacy_policy_new_h, null, false);
        verticalBinding.setViewModel(this);
        horizontalBinding.setViewModel(this);

        dialog = new Dialog(activity, R.style.InputDialog);
        // Content is set only in the show listener, so the dialog has no content view until it is
        // shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                updateLayout(activity.getResources().getConfiguration().orientation);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void updateLayout(int orientation) {
        // Does nothing unless the dialog is showing, so calls made before show are ignored.
        if (dialog != null && dialog.isShowing()) {
            RelativeLayout.LayoutParams params;
            Date serviceTermDate = null;
            TextView tv;
            TextView closeBtn;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The portrait box is 330 by 470 dp; the landscape branch swaps the two sizes.
                params = new RelativeLayout.LayoutParams((int) TelveliaUtil.dpToPx(330, activity),
                        (int) TelveliaUtil.dpToPx(470, activity));

                dialog.setContentView(verticalBinding.getRoot(), params);
                tv = (TextView)dialog.findViewById(R.id.context);
                closeBtn = (TextView)dialog.findViewById(R.id.skip_button);
            } else {
                params = new RelativeLayout.LayoutParams((int) TelveliaUtil.dpToPx(470, activity),
                        (int) TelveliaUtil.dpToPx(330, activity));

                dialog.setContentView(horizontalBinding.getRoot(), params);
                tv = (TextView)dialog.findViewById(R.id.context);
                closeBtn = (TextView)dialog.findViewById(R.id.skip_button);
            }

            try {
                // The policy version is read as a yyyyMMdd date at midnight, and dividing
                // getTime() by 1000 below gives seconds to match acceptedTime.
                SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd", Locale.US);
                parser.setTimeZone(TimeZone.getTimeZone("UTC+0"));
                serviceTermDate = parser.parse(Config.privacyPolicyVersion);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long limit = serviceTermDate.getTime() / 1000;

            // Notice text depends on when the policy was last accepted relative to the current policy date
            if (acceptedTime < limit) {
                // With acceptedTime more than Config.secondsPerDay before limit, notice 1 is
                // shown; within that span before limit, notice 2; at or after limit, notice 3 with
                // CLOSE.
                if (acceptedTime + Config.secondsPerDay < limit) {
                    tv.setText(android.text.Html.fromHtml(activity.getString(R.string.privacy_notice_1)));
                } else {
                    tv.setText(android.text.Html.fromHtml(activity.getString(R.string.privacy_notice_2)));
                }
                // OnClickSkip tests for this SKIP label to decide that it reports 0.
                closeBtn.setText(R.string.SKIP);
            } else {
                tv.setText(android.text.Html.fromHtml(activity.getString(R.string.privacy_notice_3)));
                closeBtn.setText(R.string.CLOSE);
            }
        }
    }

    public interface Callback {
        void onSkipOrClose(int resultCode);
    }

    public OnClickUpdatePrivacy updatePrivacyListener = new OnClickUpdatePrivacy();
    public class OnClickUpdatePrivacy implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(activity, WebViewActivity.class);

            // Request code 1001 lets the activity recognise this result in onActivityResult.
            activity.startActivityForResult(intent, 1001);

            dialog.dismiss();
        }
    }

    public OnClickSkip skipListener = new OnClickSkip();
    public class OnClickSkip implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The label ties the result to updateLayout: 0 when the button reads SKIP, meaning the
            // acceptance is older than the policy date, and 1 when it reads CLOSE.
            if (((TextView) v).getText().equals(activity.getString(R.string.SKIP))) {
                if (callback != null) {
                    callback.onSkipOrClose(0);
                }
            } else {
                if (callback != null) {
                    callback.onSkipOrClose(1);
                }
            }

            // The dialog is dismissed whether or not a callback is set.
            dialog.dismiss();
        }
    }
}
