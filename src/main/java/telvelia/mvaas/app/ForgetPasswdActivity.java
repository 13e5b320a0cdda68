/*
 * Lets a user ask for a password-reset email for a cloud account. submit hides the keyboard and
 * checks the address locally. If the check fails, it shows a warning that a delayed
 * ForgetPasswdWarningReset clears. If it passes, it disables the form and calls
 * CloudAccountApi.requestPasswordReset, which reports back through forgetPWCallBack. That callback
 * fills a message panel, tags it 1 for success or 0 otherwise, and schedules
 * ForgetPasswdMessageCloser. onMessageClosed returns the address to the caller with RESULT_OK and
 * finishes only when the tag is 1. Margins, warning height and background follow the screen
 * orientation.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.telvelia.util.CommonUtils;
import com.telvelia.view.CenteredContentButton;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import telvelia.iviewer2.app.R;

public class ForgetPasswdActivity extends Activity {

	private RelativeLayout backgroundLayout = null;
	private TextView titleText = null;
	EditText mailEdit = null;
	CenteredContentButton forgetButton = null;
	private RelativeLayout progressBar = null;
	RelativeLayout warningLayout = null;
	private TextView warningText = null;
	RelativeLayout messageLayout = null;
	private ImageView messageImage = null;
	private TextView messageTitle = null;
	private TextView messageContext = null;

	private ForgetPasswdClickListener clickListener = new ForgetPasswdClickListener(this);
	/**
	 * Starts at -1, which matches no orientation value, so the first configuration change always
	 * runs updateLayout.
	 */
	private int orientation = -1;
	/**
	 * Holds the last scheduled warning reset so that a new submit can cancel it before scheduling
	 * another.
	 */
	private ForgetPasswdWarningReset warningResetTask = null;

	/**
	 * Shows or hides the progress overlay and disables the button and mail field while loading, so
	 * a second request cannot be started while one is pending.
	 */
	private void setLoading(boolean bValue) {
		if (bValue) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}

		forgetButton.setEnabled(!bValue);
		mailEdit.setEnabled(!bValue);
	}

	private void initViews()
	{
		backgroundLayout = (RelativeLayout) findViewById(R.id.bkgview);
		titleText = (TextView) findViewById(R.id.titleText);
		mailEdit = (EditText) findViewById(R.id.mailEdit);
		forgetButton = (CenteredContentButton) findViewById(R.id.forgetpw);
		progressBar = (RelativeLayout) findViewById(R.id.progressBar);
		warningLayout = (RelativeLayout) findViewById(R.id.warningLayout);
		warningText = (TextView) findViewById(R.id.warningText);
		warningLayout.setOnClickListener(new ForgetPasswdWarningClickListener(this));
		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageImage = (ImageView) findViewById(R.id.messageImage);
		messageTitle = (TextView) findViewById(R.id.messageTitle);
		messageContext = (TextView) findViewById(R.id.messageContext);

		Typeface typeFace=Typeface.createFromAsset(
				getAssets(),
				"Roboto-Regular.ttf");
		titleText.setTypeface(typeFace);
		mailEdit.setTypeface(typeFace);
		forgetButton.setTypeface(typeFace);
		warningText.setTypeface(typeFace);
		messageTitle.setTypeface(typeFace);
		messageContext.setTypeface(typeFace);

		mailEdit.setOnTouchListener(new ForgetPasswdMailTouchListener(this));
		// 0 marks the field as valid, -1 as invalid
		mailEdit.setTag(Integer.valueOf(0));
		mailEdit.setOnEditorActionListener(new ForgetPasswdEditorActionListener(this));

		forgetButton.setOnClickListener(clickListener);
		messageLayout.setOnClickListener(clickListener);
	}

	private void updateLayout() {
		ViewGroup.MarginLayoutParams mailParams = (ViewGroup.MarginLayoutParams) mailEdit.getLayoutParams();
		ViewGroup.MarginLayoutParams warningParams = (ViewGroup.MarginLayoutParams) warningLayout.getLayoutParams();

		// Portrait uses fixed 16dp side margins. Landscape uses a quarter of the screen width on
		// each side; for example, 1920 px wide gives 480 px margins and leaves the field half the
		// width.
		if (!CommonUtils.isLandscape(this)) {
			mailParams.leftMargin =
			mailParams.rightMargin = (int) (16 * getResources().getDisplayMetrics().density);
			warningParams.height = (int) CommonUtils.dpToPx(80, this);
			backgroundLayout.setBackgroundResource(R.drawable.bg_portrait);
		} else {
			mailParams.rightMargin =
			mailParams.leftMargin = CommonUtils.getScreenWidth(this) / 4;
			warningParams.height = (int) CommonUtils.dpToPx(40, this);
			backgroundLayout.setBackgroundResource(R.drawable.bg_landscape);
		}
	}

	final void submit() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden on every submit, whether or not the address passes the check.
		imm.hideSoftInputFromWindow(mailEdit.getWindowToken(), 0);

		if (!CommonUtils.isValidEmail(mailEdit.getText().toString())) {
			warningLayout.setVisibility(View.VISIBLE);
			mailEdit.setBackgroundResource(R.drawable.edittext_white_error);
			mailEdit.setTag(Integer.valueOf(-1));
			// Any pending reset is cancelled first, so only the newest 3000 ms timer clears the
			// warning.
			if (warningResetTask != null) {
				warningResetTask.cancel();
			}
			warningResetTask = new ForgetPasswdWarningReset(this);
			mailEdit.postDelayed(warningResetTask, 3000);
			return;
		}

		warningLayout.setVisibility(View.GONE);
		// Loading is turned on before the request and turned off again at the start of
		// forgetPWCallBack.
		setLoading(true);

		// The callback is named by a string that matches forgetPWCallBack below, so the two names
		// must change together.
		CloudAccountApi.requestPasswordReset(mailEdit.getText().toString(), ForgetPasswdActivity.this,
				"forgetPWCallBack");
	}

	public void onMessageClosed() {
		// The tag is set to 1 only by the success branch of forgetPWCallBack; after any other
		// outcome, closing the message leaves the user on this screen to retry.
		if ((Integer) messageLayout.getTag() == 1) {
			Bundle b = new Bundle();
			b.putString("USER_MAIL", mailEdit.getText().toString());
			Intent intent = new Intent();
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	public void forgetPWCallBack(String url, JSONObject json, AjaxStatus status)
	{	
		Log.i("Demon", "forgetPWCallBack "+ status.getCode() + json);

		setLoading(false);
		// json is read only inside the HTTP 200 branch; other codes show the connection error
		// without touching it.
		if (status.getCode() == HttpURLConnection.HTTP_OK) {
			if (json.optInt("Status") == 0) {
				// success
				messageLayout.setTag(Integer.valueOf(1));
				messageImage.setBackgroundResource(R.drawable.icon_success);
				messageTitle.setText(getResources().getString(R.string.Successful));
				messageContext.setText(getResources().getString(R.string.check_email_to_reset_your_password));
				
			} else if (json.optInt("Status") == 212) {
				// account does not exist
				messageLayout.setTag(Integer.valueOf(0));
				messageImage.setBackgroundResource(R.drawable.icon_warning);
				messageTitle.setText(getResources().getString(R.string.failed_to_reset_password));
				messageContext.setText(getResources().getString(R.string.email_account_does_not_exist));
	
			} else if (json.optInt("Status") == 213) {
				// Account is not activated yet
				messageLayout.setTag(Integer.valueOf(0));
				messageImage.setBackgroundResource(R.drawable.icon_warning);
				messageTitle.setText(getResources().getString(R.string.failed_to_reset_password));
				messageContext.setText(getResources().getString(R.string.check_email_to_activate_your_account));
	
			} else if (json.optInt("Status") == 114) {
				// unable to sending email
				messageLayout.setTag(Integer.valueOf(0));
				messageImage.setBackgroundResource(R.drawable.icon_warning);
				messageTitle.setText(getResources().getString(R.string.failed_to_reset_password));
				messageContext.setText(getResources().getString(R.string.failed_to_send_email_please_try_again_later));
	
			} else {
				// error
				messageLayout.setTag(Integer.valueOf(0));
				messageImage.setBackgroundResource(R.drawable.icon_warning);
				messageTitle.setText(getResources().getString(R.string.failed_to_reset_password));
				// Unrecognised status codes are inserted into the unknown_error string as a
				// number.
				messageContext.setText(getApplicationContext().getString(R.string.unknown_error, json.optInt("Status")));
			}
		} else {
			// error
			messageLayout.setTag(Integer.valueOf(0));
			messageImage.setBackgroundResource(R.drawable.icon_warning);
			messageTitle.setText(getResources().getString(R.string.failed_to_reset_password));
			messageContext.setText(getResources().getString(R.string.failed_connecting_to_server));
		}

		messageLayout.setVisibility(View.VISIBLE);
		// The panel is shown for every outcome, and a closer is queued 2000 ms later.
		messageLayout.postDelayed(new ForgetPasswdMessageCloser(this), 2000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Layout is recomputed only when the orientation value actually changes, not on other
		// configuration changes.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			updateLayout();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpasswd);

		initViews();
		// updateLayout must follow initViews because it reads the mail field, warning layout and
		// background view found there.
		updateLayout();
	}
}
