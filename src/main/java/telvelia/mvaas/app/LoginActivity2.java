/*
 * An older sign-in screen that binds its layout to a LoginControl and that control's LoginModel,
 * leaving validation, the portal call and the result handling to the control. A click on the
 * content layout, or Enter or Send on the password field, hands the two field texts to
 * control.login. Touching or focusing a field clears the status message. At launch it calls
 * autoLogin unless the intent carries a retry error, and on each orientation change it resizes the
 * button layout.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.telvelia.util.TelveliaUtil;

import telvelia.ezconnect.app.databinding.Login2Binding;
import telvelia.iviewer2.app.R;

@Deprecated
public class LoginActivity2 extends Activity implements View.OnTouchListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, View.OnClickListener
{
	Login2Binding binding;
	/**
	 * Starts at 0, which matches no orientation constant, so the first applyOrientation call
	 * always applies a layout.
	 */
	private int orientation;

	private LoginControl control;
	private EditText emailField;
	private EditText passwordField;

	@BindingAdapter({"messageContext"})
	public static void setMessageContext(TextView view, int code)
	{
	}

	/**
	 * Maps the codes that LoginControl.handleResponse writes: 100 is a successful resend, -100 a
	 * failed resend, -200 a failed login, and 213 means activation is required. Any other code
	 * leaves the text unchanged.
	 */
	@BindingAdapter({"messageTitle"})
	public static void setMessageTitle(TextView view, int code)
	{
		switch(code) {
		case 100:
			view.setText(R.string.Successful);
			break;
		case 213:
			view.setText(R.string.Activation_required);
			break;
		case -100:
			view.setText(R.string.Failed_to_send);
			break;
		case -200:
			view.setText(R.string.Failed_to_log_in);
			break;
		}
	}

	private void initViews()
	{
		emailField = binding.usernameInput;
		passwordField = binding.passwordInput;

		emailField.setOnTouchListener(this);
		emailField.setOnFocusChangeListener(this);
		passwordField.setOnTouchListener(this);
		passwordField.setOnFocusChangeListener(this);
		passwordField.setOnEditorActionListener(this);

		binding.contentLayout.setOnClickListener(this);

		applyOrientation(getResources().getConfiguration().orientation);
	}

	/**
	 * Portrait shows the background and logo, with a full-width button layout and a 40 dp top
	 * margin. Landscape hides both images and uses a 32 dp top margin with a width from
	 * getLandscapeWidth. setLayoutParams applies the edited params.
	 */
	private void applyOrientation(int orientation)
	{
		if(this.orientation != orientation) {
			this.orientation = orientation;
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				binding.backgroundImage.setVisibility(View.VISIBLE);
				binding.logoImage.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.buttonLayout.getLayoutParams();
				layoutParams.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
				layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

				binding.buttonLayout.setLayoutParams(layoutParams);
			} else {
				binding.backgroundImage.setVisibility(View.GONE);
				binding.logoImage.setVisibility(View.GONE);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.buttonLayout.getLayoutParams();
				layoutParams.topMargin = (int) (32 * getResources().getDisplayMetrics().density);
				layoutParams.width = TelveliaUtil.getLandscapeWidth(this);

				binding.buttonLayout.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Registered only on contentLayout, so any click there hides the keyboard and submits the
	 * current field texts.
	 */
	@Override
	public void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		CharSequence username = emailField.getText();
		CharSequence password = passwordField.getText();

		control.login(username.toString(), password.toString());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		applyOrientation(newConfig.orientation);
	}

	/**
	 * The control and its model are bound before initViews. autoLogin runs only when the
	 * "retry_login_error" extra is missing or 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.login2);
		control = new LoginControl(this);
		binding.setLoginControl(control);
		binding.setLoginModel(control.getModel());

		initViews();

		int retryLoginError = getIntent().getIntExtra("retry_login_error", 0);

		if(retryLoginError == 0)
			control.autoLogin();
	}

	/**
	 * Returns false even after submitting, so the keyboard's own handling of the action still
	 * runs.
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		if((actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
			CharSequence username = emailField.getText();
			CharSequence password = passwordField.getText();

			control.login(username.toString(), password.toString());
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		int resId;

		if(hasFocus) {
			control.hideMessage(null);
			resId = R.drawable.edittext_focus;
		} else {
			resId = R.drawable.edittext_normal;
		}

		v.setBackgroundResource(resId);
	}

	/**
	 * Returns false so the touch still reaches the field for focus and cursor placement.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			control.hideMessage(null);

			v.setBackgroundResource(R.drawable.edittext_focus);
		}
		return false;
	}
}
