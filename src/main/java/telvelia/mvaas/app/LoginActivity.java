/*
 * Runs the sign-in screen and decides at launch whether to show an error, log in again or go
 * straight to asking for an auth code, based on saved account data and the "retry_login_error"
 * intent extra. LoginController does the portal work and reports back through the Callback methods
 * here: a login success leads to an auth-code request, onResult may show an update dialog before
 * routeOnStart, and onAgreementRequired either shows the view model's dialog or hands off to
 * LoginNavigation. Portal errors fill one shared message panel (messageView), which closes itself
 * after 2 s only when it shows no buttons. Bad input uses a second panel (messageErrorView) and
 * red field borders that are cleared after 3 s. The static cachedUser holds the account name for
 * other classes through getCachedUser and its aliases.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

import telvelia.ezconnect.app.databinding.LoginBinding;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

public class LoginActivity extends Activity implements View.OnTouchListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, LoginController.Callback, LoginViewModel.Callback
{
	/**
	 * Last orientation that was applied; it starts at 0, which matches neither the portrait nor
	 * the landscape constant, so the first applyOrientation call always lays the screen out.
	 */
	private int orientation;
	/**
	 * Stays empty unless onCreate restores it from ACCOUNT_PREFS; the launch branch in onCreate
	 * stops when it is empty.
	 */
	private String cookie = "";
	private String xCsrfToken = "";
	/**
	 * Read from the "retry_login_error" intent extra, defaulting to 0; -1000 skips the launch
	 * checks, and any other nonzero value is shown as a login error code, with an OK button added
	 * in onError.
	 */
	private int retryLoginError;
	private EditText emailField;
	private EditText passwordField;
	private View messageErrorView;
	private View messageView;
	/**
	 * Code from the last onError call; a value of 213 makes messageButtonOK resend the account
	 * instead of only closing the panel.
	 */
	private int errorCode;
	private LoginNavigation	navigation;
	private LoginController	controller;
	private LoginBinding binding;
	private LoginViewModel viewModel;

	/**
	 * Static, so it outlives this activity and is shared with every caller of getCachedUser;
	 * login() overwrites it with the typed e-mail once both inputs pass.
	 */
	private static String cachedUser;

	/**
	 * Lets layouts bind an int drawable resource id straight to android:src.
	 */
	@BindingAdapter("android:src")
	public static void setImageSrc(ImageView view, int resId)
	{
		view.setImageResource(resId);
	}

	/**
	 * Lets layouts show a count's image only while the count is above zero.
	 */
	@BindingAdapter("countImage")
	public static void setCountImage(ImageView view, int count)
	{
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

    /**
     * The login is started again only when the service agreement flag is not set (missing counts
     * as false) and a "serverTime" entry exists; otherwise it navigates on and passes the launch
     * intent's extras through.
     */
    private void routeOnStart()
    {
        if(!SharedPreferencesUtils.getBoolean(this, Config.AGREEMENT_PREFS, "SERVICE_AGREEMENT", false) && SharedPreferencesUtils.contains(this, Config.ACCOUNT_PREFS, "serverTime")) {
            controller.startLogin();
        }
        else {
            Bundle bundle = this.getIntent().getExtras();
            navigation.navigateAfterLogin(bundle);
        }
    }

	/**
	 * True when neither button view (emailError, passwordHint) is visible, meaning the panel asks
	 * for no choice and may close on its own or on a tap.
	 */
	private boolean areButtonsHidden()
	{
		return binding.emailError.getVisibility() != View.VISIBLE && binding.passwordHint.getVisibility() != View.VISIBLE;
	}

	@Override
	public void onSuccess()
	{
		controller.requestAuthCode();
	}

	@Override
	public void onSessionExpired()
	{
		if(viewModel.dialog != null) {
			viewModel.dialog.dismiss();
		}
	}

	/**
	 * type -100 means no network, type 8 means a login failure keyed by the portal code, and any
	 * other type reports a resend of the activation e-mail. A nonzero titleRes or messageRes turns
	 * on a button. Example: onError(8, 213) sets the "Activation required" title with RESEND and
	 * CANCEL buttons, so the panel stays up, and errorCode 213 makes OK resend.
	 */
	@Override
	public void onError(int type, int code)
	{
		// The warning icon is the default; only code 0 in the resend branch switches it to the
		// success icon.
		int iconRes = R.drawable.icon_warning, titleRes = 0, messageRes = 0;
		String title = null;
		String message = "";

		errorCode = code;

		switch(type) {
		// Offline: opaque background, title only, empty message and no buttons, so the panel hides
		// again after 2000 ms.
		case -100:
			messageView.setBackgroundColor(0xff212121);
			title = getString(R.string.No_internet_connection);
			break;
		case 8:
			String errorTag = "";

			messageView.setBackgroundColor(0xe6212121);
			// A retry error passed in at launch adds an OK button, which keeps the panel up until
			// it is tapped.
			if(retryLoginError != 0) {
				titleRes = R.string.OK;
			}

			switch(code) {
			case 211:
				errorTag = "Authentication Fail";
				title = getString(R.string.Failed_to_log_in);
				message = getString(R.string.Email_account_or_password_is_incorrect);
				break;
			case 212:
				errorTag = "Username not found";
				title = getString(R.string.Failed_to_log_in);
				message = getString(R.string.Email_account_does_not_exist);
				break;
			// Fall-through: 216 runs into 215 and 214, and the empty checks keep only the first
			// tag that was set. So 216, 215 and 214 each log their own lock tag and all three show
			// the portal text for their code.
			case 216:
				errorTag = "user login lock 30 minutes";

			case 215:
				if (errorTag.equals("")) {
					errorTag = "user add lock 30 minutes";
				}
			case 214:
				if (errorTag.equals("")) {
					errorTag = "user lock 24 hours";
				}
				title = getString(R.string.Failed_to_log_in);
				message = controller.getPortalValue(code);
				break;
			// RESEND replaces any OK label set above, so an inactive account always gets two
			// buttons.
			case 213:
				errorTag = "Account is inactive";

				title = getString(R.string.Activation_required);
				message = getString(R.string.Check_email_to_activate_your_account_or_resend_activation_email);
				titleRes = R.string.RESEND;
				messageRes = R.string.CANCEL;
				break;

			// Unlisted codes leave errorTag empty, so nothing is logged to the server for them.
			default:
				title = getString(R.string.Failed_to_log_in);
				message = controller.getPortalValue(code);
				break;
			}

			/*
			 *	Record login status
			 *		"Authentication Fail"
			 *		"Account is inactive"
			 *		"user lock 24 hours"
			 *		"user add lock 30 minutes"
			 *		"user login lock 30 minutes"
			 *		"Username not found"
			 */
			if (!errorTag.isEmpty())
				TelveliaUtil.logToServer("Login", "status", errorTag);
			break;
		// Code 0 is a successful resend; 119 and 114 have fixed texts; any other code shows the
		// portal's text for that code.
		default:
			messageView.setBackgroundColor(0xe6212121);
			switch(code) {
			case 0:
				iconRes = R.drawable.icon_success;
				title = getString(R.string.Successful);
				message = getString(R.string.Check_email_to_activate_your_account);
				break;
			case 119:
				title = getString(R.string.Failed_to_send);
				message = getString(R.string.Activation_email_cannot_be_resent_within_1_minute);
				break;
			case 114:
				title = getString(R.string.Failed_to_send);
				message = getString(R.string.Failed_to_send_email_Please_try_again_later);
				break;
			default:
				title = getString(R.string.Failed_to_send);
				message = controller.getPortalValue(code);
				break;
			}
			break;
		}

		// The view names do not match their roles here: clearEmailButton holds the icon,
		// passwordError the title and emailText the message, while emailError and passwordHint act
		// as the two buttons and are shown only when a label was picked.
		binding.clearEmailButton.setBackgroundResource(iconRes);
		binding.passwordError.setText(title);
		binding.emailText.setText(message);
		binding.emailError.setVisibility((titleRes != 0)? View.VISIBLE: View.GONE);
		binding.passwordHint.setVisibility((messageRes != 0)? View.VISIBLE: View.GONE);

		// Labels are set only when nonzero, because 0 is not a valid string resource id.
		if (titleRes != 0) {
			binding.emailError.setText(titleRes);
		}
		if (messageRes != 0) {
			binding.passwordHint.setText(messageRes);
		}

		messageView.setVisibility(View.VISIBLE);

		// With no buttons the panel hides itself 2 s later; with buttons it waits for
		// messageButtonOK or messageButtonCancel.
		if(areButtonsHidden()) {
			messageView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					messageView.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	/* APP Version update; start */
	private boolean isActivationRequired()
	{
		return errorCode == 213;
	}
	
	private void openAppStore(DialogInterface dialog, int which)
	{
		TelveliaUtil.openPlayStoreListing(this, "telvelia.ezconnect.app");
	}
	/* APP Version update; end */

	@Override
	public void onResult(int result)
	{
		/* APP Version update; start */
		if(result == 1) {
			// Not cancelable, so the user must pick Update or Later. Later closes the dialog and
			// goes on with routeOnStart.
			AlertDialog dlgNewVersion = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.Update_Available))
					.setMessage(getString(R.string.A_new_version_of_VIVOCloud_is_available))
					.setPositiveButton(R.string.Update, (dialog, which) -> openAppStore(dialog, which))
					.setNegativeButton(R.string.Later, (dialog, which) -> routeOnStart())
					.setCancelable(false)
					.create();
			dlgNewVersion.show();
		} else {
			// Any result other than 1 skips the update dialog and routes at once.
			routeOnStart();
		}
		/* APP Version update; end */
	}

	/**
	 * Mode 0 navigates without the launch extras, mode 1 registers the push token, and other modes
	 * do nothing.
	 */
	@Override
	public void onSkipOrClose(int mode) {
	    if(mode == 0)
	        navigation.navigateAfterLogin(null);
	    else if(mode == 1)
	        controller.registerPushToken();
    }

	/**
	 * acceptedTime is stored on the view model before branching, so the agreement dialog can use
	 * it. When no agreement is required, this navigates with the launch extras, the same as the
	 * non-login branch of routeOnStart.
	 */
	@Override
	public void onAgreementRequired(boolean required, long acceptedTime)
	{
		viewModel.acceptedTime = acceptedTime;

		if(required) {
            if(viewModel.dialog!=null) {
                viewModel.dialog.show();
            }
		}
		else {
			Bundle bundle = this.getIntent().getExtras();
			navigation.navigateAfterLogin(bundle);
		}
	}

	/**
	 * Takes a View so a layout can bind it as a click handler; it opens the portal's
	 * forgot-password page through a generic VIEW intent.
	 */
	public void forgetPassword(View view)
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(Config.PORTAL_URL + Config.FORGOT_PASSWORD_PATH));
		startActivity(intent);
	}

	/**
	 * Fills the cache on first use from the "user" entry in ACCOUNT_PREFS, passed through
	 * TelveliaUtil.decryptAes. An empty result also counts as unset, so an account that was never
	 * stored is read again on every call.
	 */
	public static String getCachedUser(Context context)
	{
		if(cachedUser == null || cachedUser.isEmpty()) {
			cachedUser = TelveliaUtil.decryptAes(context, SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "user", ""));
		}
		return cachedUser;
	}

	// The signed-in account (its e-mail, which the portal also gives as a device's owner id): the
	// same value under each name its callers use, e.g. in the "<list>@<account>" file names.
	public static String getUserId(Context context) { return getCachedUser(context); }
	public static String getAccountName(Context context) { return getCachedUser(context); }
	public static String getServerName(Context context) { return getCachedUser(context); }
	public static String getAccountId(Context context) { return getCachedUser(context); }
	public static String getAccount(Context context) { return getCachedUser(context); }
	public static String getLoginAccount(Context context) { return getCachedUser(context); }

	/**
	 * A tap closes the panel only when it shows no buttons, so a panel that asks for a choice
	 * cannot be dismissed this way.
	 */
	public void hideMessage(View view)
	{
		if(areButtonsHidden()) {
			messageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Posted 3 s after a format error. It acts only if the error panel is still visible, so a
	 * field that touch or focus has already switched to the focus border keeps that border.
	 */
	private class HideErrorBorderRunnable implements Runnable
	{
		@Override
		public void run()
		{
			if(messageErrorView.getVisibility() == View.VISIBLE) {
				messageErrorView.setVisibility(View.INVISIBLE);
				emailField.setBackgroundResource(R.drawable.edittext_normal);
				passwordField.setBackgroundResource(R.drawable.edittext_normal);
			}
		}
	}

	public void hideWarning(View view)
	{
		runOnUiThread(new HideErrorBorderRunnable());
	}

	private void openDebugMode()
	{
		Intent intent = new Intent();
		intent.setClass(this, DebugModeActivity.class);
		startActivity(intent);
	}

	/**
	 * The keyboard is hidden first, and typing "debugmode" in any case opens the debug screen
	 * instead of logging in. The controller's setAccount and setPassword return false for bad
	 * input, which shows the matching footer text and marks that field red for 3 s.
	 */
	public void login(View view)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);

		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();

		if(email.equalsIgnoreCase("debugmode")) {
			openDebugMode();
			return;
		}
		
		if(!controller.setAccount(email)) {
			messageErrorView.setVisibility(View.VISIBLE);
			binding.footerText.setText(getString(R.string.Email_format_is_incorrect));

			emailField.setBackgroundResource(R.drawable.edittext_error);
			emailField.postDelayed(new HideErrorBorderRunnable(), 3000);
			return;
		}

		if(!controller.setPassword(password)) {
			messageErrorView.setVisibility(View.VISIBLE);
			binding.footerText.setText(getString(R.string.Limit_your_password_length_within_8_16_letters));

			passwordField.setBackgroundResource(R.drawable.edittext_error);
			passwordField.postDelayed(new HideErrorBorderRunnable(), 3000);
			return;
		}

		// Set as soon as both inputs pass and before controller.login runs, so getCachedUser
		// returns the typed e-mail from this point on.
		cachedUser = email;

		// Only a tap on loginLayout drops the "eventData" extra; calls with a null view, from
		// onCreate or the keyboard, keep it for navigation after login.
		if(binding.loginLayout.equals(view)) {
			getIntent().removeExtra("eventData");
		}

		controller.login();
	}

	public void messageButtonCancel(View view)
	{
		messageView.setVisibility(View.GONE);
	}

	/**
	 * After an inactive-account error (213), OK means RESEND, so the account is submitted again to
	 * trigger a new activation e-mail.
	 */
	public void messageButtonOK(View view)
	{
		messageView.setVisibility(View.GONE);

		if(isActivationRequired()) {
			controller.submitAccount();
		}
	}

	/**
	 * Only RESULT_OK is handled. Request 0 returns a bundle with an exit flag, a logout code or
	 * credentials; request 1001 starts the login again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 0:
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    if(bundle != null) {
                        boolean isExit = bundle.getBoolean("EXIT_APP");
                        int logout = bundle.getInt("LOGOUT");
                        String userMail = bundle.getString("USER_MAIL", "");
                        String userPW = bundle.getString("USER_PW", "");

                        // An exit flag finishes the screen. Logout code 1002 clears both fields,
                        // the controller's account and password, the PASSCODE and FINGERPRINT
                        // settings, the badge, the app notification and the selected device.
                        // Anything else refills the fields from USER_MAIL and USER_PW, which
                        // default to empty.
                        if(isExit) {
                            finish();
                        } else if(logout == 1002) {
                            emailField.setText("");
                            passwordField.setText("");

                            controller.setAccount("");
                            controller.setPassword("");

                            SharedPreferencesUtils.putString(this, Config.ACCOUNT_PREFS, "PASSCODE", "");
                            SharedPreferencesUtils.putBoolean(this, Config.ACCOUNT_PREFS, "FINGERPRINT", false);
                            ShortcutBadger.removeCount(this);

                            // cancel the app notification
                            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.cancel(Config.NOTIFICATION_ID);

                            DeviceListAdapter2.setSelectedDevice(null);
                        } else {
                            emailField.setText(userMail);
                            passwordField.setText(userPW);
                        }
                        // Dropped for every returned bundle so that a later navigation does not
                        // carry the old event.
                        getIntent().removeExtra("eventData");
                    }
                }
				break;
			case 1001:
				controller.startLogin();
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		applyOrientation(newConfig.orientation);
	}

	/**
	 * Does nothing when the orientation is unchanged. In portrait the e-mail field gets margins of
	 * 20 dp on top and 16 dp on each side, converted by density (at density 2.0: 40 px and 32 px).
	 * On phones in landscape each side margin is a quarter of the screen width (1080 px gives 270
	 * px each), so the field spans the middle half. Tablets keep their margins and only change the
	 * background.
	 */
	private void applyOrientation(int orientation)
	{
		if(this.orientation != orientation) {
			this.orientation = orientation;
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emailField.getLayoutParams();
				layoutParams.topMargin = (int)(20 * getResources().getDisplayMetrics().density);
				layoutParams.leftMargin = (int)(16 * getResources().getDisplayMetrics().density);
				layoutParams.rightMargin = (int)(16 * getResources().getDisplayMetrics().density);

				binding.hintLayout.setBackgroundResource(R.drawable.bg_portrait);
				binding.logoImage.setVisibility(View.VISIBLE);
				controller.errorCode.set(View.GONE);
			} else {
				// Tablets skip this block, so in landscape they keep the logo and the current
				// margins.
				if(!TelveliaUtil.isTablet(this)) {
					int width = TelveliaUtil.getScreenWidth(this);
					binding.logoImage.setVisibility(View.GONE);
					controller.errorCode.set(View.GONE);

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emailField.getLayoutParams();
					layoutParams.topMargin = (int) (32 * getResources().getDisplayMetrics().density);
					layoutParams.leftMargin = width / 4;
					layoutParams.rightMargin = width / 4;
				}
				binding.hintLayout.setBackgroundResource(R.drawable.bg_landscape);
			}
			// The view model is told only about real orientation changes, because this sits inside
			// the change check.
			viewModel.updateLayout(orientation);
		}
	}

	/**
	 * Order matters here. The controller must exist before its observables are bound to the
	 * layout. Saved values must be restored before initViews copies them into the fields.
	 * initViews must run before the launch branch, because onError and login use the fields it
	 * assigns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		navigation = new LoginNavigation(this);
		controller = new LoginController(this, this);
	
		binding = DataBindingUtil.setContentView(this, R.layout.login);
		binding.setActivity(this);
	
		/* Layout Binding; Start */
		binding.setEnabled(controller.loading);
		binding.setErrorLevel(controller.errorCode);
		binding.setState(controller.retryCount);
		binding.setPassword(controller.message);
		/* Layout Binding; End */

		/* Model View Binder; Start */
		viewModel = new LoginViewModel(this);
		viewModel.setCallback(this);
		/* Model View Binder; End */
	
		/* Model View Connector; Start */
		controller.errorCode.set(View.GONE);
		controller.retryCount.set(View.GONE);
	
		binding.subtitleText.setPadding(0, 0, 0, 0);
		/* Model View Connector; End */
	
		/* Restore login related states; Start */
		if(SharedPreferencesUtils.contains(this, Config.ACCOUNT_PREFS, "user")) {
			controller.setAccount(TelveliaUtil.decryptAes(this, SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "user", "")));
		}

		if(SharedPreferencesUtils.contains(this, Config.ACCOUNT_PREFS, "password")) {
			controller.setPassword(TelveliaUtil.decryptAes(this, SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "password", "")));
		}

		if(SharedPreferencesUtils.contains(this, Config.ACCOUNT_PREFS, "cookie")) {
			cookie = TelveliaUtil.decryptAes(this, SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "cookie", ""));
		}

		if(SharedPreferencesUtils.contains(this, Config.ACCOUNT_PREFS, "xCsrfToken")) {
			xCsrfToken = TelveliaUtil.decryptAes(this, SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "xCsrfToken", ""));
		}
		/* Restore login related states; End */
	
		initViews();
	
		/* Conditional authentication code request; Start */
		retryLoginError = getIntent().getIntExtra("retry_login_error", 0);

		// Trace of the launch branch: -1000 goes straight to requestAuthCode. With 0 and a
		// network: no cookie means wait for input; a cookie without a token means login(null) with
		// the restored fields; both present means requestAuthCode. With 0 and no network, the
		// offline panel shows. Any other value, e.g. 211, shows onError(8, 211) with an OK button.
		if(retryLoginError != -1000) {
			if (retryLoginError == 0) {
				if (TelveliaUtil.isNetworkAvailable(this)) {
					if (cookie.isEmpty()) {
						return;
					}
					if (xCsrfToken.isEmpty()) {
						login(null);
						return;
					}
				}
				else {
					onError(-100, -100);
					return;
				}
			}
			else {
				onError(8, retryLoginError);
				return;
			}
		}
		/* Conditional authentication code request; End */
		controller.requestAuthCode();
	}
	
	/**
	 * Field values come from the controller, which onCreate has already filled from saved
	 * preferences. Both fields get the touch and focus listeners, but only the password field
	 * handles the keyboard action.
	 */
	private void initViews()
	{	
		emailField = binding.emailInput;
		passwordField = binding.passwordInput;
		messageErrorView = binding.bottomLayout;
		messageView = binding.passwordLayout;
	
		emailField.setText(controller.getAccount());
		passwordField.setText(controller.getPassword());
	
		emailField.setOnTouchListener(this);
		emailField.setOnFocusChangeListener(this);
		passwordField.setOnTouchListener(this);
		passwordField.setOnFocusChangeListener(this);
		passwordField.setOnEditorActionListener(this);
		passwordField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
	
		/* Underline title text */
		Resources res = getResources();
		SpannableString title = new SpannableString(res.getString(R.string.Forgot_password));
		title.setSpan(new UnderlineSpan(), 0, title.length(), 0);
		binding.titleText.setText(title);
		
		/* Underline subtitle text */
		SpannableString subtitle = new SpannableString(getString(R.string.Sign_up));
		subtitle.setSpan(new UnderlineSpan(), 0, subtitle.length(), 0);
		binding.subtitleText.setText(subtitle);
	
		// Runs last because it needs emailField, which is assigned at the top of this method.
		applyOrientation(getResources().getConfiguration().orientation);
	}

	/**
	 * Enter (as IME_NULL) or the Send action submits exactly like the login button and consumes
	 * the event; other actions pass through.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if ((actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
			/* same as login button onclick event */
			login(null);
			return true;
		}
		return false;
	}

	/**
	 * Gaining focus hides the format error panel; the view's border then follows its focus state.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		int resId;

		if(hasFocus) {
			messageErrorView.setVisibility(View.INVISIBLE);
			resId = R.drawable.edittext_focus;
		} else {
			resId = R.drawable.edittext_normal;
		}

		v.setBackgroundResource(resId);
	}

	/**
	 * Returns false so the field still receives the touch for focus and cursor placement.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			messageErrorView.setVisibility(View.INVISIBLE);

			v.setBackgroundResource(R.drawable.edittext_focus);
		}

		return false;
	}

	/**
	 * Opens the portal's sign-up page the same way forgetPassword opens its page.
	 */
	public void signup(View view)
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(Config.PORTAL_URL + Config.SIGNUP_PATH));
		startActivity(intent);
	}
}
