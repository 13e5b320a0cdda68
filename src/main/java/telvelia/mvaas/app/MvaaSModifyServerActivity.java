/*
 * Screen for renaming the device currently selected in DeviceListAdapter2. In mode 1 the new name
 * goes to the portal through portalWrapper.updateDeviceName, and the result arrives later as a
 * Message on messageHandler. In any other mode the name becomes a hostname request URL built by
 * setHostnameOnCamera and run by an AddCameraTask; an HTTP 200 stores the new HostName in the
 * saved LayoutInfo. Both paths show the progress overlay and disable inputs first, then show a
 * result panel whose buttons dismiss it or retry. Back finishes with a result saying whether a
 * portal rename succeeded.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.util.ViewAutoRunnable;
import com.telvelia.util.TelveliaUtil;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.OldDeviceInfo;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class MvaaSModifyServerActivity extends Activity
{
    /**
     * Obtained in onCreate, where messageHandler is registered with it so its asynchronous results
     * reach this screen.
     */
    private IPortalWrapper portalWrapper;

    private TextView modelNameView = null;
    private EditText nameEdit = null;

    private TextView applyButton = null;

    private RelativeLayout addCameraLayout = null;
    private ImageView animationView = null;
    private RelativeLayout messageLayout = null;
    private ImageView messageImage = null;
    private TextView messageTitle = null;
    private TextView messageContext = null;
    private Button messageButton1 = null;
    private Button messageButton2 = null;
    private TextView titleView;
    private TextView deviceNameTitle;

    /**
     * Read from the "Mode" intent extra in onCreate; value 1 selects the portal rename path in
     * applyChanges, and anything else selects the camera hostname path.
     */
    private int mode = -1;

    private iViewerAddNewCameraClickListener addCameraClickListener = new iViewerAddNewCameraClickListener();

    /**
     * Last orientation seen by onConfigurationChanged; starting at -1 makes the first real
     * orientation count as a change.
     */
    private int orientation = -1;

    /**
     * Set only when a portal rename succeeds, and returned as the "update" extra when Back is
     * pressed.
     */
    private boolean modified = false;

    /**
     * Receives portal results because onCreate passes it to portalWrapper.setHandler; messages
     * whose what is not 16 are ignored. It runs on the main thread, so it can touch views
     * directly.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 16)
            {
                showProgress(false);

                if (msg.arg1 == 0) //success
                {
                    messageImage.setImageResource(R.drawable.icon_success_small);

                    messageContext.setText("");
                    messageButton1.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);

                    // The success panel has no buttons, so ViewAutoRunnable.hideAfterDelay is the
                    // only thing that removes it here.
                    ViewAutoRunnable.hideAfterDelay(messageLayout);

                    setInputsEnabled(true);

                    // Tells the caller, through the Back key result, that the device list should
                    // be refreshed.
                    modified = true;
                }
                else
                {
                    if (msg.arg1 == 2000) //cannot connect to server
                    {
                        messageImage.setImageResource(R.drawable.icon_warning);

                        messageContext.setText(getResources().getString(R.string.Failed_to_connect_to_device));
                    }
                    else
                    {
                        messageImage.setImageResource(R.drawable.icon_warning);
                        // Any other nonzero code is turned into display text by the portal wrapper
                        // itself.
                        messageContext.setText(portalWrapper.getMessage(MvaaSModifyServerActivity.this, msg.arg1));
                    }

                    // On failure, inputs stay disabled until the OK button (messageButton1) is
                    // pressed; its click handler re-enables them.
                    messageButton1.setVisibility(View.VISIBLE);
                    messageButton1.setText(getResources().getString(R.string.OK));

                    messageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Lets the keyboard submit the name: an IME Send action, or an Enter key event with no action,
     * runs applyChanges; returning true consumes the event.
     */
    private class MailActionListener implements TextView.OnEditorActionListener
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            if((actionId == EditorInfo.IME_ACTION_SEND)
                    || ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
            {
                applyChanges();

                return true;
            }

            return false;
        }
    }

    /**
     * One click listener is shared by the apply button and both panel buttons, and it tells them
     * apart by comparing the clicked view.
     */
    private class iViewerAddNewCameraClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(v.equals(applyButton))
            {
                applyChanges();
            }
            else if(v.equals(messageButton1))
            {
                // Closes the panel without retrying, and gives control back to the user.
                messageLayout.setVisibility(View.GONE);

                setInputsEnabled(true);
            }
            else if(v.equals(messageButton2))
            {
                // Retries with whatever the name field now holds; applyChanges disables the inputs
                // again itself.
                messageLayout.setVisibility(View.GONE);

                applyChanges();
            }
        }
    }

    /**
     * Shows the focused background as soon as the field is pressed, before focus actually moves,
     * and resets the tag that EditFocusChangeListener checks.
     */
    private class EditTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            EditText editText = (EditText)v;
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                editText.setBackgroundResource(R.drawable.edittext_focus);
                editText.setTag(0);

            }

            // false to treat as normal behavior.
            return false;
        }
    }

    private class EditFocusChangeListener implements View.OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            EditText editText = (EditText)v;

            if(hasFocus)
            {
                editText.setBackgroundResource(R.drawable.edittext_focus);
                editText.setTag(0);
            }
            else
            {
                // The tag is unboxed from an Integer, so it must be set before the first focus
                // loss; initViews sets it to 0. Only tag 0 restores the normal background.
                if((Integer)v.getTag() == 0)
                {
                    editText.setBackgroundResource(R.drawable.edittext_normal);
                }
            }
        }
    }

    /**
     * Binds the views and attaches the listeners, then fills the model name and current name from
     * the stored device list. It must run after setContentView in onCreate.
     */
    private void initViews()
    {
        modelNameView = (TextView)this.findViewById(R.id.model_name);
        nameEdit = (EditText)this.findViewById(R.id.nameEdit);

        nameEdit.setOnEditorActionListener(new MailActionListener());
        // Watchers run in the order they were added, so this one passes the full text to
        // TelveliaUtil.setSanitizedText before the empty check below sees the change.
        nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                TelveliaUtil.setSanitizedText(nameEdit, s.toString());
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

        applyButton = (TextView)this.findViewById(R.id.btn_apply);
        addCameraLayout = (RelativeLayout)this.findViewById(R.id.addCameraLayout);
        animationView = (ImageView)this.findViewById(R.id.animationView);
        messageLayout = (RelativeLayout)this.findViewById(R.id.messageLayout);
        messageImage = (ImageView)this.findViewById(R.id.messageImage);
        messageTitle = (TextView)this.findViewById(R.id.messageTitle);
        messageContext = (TextView)this.findViewById(R.id.messageContext);
        messageButton1 = (Button)this.findViewById(R.id.messageButton1);
        messageButton2 = (Button)this.findViewById(R.id.messageButton2);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        nameEdit.setTypeface(typeface);
        applyButton.setTypeface(typeface);
        messageTitle.setTypeface(typeface);
        messageContext.setTypeface(typeface);
        messageButton1.setTypeface(typeface);
        messageButton2.setTypeface(typeface);

        messageButton2.setVisibility(View.GONE);
        messageTitle.setVisibility(View.GONE);
        EditTouchListener editTouchListener = new EditTouchListener();
        EditFocusChangeListener editFocusListener = new EditFocusChangeListener();

        nameEdit.setOnTouchListener(editTouchListener);
        nameEdit.setOnFocusChangeListener(editFocusListener);
        nameEdit.setTag(0);

        // Keeps the apply button disabled while the field is empty. Because setText at the end of
        // initViews fires this watcher, the button's initial state matches the stored name.
        nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() == 0)
                {
                    applyButton.setEnabled(false);
                    nameEdit.setBackgroundResource(R.drawable.edittext_normal);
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

        applyButton.setOnClickListener(this.addCameraClickListener);
        messageButton1.setOnClickListener(this.addCameraClickListener);
        messageButton2.setOnClickListener(this.addCameraClickListener);

        // Uses the same per-user key, mvaasDeviceKey@cached user, that applyChanges and the P2P
        // helper use, so every one of them reads the same list.
        DeviceInfoList deviceList = DeviceInfoList.load(this, Config.mvaasDeviceKey + "@" + LoginActivity.getCachedUser(this));

        // The device is looked up by the UID of the list entry selected before this screen opened.
        DeviceInfo deviceInfo = deviceList.findDevice(DeviceListAdapter2.getSelectedDevice().UID);

        modelNameView.setText(deviceInfo.ServerModel);
        // Fires both TextWatchers, so an empty stored name leaves the apply button disabled.
        nameEdit.setText(deviceInfo.Name);

        titleView = (TextView)this.findViewById(androidx.media.R.id.title);
        titleView.setText(R.string.Configuration);

        deviceNameTitle = (TextView)this.findViewById(R.id.title_device_name);
        deviceNameTitle.setText(R.string.DEVICE_NAME);

        View.OnTouchListener blockInput = new View.OnTouchListener()  //use empty listener to block input events
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        };

        // The progress and message overlays swallow every touch, so taps cannot reach the form
        // underneath while either one is visible.
        addCameraLayout.setOnTouchListener(blockInput);
        messageLayout.setOnTouchListener(blockInput);
    }

    private void updateLayout()
    {
    }

    /**
     * Applies to the name field and the apply button together, so a second apply cannot start
     * while one is running.
     */
    private void setInputsEnabled(boolean enabled)
    {
        nameEdit.setEnabled(enabled);
        applyButton.setEnabled(enabled);
    }

    /**
     * The animationView drawable must be an AnimationDrawable, or the cast fails; the animation is
     * started and stopped together with the overlay's visibility.
     */
    private void showProgress(boolean show)
    {
        if (show)
        {
            addCameraLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable)animationView.getDrawable()).start();
        }
        else
        {
            addCameraLayout.setVisibility(View.GONE);
            ((AnimationDrawable)animationView.getDrawable()).stop();
        }
    }

    /**
     * Sends the edited name by the route that mode selects. The keyboard is hidden first so that
     * the overlay and result panel are not covered.
     */
    private void applyChanges()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

        String name = nameEdit.getText().toString();
        showProgress(true);
        setInputsEnabled(false);

        // Reloaded on every apply, so the latest saved list is used, not the one read in
        // initViews.
        DeviceInfoList deviceList = DeviceInfoList.load(this, Config.mvaasDeviceKey + "@" + LoginActivity.getCachedUser(this));
        // Portal path: the progress overlay stays up until messageHandler receives the result.
        if(mode == 1)
        {
            OldDeviceInfo deviceInfo = deviceList.findDevice(DeviceListAdapter2.getSelectedDevice().UID);
            this.portalWrapper.updateDeviceName(deviceInfo.UID, name);
        }
        else
        {
            // The camera layout is fetched by the device's index in the device list, so both
            // stored lists must keep their entries in the same order.
            LayoutInfo layout = iViewerLayoutEditor.getLayoutAt(this, deviceList.indexOfDevice(DeviceListAdapter2.getSelectedDevice().UID), Config.mvaasCamerasKey + "@" + LoginActivity.getCachedUser(this));
            //launch set hostname
            //launch add
            String hostnameCommand = "";
            // Only MVaaS layouts get a hostname command; for any other type the command stays
            // empty and the failure panel below is shown.
            if(layout.LayoutType == Config.LAYOUT_MVAAS)
            {
                hostnameCommand = this.setHostnameOnCamera(layout);
            }

            // An empty command means no URL could be made. The screen shows the failure panel with
            // Go back and Try again, puts the stored HostName back in the field, and returns
            // without starting a task.
            if(hostnameCommand.equalsIgnoreCase(""))
            {
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setVisibility(View.VISIBLE);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContext.setText(getResources().getString(R.string.Failed_to_connect_to_device));
                messageButton1.setVisibility(View.VISIBLE);
                messageButton1.setText(getResources().getString(R.string.GO_BACK));
                messageButton2.setVisibility(View.VISIBLE);
                messageButton2.setText(getResources().getString(R.string.TRY_AGAIN));
                messageLayout.setVisibility(View.VISIBLE);

                nameEdit.setText(layout.HostName);

                nameEdit.setText(layout.HostName);

                showProgress(false);
                setInputsEnabled(true);
                return;
            }

            // The layout's camera credentials authenticate the request, with 60000 passed as the
            // task's time limit.
            AddCameraTask addCameraTask = new AddCameraTask(layout.CameraUserName, layout.CameraUserPassword, 60000, new AddCameraTask.Callback()
            {
                @Override
                public void onPostExecute(int Code, String jsonInfo)
                {
                    showProgress(false);

                    // The index is looked up again at callback time, and the name is read from the
                    // field then, which is the same text that was sent because the inputs stayed
                    // disabled.
                    if (Code == 200)    //success
                    {
                        int index = DeviceInfoList.load(MvaaSModifyServerActivity.this, Config.mvaasDeviceKey + "@" + LoginActivity.getCachedUser(MvaaSModifyServerActivity.this)).indexOfDevice(DeviceListAdapter2.getSelectedDevice().UID);
                        layout.HostName = nameEdit.getText().toString();
                        iViewerLayoutEditor.setLayoutAt(MvaaSModifyServerActivity.this, index, layout, Config.mvaasCamerasKey + "@" + LoginActivity.getCachedUser(MvaaSModifyServerActivity.this));
                        messageImage.setImageResource(R.drawable.icon_success_small);

                        messageTitle.setVisibility(View.GONE);
                        messageTitle.setText("");
                        messageContext.setText("");
                        messageButton1.setVisibility(View.GONE);
                        messageButton2.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);

                        ViewAutoRunnable.hideAfterDelay(messageLayout);

                        setInputsEnabled(true);
                    }
                    else if (Code == 401)   //password error
                    {
                        messageImage.setImageResource(R.drawable.icon_warning);
                        messageTitle.setVisibility(View.VISIBLE);
                        messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                        messageContext.setText(getResources().getString(R.string.User_name_or_password_is_incorrect));
                        messageButton1.setVisibility(View.VISIBLE);
                        messageButton1.setText(getResources().getString(R.string.GO_BACK));
                        messageButton2.setVisibility(View.VISIBLE);
                        messageButton2.setText(getResources().getString(R.string.TRY_AGAIN));
                        messageLayout.setVisibility(View.VISIBLE);

                        nameEdit.setText(layout.HostName);
                    }
                    else
                    {
                        messageImage.setImageResource(R.drawable.icon_warning);
                        messageTitle.setVisibility(View.VISIBLE);
                        messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                        messageContext.setText(getResources().getString(R.string.Failed_to_connect_to_device));
                        messageButton1.setVisibility(View.VISIBLE);
                        messageButton1.setText(getResources().getString(R.string.GO_BACK));
                        messageButton2.setVisibility(View.VISIBLE);
                        messageButton2.setText(getResources().getString(R.string.TRY_AGAIN));
                        messageLayout.setVisibility(View.VISIBLE);

                        nameEdit.setText(layout.HostName);
                    }
                }
            });

            // Runs on the thread pool, so several tasks started in this app can run in parallel;
            // the URL is the task's only parameter.
            addCameraTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{hostnameCommand});
        }
    }

    /**
     * Builds the camera URL that sets the hostname. For example, the name "Front Door" gives the
     * path "/cgi-bin/admin/setparam.cgi?system_hostname=Front+Door", which
     * MVaaSAdapter.buildWebUrl combines with the camera ID and the session ID. applyChanges treats
     * an empty return value as failure.
     */
    public String setHostnameOnCamera(LayoutInfo layout)
    {
        String QueryParameter = "system_hostname=";
        String direct = "/cgi-bin/admin/setparam.cgi?";

        String name = nameEdit.getText().toString();
        QueryParameter += name.replace(" ", "+");
        String QueryString = direct + QueryParameter;
        String userToken = TelveliaUtil.getSessionId(this);

        String url = MVaaSAdapter.getInstance(this).buildWebUrl(layout.CameraID, userToken, QueryString, true);

        return url;
    }

    /**
     * Only a real change of orientation calls updateLayout; other configuration changes go
     * straight to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if(orientation != newConfig.orientation)
        {
            orientation = newConfig.orientation;
            updateLayout();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the layout must exist before initViews looks up views, and the handler is
     * registered before any apply can call the portal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_info_activity);

        Bundle bundleExtra = this.getIntent().getExtras();
        // Requires the launching intent to carry extras; a missing "Mode" reads as 0, which
        // selects the camera hostname path.
        this.mode = bundleExtra.getInt("Mode");

        this.portalWrapper = MVaaSAdapter.getInstance(this).getPortal();

        this.portalWrapper.setHandler(messageHandler);

        this.initViews();
        this.updateLayout();
    }


    /**
     * Back returns RESULT_OK with "update" set to modified and closes the screen; other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Bundle bundle = new Bundle();

            bundle.putBoolean("update", modified);
            Intent intent = new Intent();
            intent.putExtras(bundle);

            this.setResult(RESULT_OK, intent);

            finish();

            return true;
        }

        return (super.onKeyDown(keyCode, event));
    }

}
