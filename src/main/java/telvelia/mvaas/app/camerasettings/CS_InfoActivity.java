/*
 * Shows one camera's host name and model name and lets the user rename the camera through the
 * portal. The name field holds an ellipsized form that fits the screen width. Apply sends a rename
 * only when the text differs from both the full name and the ellipsized name. The portal reports
 * back through a Handler that is registered in onResume and cleared in onPause: message 16 carries
 * the rename result, and message 19 opens the login screen. On success a brief confirmation
 * appears and the activity finishes after one second.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.util.TelveliaUtil;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.MVaaSAdapter;

public class CS_InfoActivity extends Activity
{

	private TextView titleView, deviceNameTitle;
	private EditText nameEdit;
	private TextView modelNameView;
	private TextView applyButton;
	// message dialog
	private RelativeLayout messageLayout;
	private ImageView messageImage;
	private TextView messageContext, messageButton1;
	// Device Info
	private int layoutIndex = -1;
	private String groupName;
	private DeviceInfo deviceInfo;
	private LayoutInfo layoutInfo;
	// loading layout
	private RelativeLayout addCameraLayout = null;
	private ImageView animationView = null;

	private IPortalWrapper portal;
	private Handler handler;


	/**
	 * Trims characters from the end until the name plus "..." fits the width from
	 * getAvailableTextWidth, measured at 18dp on the field's own Paint; a name that already fits
	 * comes back unchanged. Example: with a 300px target, a 340px name and a 20px ellipsis,
	 * characters are removed until the name measures 280px or less, then "..." is appended.
	 */
	private String ellipsizeText(String name, EditText editText)
	{
		Rect bounds = new Rect();
		Paint paint = editText.getPaint();
		paint.setTextSize(TelveliaUtil.dpToPx(18.0f, this));
		paint.getTextBounds(name, 0, name.length(), bounds);
		int nameWidth = bounds.width();
		paint.getTextBounds("...", 0, 3, bounds);
		int ellipsizedLength = bounds.width();
		int targetWidth = getAvailableTextWidth();

		if (nameWidth > targetWidth)
		{
			while (nameWidth + ellipsizedLength > targetWidth)
			{
				name = name.substring(0, name.length() - 1);
				paint.getTextBounds(name, 0, name.length(), bounds);
				nameWidth = bounds.width();
			}
			name = name + "...";
		}
		return name;
	}

	/**
	 * Takes the screen width less 66dp as the room left for the name text.
	 */
	private int getAvailableTextWidth()
	{
		return (int) (TelveliaUtil.getScreenWidth(this) - TelveliaUtil.dpToPx(66.0f, this));
	}
	
	private void initViews()
	{
		applyButton = (TextView) findViewById(R.id.btn_apply);
		nameEdit = (EditText) findViewById(R.id.nameEdit);
		modelNameView = (TextView) findViewById(R.id.model_name);
		titleView = (TextView) findViewById(androidx.media.R.id.title);
		titleView.setText(R.string.Information);
		deviceNameTitle = (TextView) findViewById(R.id.title_device_name);
		deviceNameTitle.setText(R.string.CAMERA_NAME);
		nameEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// An empty name cannot be applied.
				if (s.length() == 0)
				{
					applyButton.setEnabled(false);
				}
				else
				{
					applyButton.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		applyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a changed name is sent. The comparison is with the full HostName and with
				// its ellipsized form, so an ellipsized name that is left untouched is not sent.
				String editedName = nameEdit.getText().toString();
				if (!editedName.equals(layoutInfo.HostName)
						&& !editedName.equals(ellipsizeText(layoutInfo.HostName, nameEdit)))
				{
					// The loading overlay stays up until message 16 arrives in the handler.
					portal.updateDeviceName(layoutInfo.CameraID, nameEdit.getText().toString());
					setLoadingVisible(true);
				}
			}
		});

		// Reads layoutInfo and deviceInfo, so onCreate loads them before it calls initViews.
		nameEdit.setText(ellipsizeText(layoutInfo.HostName, nameEdit));
		modelNameView.setText(layoutInfo.ModelName);

		int deviceType = deviceInfo.Type;
		// Only device types equal to Config.TYPE_CAMERA_GROUP or Config.TYPE_CLOUD_CAMERAS may be renamed; all
		// other types get a read-only field and no apply button.
		if (deviceType != Config.TYPE_CAMERA_GROUP && deviceType != Config.TYPE_CLOUD_CAMERAS)
		{
			nameEdit.setEnabled(false);
			applyButton.setVisibility(View.GONE);
		}

		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageImage = (ImageView) findViewById(R.id.messageImage);
		messageContext = (TextView) findViewById(R.id.messageContext);
		messageButton1 = (TextView) findViewById(R.id.messageButton1);

		messageButton1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				messageLayout.setVisibility(View.GONE);
				// Restores the cursor that the handler hid while the result message was shown.
				nameEdit.setCursorVisible(true);
			}
		});

		findViewById(R.id.messageButton2).setVisibility(View.GONE);

		// loading layout
		addCameraLayout = (RelativeLayout) findViewById(R.id.addCameraLayout);
		animationView = (ImageView) findViewById(R.id.animationView);
		// Swallows touches so views under the message cannot be used while it shows.
		messageLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}

	private void createHandler()
	{
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// Handles the rename result: arg1 0 is success, 2000 is a connection failure, and
				// portal.getMessage turns any other code into text.
				case 16:
					setLoadingVisible(false);
					if (msg.arg1 == 0)
					{
						messageImage.setImageResource(R.drawable.icon_success_small);
						messageContext.setVisibility(View.GONE);
						messageButton1.setVisibility(View.GONE);
						messageLayout.setVisibility(View.VISIBLE);

						// The success message has no button to dismiss it; the screen closes
						// itself after 1000 ms.
						messageLayout.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								finish();
							}
						}, 1000);
					}
					else
					{
						if (msg.arg1 == 2000)
						{
							messageImage.setImageResource(R.drawable.icon_warning);
							messageContext.setText(getString(R.string.Failed_to_connect_to_device));
						}
						else
						{
							messageImage.setImageResource(R.drawable.icon_warning);
							messageContext.setText(portal.getMessage(CS_InfoActivity.this, msg.arg1));
						}
						messageContext.setVisibility(View.VISIBLE);
						messageButton1.setVisibility(View.VISIBLE);
						messageLayout.setVisibility(View.VISIBLE);
					}

					// Hides the cursor for both outcomes; the dismiss button shows it again.
					nameEdit.setCursorVisible(false);
					break;
				case 19:
					// Passes arg1 on to the login screen.
					TelveliaUtil.openLoginActivity(CS_InfoActivity.this, msg.arg1);
					break;
				}
			}
		};
	}

	private void refreshHostName()
	{
		nameEdit.setText(ellipsizeText(layoutInfo.HostName, nameEdit));
	}

	private void setLoadingVisible(boolean visible)
	{
		if (visible)
		{
			addCameraLayout.setVisibility(View.VISIBLE);
			// This cast requires the view's drawable to be an AnimationDrawable; the animation
			// starts and stops with the overlay.
			AnimationDrawable animwanima = (AnimationDrawable) (animationView.getDrawable());
			animwanima.start();
		}
		else
		{
			addCameraLayout.setVisibility(View.GONE);
			AnimationDrawable animwanima = (AnimationDrawable) (animationView.getDrawable());
			animwanima.stop();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Refits the ellipsized name to the new screen width, which replaces the field's current
		// text.
		refreshHostName();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_info_activity);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("LayoutIndex"))
			{
				this.layoutIndex = bundle.getInt("LayoutIndex");
			}

			if (bundle.containsKey("GroupName"))
			{
				this.groupName = bundle.getString("GroupName");
			}

			if (bundle.containsKey("DeviceInfo"))
			{
				this.deviceInfo = (DeviceInfo) bundle.getSerializable("DeviceInfo");
			}
		}

		layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
		// portal must be set here, before onResume hands it the handler.
		portal = MVaaSAdapter.getInstance(this).getPortal();

		initViews();
		createHandler();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Clears the portal's handler while the screen is paused; onResume sets it again.
		portal.setHandler(null);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		portal.setHandler(handler);
	}
}
