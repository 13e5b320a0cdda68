/*
 * Handles input checks, the portal login call and portal replies for the older sign-in screen, and
 * records every result in LoginModel observables that the layout shows. The constructor builds the
 * model and navigation, then initHandler creates a Handler on the calling thread and registers it
 * with the shared portal. Replies therefore arrive in handleResponse on that thread. Timed resets
 * go through postDelayed, which keeps at most one pending copy of each runnable.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.telvelia.app.Config;
import com.telvelia.util.TelveliaUtil;

@Deprecated
public class LoginControl
{
	private Context context;
	private Handler handler;
	private LoginModel model;
	private PortalWrapper portal;
	private Runnable showErrorRunnable;
	private Runnable showMessageRunnable;
	private LoginNavigation	navigation;

	public LoginControl(final Context context)
	{
		showErrorRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				hideErrorDelayed();
			}
		};

		showMessageRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				hideMessageDelayed();
			}
		};

		this.model = new LoginModel(context);
		this.navigation = new LoginNavigation(context);
		this.context = context;
		initHandler(context);
	}

	private boolean isEmailValid(String input)
	{
		return TelveliaUtil.isEmailAddress(input);
	}

	/**
	 * Code 213 is left in place, so dismissMessage does not clear an activation-required message.
	 */
	private boolean isNotActivationRequired()
	{
		return model.retryCount.get() != 213;
	}

	/**
	 * Only a minimum length of 8 is checked; any longer input passes.
	 */
	private boolean isPasswordValid(String input)
	{
		return input.length() >= 8;
	}

	private void hideErrorDelayed()
	{
		hideMessage(null);
	}

	private void hideMessageDelayed()
	{
		dismissMessage(null);
	}

	/**
	 * Removing the pending copy first restarts the timer: two bad submits 1 s apart clear the
	 * error 3 s after the second one, at 4 s.
	 */
	protected void postDelayed(final Runnable runnable, long delayMillis)
	{
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, delayMillis);
	}

	/**
	 * Logs in only when both a saved user and a saved password are non-empty.
	 */
	public void autoLogin()
	{
		String user = model.user.get();
		String password = model.savedPassword.get();

		if(!user.isEmpty() && !password.isEmpty()) {
			login(user, password);
		}
	}

	public void dismissMessage(View view)
	{
		if(isNotActivationRequired()) {
			model.retryCount.set(0);
		}
	}

	public void forgetPassword(View view)
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(Config.PORTAL_URL + Config.FORGOT_PASSWORD_PATH));
		context.startActivity(intent);
	}

	public LoginModel getModel()
	{
		return model;
	}

	/**
	 * rememberMe is reset for any message. For what 23, arg1 0 sets retryCount to 100 and anything
	 * else sets -100. For what 27, 0 navigates on and anything else sets -200. In both failure
	 * cases selection keeps the portal code.
	 */
	public void handleResponse(int what, int arg1, Object arg2)
	{
		model.rememberMe.set(false);

		switch(what) {
		case 23:
			if(arg1 == 0) {
				model.retryCount.set(100);
			} else {
				model.retryCount.set(-100);
				model.selection.set(arg1);
			}
			break;
		case 27:
			if(arg1 == 0) {
				navigation.navigateAfterLogin(null);
			} else {
				model.retryCount.set(-200);
				model.selection.set(arg1);
			}
			break;
		default:
			break;
		}
	}

	public void hideMessage(View view)
	{
		model.statusCode.set(0);
	}

	/**
	 * A bad e-mail sets statusCode 101 and a short password sets 102, and each is cleared 3 s
	 * later by showErrorRunnable. rememberMe stays true while the request is pending, until
	 * handleResponse resets it.
	 */
	public void login(String user, String password)
	{
		Log.d("LoginControl", user);
		if(user.equalsIgnoreCase("debugmode")) {
			openDebugMode();
		}

		if(!isEmailValid(user)) {
			model.statusCode.set(101);
			postDelayed(showErrorRunnable, 3000);
			return;
		}

		if(!isPasswordValid(password)) {
			model.statusCode.set(102);
			postDelayed(showErrorRunnable, 3000);
			return;
		}

		model.rememberMe.set(true);
		performLogin(user, password);
	}

	public void openDebugMode()
	{
		Intent intent = new Intent();
		intent.setClass(context, DebugModeActivity.class);
		context.startActivity(intent);
	}

	protected void performLogin(String user, String password)
	{
		portal.loginEx(user, password, null);
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this control must be built on a
	 * thread that has one, such as the UI thread.
	 */
	protected void initHandler(Context context)
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				handleResponse(msg.what, msg.arg1, msg.obj);
			}
		};

		MVaaSAdapter adapter = MVaaSAdapter.getInstance(context);
		portal = (PortalWrapper)adapter.getPortal();
		portal.setHandler(handler);
	}

	public void signup(View view)
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(Config.PORTAL_URL + Config.SIGNUP_PATH));
		context.startActivity(intent);
	}
}
