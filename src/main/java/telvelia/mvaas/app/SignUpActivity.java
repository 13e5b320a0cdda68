/*
 * Creates a cloud account from an email, password and confirmation, either typed by the user or
 * passed in by the caller. onSubmit validates the fields in order and shows one warning at a time,
 * which a delayed SignUpWarningReset clears. If all checks pass, it disables the form and calls
 * CloudAccountApi.signUp, which answers through signupCallback. The callback fills a message
 * panel, tags it 1 on success or 0 otherwise, and schedules SignUpMessageCloser. onDone then
 * finishes with the credentials on success, or with a LOGOUT extra when an automatic sign-up
 * started by readIntent failed.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.telvelia.util.CommonUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import telvelia.iviewer2.app.R;

public class SignUpActivity extends Activity {

	private TextView titleText = null;
	RelativeLayout warningLayout = null;
	private TextView warningText = null;
	EditText confirmPasswordEdit = null;
	EditText mailEdit = null;
	EditText passwordEdit = null;
	private RelativeLayout progressBar = null;
	private RelativeLayout signupBkgView = null;
	RelativeLayout messageLayout = null;
	private ImageView messageImage = null;
	private TextView messageTitle = null;
	private TextView messageContext = null;
	TextView privacyPolicy = null;
	private TextView privacyText = null;
	TextView privacyOkButton = null;
	Dialog privacyDialog;
	FrameLayout signupButton = null;

	/**
	 * Starts at -1 so the first configuration change always reaches updateLayout.
	 */
	private int orientation = -1;
	private SignUpClickListener clickListener = new SignUpClickListener(this);
	SignUpWarningReset warningResetTask = null;

	/**
	 * Set by readIntent from the LoginType extra. signupCallback sets the matching logoutFrom flag
	 * when the automatic sign-up fails, and onDone reads it.
	 */
	private boolean loginTypeZero = false;
	private boolean logoutFromZero = false;

	private boolean loginTypeOne = false;
	private boolean logoutFromOne = false;

	private void setLoading(boolean bValue) {
		if (bValue) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}

		mailEdit.setEnabled(!bValue);
		passwordEdit.setEnabled(!bValue);
		confirmPasswordEdit.setEnabled(!bValue);
		signupButton.setEnabled(!bValue);
	}

	final void updateLayout() {
		int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Portrait uses an 80dp top margin and 16dp sides. Landscape below uses a 64dp top margin
		// and a quarter of the screen width per side; for example, 1280 px wide gives 320 px
		// margins.
		if (!CommonUtils.isLandscape(this)) {
			RelativeLayout.LayoutParams mailLp = (RelativeLayout.LayoutParams) mailEdit.getLayoutParams();
			mailLp.topMargin = (int) (80 * getResources().getDisplayMetrics().density);
			mailLp.leftMargin = (int) (16 * getResources().getDisplayMetrics().density);
			mailLp.rightMargin = (int) (16 * getResources().getDisplayMetrics().density);

			RelativeLayout.LayoutParams warningLayoutLp = (RelativeLayout.LayoutParams) warningLayout.getLayoutParams();
			warningLayoutLp.height = (int) (80 * getResources().getDisplayMetrics().density);

			signupBkgView.setBackgroundResource(R.drawable.bg_portrait);

			// The form changes above apply in every case; the dialog is rebuilt only while it is
			// showing.
			if (!privacyDialog.isShowing())
				return;
			// setContentView replaces the dialog's views, so the OK button listener and the policy
			// text must be bound again on the new ones.
			privacyDialog.setContentView(R.layout.privacy_policy_v);
			privacyOkButton = (TextView) privacyDialog.findViewById(R.id.btn_ok);
			privacyOkButton.setOnClickListener(clickListener);
			privacyText = (TextView) privacyDialog.findViewById(R.id.text_content);
			privacyText.setText(Html.fromHtml(getString(R.string.html_policy)));
		} else {
			RelativeLayout.LayoutParams mailLp = (RelativeLayout.LayoutParams) mailEdit.getLayoutParams();
			mailLp.topMargin = (int) (64 * getResources().getDisplayMetrics().density);
			mailLp.rightMargin =
			mailLp.leftMargin = mScreenWidth / 4;

			RelativeLayout.LayoutParams warningLayoutLp = (RelativeLayout.LayoutParams) warningLayout.getLayoutParams();
			warningLayoutLp.height = (int) (40 * getResources().getDisplayMetrics().density);

			signupBkgView.setBackgroundResource(R.drawable.bg_landscape);

			if (!privacyDialog.isShowing())
				return;
			// Landscape uses the horizontal policy layout; the rebinding steps match the portrait
			// branch.
			privacyDialog.setContentView(R.layout.privacy_policy_h);
			privacyOkButton = (TextView) privacyDialog.findViewById(R.id.btn_ok);
			privacyOkButton.setOnClickListener(clickListener);
			privacyText = (TextView) privacyDialog.findViewById(R.id.text_content);
			privacyText.setText(Html.fromHtml(getString(R.string.html_policy)));
		}
	}

	private void initViews() {
		Typeface typeFace = Typeface.createFromAsset(
				getAssets(),
				"Roboto-Regular.ttf");
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(typeFace);

		confirmPasswordEdit = (EditText) findViewById(R.id.confirmPasswordEdit);
		confirmPasswordEdit.setTypeface(typeFace);
		confirmPasswordEdit.setOnTouchListener(new SignUpEditTouchListener(this));
		confirmPasswordEdit.setOnFocusChangeListener(new SignUpEditFocusListener(this));
		confirmPasswordEdit.setOnEditorActionListener(new SignUpEditorActionListener(this));
		// 0 marks the field as valid, -1 as invalid
		confirmPasswordEdit.setTag(Integer.valueOf(0));

		warningLayout = (RelativeLayout) findViewById(R.id.warningLayout);
		warningText = (TextView) findViewById(R.id.warningText);
		warningText.setTypeface(typeFace);
		// Taps on the warning strip go to the shared click listener, like the other buttons.
		warningLayout.setOnClickListener(clickListener);

		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		passwordEdit.setTypeface(typeFace);
		passwordEdit.setOnTouchListener(new SignUpEditTouchListener(this));
		passwordEdit.setOnFocusChangeListener(new SignUpEditFocusListener(this));
		passwordEdit.setTag(Integer.valueOf(0));

		mailEdit = (EditText) findViewById(R.id.mailEdit);
		mailEdit.setTypeface(typeFace);
		mailEdit.setOnTouchListener(new SignUpEditTouchListener(this));
		mailEdit.setOnFocusChangeListener(new SignUpEditFocusListener(this));
		mailEdit.setTag(Integer.valueOf(0));

		progressBar = (RelativeLayout) findViewById(R.id.progressBar);

		signupButton = (FrameLayout) findViewById(R.id.id_signup_btn);
		// The first child of the sign-up frame is taken as its label so that it can receive the
		// font.
		TextView signupTextView = (TextView) signupButton.getChildAt(0);
		signupTextView.setTypeface(typeFace);
		signupButton.setOnClickListener(clickListener);

		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageLayout.setOnClickListener(clickListener);

		messageImage = (ImageView) findViewById(R.id.messageImage);
		messageTitle = (TextView) findViewById(R.id.messageTitle);
		messageTitle.setTypeface(typeFace);
		messageContext = (TextView) findViewById(R.id.messageContext);
		messageContext.setTypeface(typeFace);

		signupBkgView = (RelativeLayout) findViewById(R.id.signupbkgview);

		privacyPolicy = (TextView) findViewById(R.id.privacy_police);
		privacyPolicy.setOnClickListener(clickListener);
		// The dialog starts with the vertical layout; updateLayout swaps it on rotation only while
		// it is shown.
		privacyDialog = new Dialog(SignUpActivity.this, R.style.InputDialog);
		privacyDialog.setContentView(R.layout.privacy_policy_v);
		privacyOkButton = (TextView) privacyDialog.findViewById(R.id.btn_ok);
		privacyOkButton.setOnClickListener(clickListener);
		privacyText = (TextView) privacyDialog.findViewById(R.id.text_content);
		privacyText.setText(Html.fromHtml(getString(R.string.html_policy)));

		privacyDialog.setOnShowListener(new PrivacyDialogShowListener(this));
	}

	private void readIntent() {
		Bundle bundle = SignUpActivity.this.getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		// Bundle.getInt returns 0 when the key is missing, so any extras without LoginType take
		// the type-0 path.
		int loginType = bundle.getInt("LoginType");
		if (loginType == 0) {
			loginTypeZero = true;
		} else if (loginType == 1) {
			loginTypeOne = true;
		}
		// With a login type set, the fields are filled from the mail and pwd extras, with the
		// password doubling as its confirmation, and the form is submitted immediately. This
		// relies on initViews having run first.
		if (loginTypeZero || loginTypeOne) {
			String mail = bundle.getString("mail");
			String password = bundle.getString("pwd");
			mailEdit.setText(mail);
			passwordEdit.setText(password);
			confirmPasswordEdit.setText(password);
			onSubmit();
		}

	}

	public void onSubmit() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mailEdit.getWindowToken(), 0);

		String strEmail = mailEdit.getText().toString();
		String strPasswd = passwordEdit.getText().toString();
		String strConfirm = confirmPasswordEdit.getText().toString();

		// All fields are reset to the normal background so that only the field failing this
		// attempt is shown in error.
		mailEdit.setBackgroundResource(R.drawable.edittext_white_normal);
		passwordEdit.setBackgroundResource(R.drawable.edittext_white_normal);
		confirmPasswordEdit.setBackgroundResource(R.drawable.edittext_white_normal);

		// Cancelling the pending reset and making a new one keeps a single 3000 ms timer per
		// attempt.
		if (warningResetTask != null) {
			warningResetTask.cancel();
		}
		warningResetTask = new SignUpWarningReset(this);

		// Checks run in order and stop at the first failure: email format, then a minimum of 8
		// characters, then confirmation equality. For example, a valid email with a 7-character
		// password shows only the length warning.
		if (!CommonUtils.isValidEmail(strEmail)) {
			warningLayout.setVisibility(View.VISIBLE);
			warningText.setText(getResources().getString(R.string.email_format_is_incorrect));
			mailEdit.setBackgroundResource(R.drawable.edittext_white_error);
			mailEdit.setTag(Integer.valueOf(-1));
			mailEdit.postDelayed(warningResetTask, 3000);

		} else if (strPasswd.length() < 8) {
			warningLayout.setVisibility(View.VISIBLE);
			warningText.setText(getResources().getString(R.string.limit_your_password_length_within_8_16_letters));
			passwordEdit.setBackgroundResource(R.drawable.edittext_white_error);
			passwordEdit.setTag(Integer.valueOf(-1));
			passwordEdit.postDelayed(warningResetTask, 3000);

		} else if (!strConfirm.equals(strPasswd)) {

			warningLayout.setVisibility(View.VISIBLE);
			warningText.setText(getResources().getString(R.string.passwords_do_not_match));
			// A mismatch marks both password fields, and the reset timer is posted on the
			// confirmation field.
			passwordEdit.setBackgroundResource(R.drawable.edittext_white_error);
			passwordEdit.setTag(Integer.valueOf(-1));
			confirmPasswordEdit.setBackgroundResource(R.drawable.edittext_white_error);
			confirmPasswordEdit.setTag(Integer.valueOf(-1));
			confirmPasswordEdit.postDelayed(warningResetTask, 3000);

		} else {
			// The callback is named by a string that must match signupCallback; loading is
			// switched on right after the request is sent.
			CloudAccountApi.signUp(strEmail, strPasswd, SignUpActivity.this, "signupCallback");
			setLoading(true);
		}
	}


	public void onDone() {
		// The tag becomes 1 only after a successful signupCallback.
		boolean success = (Integer) messageLayout.getTag() == 1;
		// A failed sign-up typed by the user leaves the screen open; a failed automatic one still
		// finishes, so the caller receives the LOGOUT value.
		if (success || logoutFromZero || logoutFromOne) {
			Bundle b = new Bundle();
			if (success) {
				b.putString("USER_MAIL", mailEdit.getText().toString());
				b.putString("USER_PW", passwordEdit.getText().toString());
			}

			if (logoutFromZero) {
				// The caller receives 1004 for a type-0 launch and 1005 for a type-1 launch; no
				// credentials are added on these paths unless the sign-up succeeded.
				b.putInt("LOGOUT", 1004);

			} else if (logoutFromOne) {
				b.putInt("LOGOUT", 1005);
			}
			Intent intent = new Intent();
			intent.putExtras(b);
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			updateLayout();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);

		initViews();
		updateLayout();
		// readIntent runs last because it fills the views and may submit immediately.
		readIntent();
	}

	public void signupCallback(String url, JSONObject json, AjaxStatus status) {
		Log.i("demon","signupCallback get json " + status.getCode() + json);

		// The message stays 2000 ms on failure and 5000 ms on success.
		int closeTime = 2000;
		
		if (status.getCode() == HttpURLConnection.HTTP_OK) {
			if (json.optInt("Status") == 0) {
				// success
				messageLayout.setTag(Integer.valueOf(1));
				messageImage.setBackgroundResource(R.drawable.icon_success);
				messageTitle.setText(getResources().getString(R.string.Successful));
				messageContext.setText(getResources().getString(R.string.check_email_to_activate_your_account_within_30_mins_or_another_signup_is_required));
				closeTime = 5000;
				
			} else if (json.optInt("Status") == 112) {
				// email is in use
				messageLayout.setTag(Integer.valueOf(0));
				messageImage.setBackgroundResource(R.drawable.icon_warning);
				messageTitle.setText(getResources().getString(R.string.failed_to_sign_up));
				messageContext.setText(getResources().getString(R.string.email_is_already_in_use));
	
				// Failures that arrive with an HTTP 200 response are reported with their status
				// code through trackEvent; connection failures are not.
				CloudAccountApi.trackEvent("Setup", "status", "Setup Fail(" + json.optInt("Status") + ")");
			} else if (json.optInt("Status") == 114) {
				// unable to sending email
				messageLayout.setTag(Integer.valueOf(0));
				messageImage.setBackgroundResource(R.drawable.icon_warning);
				messageTitle.setText(getResources().getString(R.string.failed_to_sign_up));
				messageContext.setText(getResources().getString(R.string.failed_to_send_email_please_try_again_later));
	
				CloudAccountApi.trackEvent("Setup", "status", "Setup Fail(" + json.optInt("Status") + ")");
			} else {
				// error
				messageLayout.setTag(Integer.valueOf(0));
				messageImage.setBackgroundResource(R.drawable.icon_warning);
				messageTitle.setText(getResources().getString(R.string.failed_to_sign_up));
				messageContext.setText(getApplicationContext().getString(R.string.unknown_error, json.optInt("Status")));
				
				CloudAccountApi.trackEvent("Setup", "status", "Setup Fail(" + json.optInt("Status") + ")");
			}
			
		} else {
			messageLayout.setTag(Integer.valueOf(0));
			messageImage.setBackgroundResource(R.drawable.icon_warning);
			messageTitle.setText(getResources().getString(R.string.failed_to_sign_up));
			messageContext.setText(getResources().getString(R.string.failed_connecting_to_server));
		}

		// The && short-circuits, so json is read here only after a 200 response; every other
		// outcome counts as a failure.
		if (!(status.getCode() == HttpURLConnection.HTTP_OK && json.optInt("Status") == 0)) {
			// Only the flag matching the launch type is set, and only on failure, so a manual
			// sign-up never sets either flag.
			if (loginTypeZero) {
				logoutFromZero = true;
			} else if (loginTypeOne) {
				logoutFromOne = true;
			}
		}

		// Loading ends before the message appears, re-enabling the fields and the button.
		setLoading(false);

		messageLayout.setVisibility(View.VISIBLE);
		messageLayout.postDelayed(new SignUpMessageCloser(this), closeTime);

		status.invalidate();
	}
}
