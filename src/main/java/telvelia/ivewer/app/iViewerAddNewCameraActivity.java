/*
 * Drives a screen that adds a recording server or an IP camera, or, in mode 1, edits the
 * connection and credentials of the selected server. Input checks and the warning and message
 * state come from iViewerAddNewCameraViewModel, which data binding ties to the layout. A submit
 * (button, apply text or keyboard send) runs addDevice or applyChanges, which lock the inputs,
 * show a loading animation and start an AsyncTask on the thread pool. Each task's callback hides
 * the animation, writes the result to the stored DeviceInfoList and shows a message panel whose
 * button tags pick the next step. The activity returns addedDeviceCount, cameraLayoutIndex and
 * updated to its caller as result extras when it finishes.
 */
package telvelia.ivewer.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.telvelia.app.Config;
import com.telvelia.app.iViewer2Application;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.view.CenteredContentButton;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;

import telvelia.ezconnect.app.databinding.IvewerAddNewCameraBinding;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

/**
 * The activity is its own TextWatcher on the name, IP and port fields, so that onTextChanged can
 * enable or disable the apply text view after every keystroke.
 */
public class iViewerAddNewCameraActivity extends Activity implements TextWatcher
{
    /**
     * Created in onCreate by DataBindingUtil.setContentView; from then on it exposes the view
     * model's warning, message and enabled values to the layout.
     */
    private IvewerAddNewCameraBinding binding;

    // [ViewModel]
    private iViewerAddNewCameraViewModel viewModel;

    // [Widget]
    private TextView titleView = null;

    /** Server */
    private RadioButton serverRadioButton = null;

    /** 鏡頭 */
    private RadioButton cameraRadioButton = null;

    /** 名稱*/
    private EditText nameEditText = null;

    /** IP */
    private EditText ipEditText = null;

    /** Port */
    private EditText portEditText = null;

    /** ID */
    private EditText userNameEditText = null;

    /** PW */
    private EditText passwordEditText = null;

    /** 設定按鈕/ 套用按鈕 */
    private CenteredContentButton addDeviceButton = null;

    /**新增裝置時的Loading畫面*/
    private RelativeLayout addCameraLayout = null;

    /**新增裝置時的Loading動畫*/
    private ImageView animationView = null;

    /**
     * Holds the warning text; the touch and focus listeners make it invisible when the user
     * returns to a field whose tag is non-zero.
     */
    private RelativeLayout warningLayout = null;

    /** 警告文字*/
    private TextView warningText = null;

    /** 輸入正確後開始新增裝置後顯示的訊息 */
    private RelativeLayout messageLayout = null;

    /** 訊息圖示*/
    private ImageView messageImage = null;

    private TextView messageTitle = null;

    private TextView messageContent = null;

    /**HTTPS Switch*/
    private Switch httpsSwitch = null;

    // [按鈕]
    private CenteredContentButton firstMessageButton = null;

    private CenteredContentButton secondMessageButton = null;

    // [Data]
    private int selectedType = 0;
    /**
     * Screen mode read from the "Mode" intent extra: 0 adds a device, 1 edits the selected device;
     * any other value leaves both mode-specific branches unused.
     */
    private int mode = -1;
    /**
     * Taken from DeviceListAdapter2 at creation; mode 1 needs it to be non-null, because initViews
     * and the callbacks read its UID without a check.
     */
    private DeviceInfo selectedDevice = null;

    // [View]
    private TextView modelNameView;
    private LinearLayout deviceInfoLayout;
    private LinearLayout connectionInfoLayout;
    private TextView applyView;

    // [Flag]
    public int addedDeviceCount = 0;
    /**
     * Index that iViewerLayoutEditor.addCameraLayout returns after a camera is added; it stays -1
     * otherwise and is sent back in the result extras.
     */
    public int cameraLayoutIndex = -1;

    /**
     * Parent station entries of the edited device, set only in mode 1; when the list is non-empty,
     * lockInputsForSubDevice freezes the connection fields, and applyChanges hands the list to
     * UpdateServerNameTask.
     */
    private LinkedList<DeviceInfo.ParentInfo> parentInfoList = null;
    /**
     * Set by applyChanges when the user name or password differs from the stored device;
     * UpdateServerNameCallback then checks the credentials again with a second AddServerTask.
     */
    private boolean userNameChanged = false;

    /**
     * One listener shared by the add button, the apply text and both message buttons; onClick
     * tells them apart by identity and by tag.
     */
    private iViewerAddNewCameraClickListener clickListener = new iViewerAddNewCameraClickListener();
    /**
     * Last orientation seen by onConfigurationChanged; starting at -1 means the first
     * configuration change always recomputes the margin.
     */
    private int orientation = -1;
    /**
     * The delayed warning-clearing runnable that is currently pending, kept so a newer submit can
     * cancel it before it fires.
     */
    private HideErrorBorderRunable hideErrorBorderRunable = null;

    /**
     * Turned true after a successful apply, and after the 403 and 429 apply failures; returned as
     * the "update" extra so the caller knows to refresh.
     */
    private boolean updated = false;
    /**
     * Timeout of 60 000 ms, that is 60 seconds, handed to every AddServerTask and AddCameraTask
     * started here.
     */
    private int timeoutMillis = 60000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        // The caller must supply a "Mode" extra; the rest of the screen is set up from this value.
        mode = bundle.getInt("Mode");
        selectedDevice = DeviceListAdapter2.getSelectedDevice();
        DeviceInfoList list = DeviceInfoList.load(this, Config.iviewerDeviceKey);
        // Gives -1 when no device is selected, so the view model receives no valid position in add
        // mode.
        int selectedIndex = selectedDevice == null ? -1 : list.indexOfDevice(selectedDevice.UID);

        // Mode and index must be known before binding, because the binding reads the view model's
        // observable fields right after this.
        viewModel = new iViewerAddNewCameraViewModel(this, mode, selectedIndex);

        // Initialize binding data
        binding = DataBindingUtil.setContentView(this, R.layout.ivewer_add_new_camera);
        binding.setWarning(viewModel.warning);
        binding.setMessage(viewModel.message);
        binding.setEnabledFlag(viewModel.enabled);

        // Views are looked up only after setContentView has inflated the layout, and
        // updateConnectionMargin needs connectionInfoLayout, which initViews assigns.
        initViews();
        updateConnectionMargin();
    }

    /**
     * Handles the back key: the same result extras as the "go to live view" button are returned,
     * but without "toLive", so the caller can refresh without switching screens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The key "addedDeviceList" carries the addedDeviceCount marker: 1 after a server was
            // added, 2 after a camera, 0 if nothing was added.
            Bundle bundle = new Bundle();
            bundle.putInt("addedDeviceList", addedDeviceCount);
            bundle.putInt("cameraLayoutIndex", cameraLayoutIndex);
            bundle.putBoolean("update", updated);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // When the camera group's layout list has entries, the stored device list is loaded,
        // passed through addDefaultDevice and saved again each time the screen pauses.
        if (!iViewerLayoutEditor.isLayoutListEmpty(this, Config.camerasGroupName))
        {
            DeviceInfoList list = DeviceInfoList.load(this, Config.iviewerDeviceKey);
            list.addDefaultDevice();
            DeviceInfoList.saveList(this, list, Config.iviewerDeviceKey);
        }
    }

    /**
     * Looks up every widget, sets fonts, attaches listeners and default values, and then
     * configures the form for add or edit mode; it must run before any handler that uses these
     * fields.
     */
    private void initViews()
    {
        // [Widget]
        titleView = (TextView) findViewById(R.id.titleText);
        serverRadioButton = (RadioButton) findViewById(R.id.serverButton);
        cameraRadioButton = (RadioButton) findViewById(R.id.cameraButton);
        nameEditText = (EditText) findViewById(R.id.nameEdit);
        ipEditText = (EditText) findViewById(R.id.ipEdit);
        portEditText = (EditText) findViewById(R.id.portEdit);
        userNameEditText = (EditText) findViewById(R.id.idEdit);
        passwordEditText = (EditText) findViewById(R.id.passwordEdit);
        addDeviceButton = (CenteredContentButton) findViewById(R.id.addDeviceBtn);
        httpsSwitch = (Switch) findViewById(R.id.switchHTTPS);

        addCameraLayout = (RelativeLayout) findViewById(R.id.addCameraLayout);
        animationView = (ImageView) findViewById(R.id.animationView);

        warningLayout = (RelativeLayout) findViewById(R.id.warningLayout);
        warningText = (TextView) findViewById(R.id.warningText);

        messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
        messageImage = (ImageView) findViewById(R.id.messageImage);
        messageTitle = (TextView) findViewById(R.id.messageTitle);
        messageContent = (TextView) findViewById(R.id.messageContext);
        firstMessageButton = (CenteredContentButton) findViewById(R.id.messageButton1);
        secondMessageButton = (CenteredContentButton) findViewById(R.id.messageButton2);

        // The asset font is applied first; the later Font block replaces it on most of these
        // views, but the two radio buttons keep this one because that block does not list them.
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        titleView.setTypeface(font);
        serverRadioButton.setTypeface(font);
        cameraRadioButton.setTypeface(font);
        nameEditText.setTypeface(font);
        ipEditText.setTypeface(font);
        portEditText.setTypeface(font);
        userNameEditText.setTypeface(font);
        passwordEditText.setTypeface(font);
        addDeviceButton.setTypeface(font);
        warningText.setTypeface(font);
        messageTitle.setTypeface(font);
        messageContent.setTypeface(font);
        firstMessageButton.setTypeface(font);
        secondMessageButton.setTypeface(font);

        // [Listener]
        EditTouchListener editTouchListener = new EditTouchListener();
        // All five fields share one touch listener and one focus listener; tag 0 marks a field in
        // its normal state, which these listeners read and reset.
        EditFocusChangeListener editFocusListener = new EditFocusChangeListener();

        nameEditText.setOnTouchListener(editTouchListener);
        nameEditText.setOnFocusChangeListener(editFocusListener);
        nameEditText.setTag(0);

        ipEditText.setOnTouchListener(editTouchListener);
        ipEditText.setOnFocusChangeListener(editFocusListener);
        ipEditText.setTag(0);

        portEditText.setOnTouchListener(editTouchListener);
        portEditText.setOnFocusChangeListener(editFocusListener);
        portEditText.setTag(0);

        userNameEditText.setOnTouchListener(editTouchListener);
        userNameEditText.setOnFocusChangeListener(editFocusListener);
        userNameEditText.setTag(0);

        passwordEditText.setOnTouchListener(editTouchListener);
        passwordEditText.setOnFocusChangeListener(editFocusListener);
        passwordEditText.setTag(0);
        // Only the password field submits from the keyboard here; lockInputsForSubDevice later
        // adds the same listener to the name field.
        passwordEditText.setOnEditorActionListener(new EditorActionListener());

        // Only name, IP and port are watched, so typing in the user name or password fields never
        // re-evaluates whether apply is enabled.
        nameEditText.addTextChangedListener(this);
        ipEditText.addTextChangedListener(this);
        portEditText.addTextChangedListener(this);

        // 設定點擊按鈕的行為
        addDeviceButton.setOnClickListener(clickListener);
        firstMessageButton.setOnClickListener(clickListener);
        secondMessageButton.setOnClickListener(clickListener);

        // [View]
        deviceInfoLayout = (LinearLayout) findViewById(R.id.device_info);
        connectionInfoLayout = (LinearLayout) findViewById(R.id.connection_info);
        modelNameView = (TextView) findViewById(R.id.model_name);
        applyView = (TextView) findViewById(R.id.apply);
        // The apply text view is the submit control in mode 1, where the add button is hidden; in
        // mode 0 it is hidden and the add button submits.
        applyView.setOnClickListener(clickListener);

        // 初始化
        titleView.setText(R.string.Add_devices);

        // Default port for the server type, which is the initial selectedType of 0.
        portEditText.setText("3454");

        // Switching type resets the user name and port to that type's defaults, so anything typed
        // there before is overwritten.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.serverButton)
                {
                    selectedType = 0;
                    userNameEditText.setText("admin");
                    // With HTTPS on, both types default to port 443; otherwise a server uses 3454
                    // and a camera uses 80.
                    portEditText.setText(httpsSwitch.isChecked() ? "443" : "3454");

                    serverRadioButton.setTextColor(getResources().getColor(R.color.radio_btn_text_checked));
                    cameraRadioButton.setTextColor(getResources().getColor(R.color.radio_btn_text_normal));
                }
                else
                {
                    selectedType = 1;
                    userNameEditText.setText("root");
                    portEditText.setText(httpsSwitch.isChecked() ? "443" : "80");

                    serverRadioButton.setTextColor(getResources().getColor(R.color.radio_btn_text_normal));
                    cameraRadioButton.setTextColor(getResources().getColor(R.color.radio_btn_text_checked));
                }
            }
        });

        // 選擇模式
        if (mode == 0)
        {
            // Add New Camera
            addDeviceButton.applyDefaultStyle();
            // Add mode shows no model name or apply text, so the add button is the only visible
            // submit control.
            deviceInfoLayout.setVisibility(View.GONE);
            applyView.setVisibility(View.GONE);
        }
        else if (mode == 1)
        {
            // Configuration
            selectedType = 0;
            // Edit mode only supports servers: selectedType is forced to 0 and the type radio
            // group is hidden.
            titleView.setText(this.getResources().getString(R.string.Configuration));
            radioGroup.setVisibility(View.GONE);
            addDeviceButton.setText(this.getResources().getString(R.string.Apply));
            addDeviceButton.setIcon(0);
            // Reads the stored copy of the selected device by UID; if that UID is missing from the
            // list, deviceInfo is null and the lines that follow fail.
            DeviceInfo deviceInfo = DeviceInfoList.load(this, Config.iviewerDeviceKey).findDevice(selectedDevice.UID);
            parentInfoList = deviceInfo.SubStatonID;
            // Called before the fields are filled, so a device with parent stations shows its
            // values in fields that are already disabled and greyed.
            lockInputsForSubDevice();
            nameEditText.setText(deviceInfo.Name);
            ipEditText.setText(deviceInfo.IP);
            portEditText.setText("" + deviceInfo.Port);
            userNameEditText.setText(deviceInfo.UserName);
            modelNameView.setText("" + deviceInfo.ServerModel);
            // The HTTPS port is shown only when HTTPS support is enabled in Config and the device
            // uses it; otherwise the plain port replaces the one set just above.
            if (Config.supportHttps && deviceInfo.bUseHTTPS)
            {
                httpsSwitch.setChecked(true);
                portEditText.setText("" + deviceInfo.HTTPSPort);
            }
            else
            {
                httpsSwitch.setChecked(false);
                portEditText.setText("" + deviceInfo.Port);
            }
            // The stored password is never put back into the form, so the password field starts
            // empty in edit mode.
            passwordEditText.setText("");
            addDeviceButton.setVisibility(View.GONE);
        }

        // Font
        {
            // Overrides the earlier asset font with the utility's Roboto face, and also sets it on
            // the HTTPS switch and the model name view.
            Typeface typeface = TelveliaUtil.getRobotoTypeface(this, false);
            titleView.setTypeface(typeface);
            nameEditText.setTypeface(typeface);
            ipEditText.setTypeface(typeface);
            portEditText.setTypeface(typeface);
            userNameEditText.setTypeface(typeface);
            passwordEditText.setTypeface(typeface);
            addDeviceButton.setTypeface(typeface);
            warningText.setTypeface(typeface);
            messageTitle.setTypeface(typeface);
            messageContent.setTypeface(typeface);
            httpsSwitch.setTypeface(typeface);
            firstMessageButton.setTypeface(typeface);
            secondMessageButton.setTypeface(typeface);
            modelNameView.setTypeface(typeface);
        }
    }

    /**
     * 新增裝置。
     */
    private void addDevice()
    {
        // Validates the form, locks it, and starts either AddServerTask (selectedType 0) or
        // AddCameraTask (selectedType 1); every outcome is reported later on the UI thread through
        // the matching callback.
        final Context context = this;

        // 隱藏鍵盤。
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

        // 取得使用者輸入資料並進行有效性檢查。
        final String ipAddress = ipEditText.getText().toString(); // IP
        final String hostPort = portEditText.getText().toString(); // Port
        final String userName = userNameEditText.getText().toString(); // ID
        final String password = passwordEditText.getText().toString(); // PW
        final boolean useHttps = httpsSwitch.isChecked(); // HTTPS

        // Cancelling the previous runnable stops a delayed clearWarnings from a former attempt
        // from wiping warnings that this attempt is about to show.
        if (hideErrorBorderRunable != null)
        {
            hideErrorBorderRunable.cancel();
        }

        hideErrorBorderRunable = new HideErrorBorderRunable();

        // Because of short-circuiting, isDuplicate runs only after validateInput accepted the
        // fields, so the port is parsed only then; either failure leaves the form enabled and
        // clears the warnings 3 seconds later.
        if (!viewModel.validateInput("", ipAddress, hostPort, userName, password, selectedType, useHttps) || viewModel.isDuplicate(ipAddress, Integer.valueOf(hostPort)))
        {
            // The runnable is posted on the IP field only to get the UI-thread delay; it calls
            // viewModel.clearWarnings and ignores which field it was posted on.
            ipEditText.postDelayed(hideErrorBorderRunable, 3000);
            return;
        }

        warningLayout.setVisibility(View.GONE);
        // ID&PW OK, 執行AddDeviceTask。
        showProgress(true);
        // Inputs stay disabled until a message button or stopMessageRunable enables them again,
        // which stops a second submit while the task runs.
        setInputsEnabled(false);

        // 新增裝置。
        if (selectedType == 0)
        {
            // VMS
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.UID = ipAddress + ":" + hostPort;
            deviceInfo.Name = "";
            deviceInfo.IP = ipAddress;
            deviceInfo.UserName = userName;
            deviceInfo.UserPassword = password;
            deviceInfo.Type = Config.TYPE_SERVER;
            deviceInfo.bUseHTTPS = httpsSwitch.isChecked();

            // Only one of the two port fields is filled: HTTPSPort when HTTPS is supported and on,
            // otherwise Port, matching how updateDeviceUid builds the UID later.
            if (Config.supportHttps && deviceInfo.bUseHTTPS)
            {
                deviceInfo.HTTPSPort = Integer.valueOf(hostPort);
            }
            else
            {
                deviceInfo.Port = Integer.valueOf(hostPort);
            }

            // 與Server連線。
            AddServerTask task = new AddServerTask(deviceInfo, timeoutMillis, new AddServerCallback(), 1, true, null);
            // The token is set to Config.token. The device name and Android ID from system
            // settings are sent to identify this client.
            task.setToken(Config.token);
            // Both values come from system settings and may be null on devices where the setting
            // is unset.
            task.setServerName(Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME));
            task.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

            // The empty parameter array is passed because AddServerTask takes everything it needs
            // through its constructor and setters.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        else
        {
            // Camera
            AddCameraTask task = new AddCameraTask(userName, password, timeoutMillis, new AddCameraTask.Callback()
            {
                @Override
                public void onPostExecute(int result, String params)
                {
                    // Runs on the UI thread once the camera request has finished; it always stops
                    // the animation first, before choosing the success or failure panel.
                    showProgress(false);

                    // Success needs HTTP 200 and a role that isVmsRole rejects; a 200 reply from a
                    // device with a VMS role falls to the last branch and is reported as a failed
                    // connection.
                    if (result == HttpURLConnection.HTTP_OK && !iViewerLayoutEditor.isVmsRole(params))
                    {
                        // 設定Layout畫面
                        cameraLayoutIndex = iViewerLayoutEditor.addCameraLayout(iViewerAddNewCameraActivity.this, ipAddress, Integer.valueOf(hostPort), userName, password, params, Config.camerasGroupName, useHttps);

                        messageImage.setImageResource(R.drawable.icon_success_small);
                        messageTitle.setText("");
                        messageContent.setText("");
                        firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                        firstMessageButton.setTag(202);
                        secondMessageButton.setText(getResources().getString(R.string.ADD_MORE));
                        secondMessageButton.setTag(201);
                        messageLayout.setVisibility(View.VISIBLE);

                        // 2 marks that a camera was added, unlike 1 for a server; the caller
                        // receives this value under "addedDeviceList".
                        addedDeviceCount = 2;

                        ((iViewer2Application) getApplication()).startRingEvents();
                    }
                    else if (result == HttpURLConnection.HTTP_UNAUTHORIZED)
                    {
                        // HTTP 401
                        // 帐密错误
                        messageImage.setImageResource(R.drawable.icon_warning);
                        messageTitle.setText(getResources().getString(R.string.Failed_to_add_device));
                        messageContent.setText(getResources().getString(R.string.User_name_or_password_is_incorrect));
                        firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                        firstMessageButton.setTag(202);
                        secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                        secondMessageButton.setTag(204);
                        messageLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // FAIL
                        messageImage.setImageResource(R.drawable.icon_warning);
                        messageTitle.setText(getResources().getString(R.string.Failed_to_add_device));
                        messageContent.setText(getResources().getString(R.string.Failed_to_connect_to_device));
                        firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                        firstMessageButton.setTag(202);
                        secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                        secondMessageButton.setTag(203);
                        messageLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            if (Config.supportHttps && useHttps)
            {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://" + ipAddress + ":" + hostPort + "/cgi-bin/viewer/getparam.cgi"});
            }
            else
            {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + ipAddress + ":" + hostPort + "/cgi-bin/viewer/getparam.cgi"});
            }
        }
    }

    // [新增裝置] 新增裝置的Callback。
    private class AddServerCallback implements AddServerTask.Callback
    {
        /**
         * Shared by add mode and by the verification path of applyChanges; mode decides whether
         * the result is added as a new device or replaces the selected one.
         */
        @Override
        public void onServerAdded(int result, DeviceInfo resultDeviceInfo, ArrayList<DeviceInfo> resultList)
        {
            // Both message buttons are shown first, so that a failure branch always shows them;
            // the mode 1 success branch hides them again.
            showProgress(false);
            firstMessageButton.setVisibility(View.VISIBLE);
            secondMessageButton.setVisibility(View.VISIBLE);

            if (result == HttpURLConnection.HTTP_OK)
            {
                DeviceInfoList list = DeviceInfoList.load(iViewerAddNewCameraActivity.this, Config.iviewerDeviceKey);
                // Done before the list is changed, so every later replace, update or add stores
                // the device under its rebuilt UID.
                updateDeviceUid(resultDeviceInfo);

                // Edit mode swaps the old device for the verified one: its tree is removed, the
                // list is searched again for the old UID, and any entry still there is replaced.
                if (mode == 1)
                {
                    messageImage.setImageResource(R.drawable.icon_success_small);
                    messageTitle.setText("");
                    messageContent.setText("");
                    firstMessageButton.setVisibility(View.GONE);
                    secondMessageButton.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);

                    // Edit success shows a panel with no buttons that stopMessageRunable closes
                    // after 2 seconds, enabling the inputs again.
                    stopMessageRunable stopMessageRunable = new stopMessageRunable();
                    messageLayout.postDelayed(stopMessageRunable, 2000);

                    // The old device is taken from the adapter rather than from selectedDevice,
                    // because selectedDevice is reassigned from the list on the next lines.
                    DeviceInfo oldSelectedDeviceInfo = DeviceListAdapter2.getSelectedDevice();
                    list.removeDeviceTree(iViewerAddNewCameraActivity.this, oldSelectedDeviceInfo);
                    selectedDevice = list.findDevice(oldSelectedDeviceInfo.UID);

                    // removeDeviceTree may already have dropped the entry; in that case nothing is
                    // replaced, and only updateDeviceList and replaceFavorite bring the new device
                    // into the list.
                    if (selectedDevice != null)
                    {
                        list.replaceDevice(selectedDevice.UID, resultDeviceInfo);
                    }

                    // Called before the list is saved, so the related devices returned by the
                    // server are saved in the same call.
                    TelveliaUtil.updateDeviceList(resultDeviceInfo, list, resultList);
                    list.replaceFavorite(oldSelectedDeviceInfo.UID, resultDeviceInfo);

                    DeviceInfoList.saveList(iViewerAddNewCameraActivity.this, list, Config.iviewerDeviceKey);
                    DeviceListAdapter2.setSelectedDevice(resultDeviceInfo);
                    userNameChanged = false;
                    updated = true;
                }
                else
                {
                    messageImage.setImageResource(R.drawable.icon_success_small);
                    messageTitle.setText("");
                    messageContent.setText("");
                    firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                    firstMessageButton.setTag(202);
                    secondMessageButton.setText(getResources().getString(R.string.ADD_MORE));
                    secondMessageButton.setTag(201);
                    messageLayout.setVisibility(View.VISIBLE);

                    // Add mode runs updateDeviceList with the returned related devices before
                    // addDevice appends the server itself, and then saves once.
                    TelveliaUtil.updateDeviceList(resultDeviceInfo, list, resultList);
                    list.addDevice(resultDeviceInfo);
                    DeviceInfoList.saveList(iViewerAddNewCameraActivity.this, list, Config.iviewerDeviceKey);
                }

                // Set in both modes after HTTP 200, so the caller sees 1 even when a device was
                // only edited.
                addedDeviceCount = 1;
            }
            else if (result == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
                // 帐密错误
                messageImage.setImageResource(R.drawable.icon_warning);
                // Every failure panel sets a tag on the second button that onClick reads: 401
                // gives 204, 403 gives 205, 429 gives 206 and any other result gives 203.
                messageTitle.setText(mode == 1 ? getResources().getString(R.string.Failed_to_apply) : getResources().getString(R.string.Failed_to_add_device));
                messageContent.setText(getResources().getString(R.string.User_name_or_password_is_incorrect));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(204);
                messageLayout.setVisibility(View.VISIBLE);
            }
            else if (result == HttpURLConnection.HTTP_FORBIDDEN)
            {
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(mode == 1 ? getResources().getString(R.string.Failed_to_apply) : getResources().getString(R.string.Failed_to_add_device));
                messageContent.setText(getResources().getString(R.string.The_account_is_locked));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(205);
                messageLayout.setVisibility(View.VISIBLE);
            }
            else if (result == 429)
            {
                // 最多连线数超过上限
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(mode == 1 ? getResources().getString(R.string.Failed_to_apply) : getResources().getString(R.string.Failed_to_add_device));
                messageContent.setText(getResources().getString(R.string.Maximum_5_sessions_are_reached));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(206);
                messageLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                // FAIL
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(mode == 1 ? getResources().getString(R.string.Failed_to_apply) : getResources().getString(R.string.Failed_to_add_device));
                messageContent.setText(getResources().getString(R.string.Failed_to_connect_to_device));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(203);
                messageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the connection block's top margin to 56 dp in edit mode, which shows the device info
     * block, and to 24 dp in add mode; other modes keep the margin from the layout.
     */
    private void updateConnectionMargin()
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) connectionInfoLayout.getLayoutParams();

        if (mode == 1)
        {
            layoutParams.topMargin = (int) TelveliaUtil.dpToPx(56, this);
        }
        else if (mode == 0)
        {
            layoutParams.topMargin = (int) TelveliaUtil.dpToPx(24, this);
        }

        connectionInfoLayout.setLayoutParams(layoutParams);
    }

    private void updateDeviceUid(DeviceInfo deviceInfo)
    {
        // Server
        if (deviceInfo.SubStatonID != null)
        {
            return;
        }

        deviceInfo.UID = deviceInfo.bUseHTTPS ? deviceInfo.IP + ":" + deviceInfo.HTTPSPort : deviceInfo.IP + ":" + deviceInfo.Port;
    }

    /**
     * Turns the type buttons, all five fields, the add button and the HTTPS switch on or off
     * together; the apply text view is not included.
     */
    private void setInputsEnabled(boolean enabled)
    {
        serverRadioButton.setEnabled(enabled);
        cameraRadioButton.setEnabled(enabled);
        nameEditText.setEnabled(enabled);
        ipEditText.setEnabled(enabled);
        portEditText.setEnabled(enabled);
        userNameEditText.setEnabled(enabled);
        passwordEditText.setEnabled(enabled);
        addDeviceButton.setEnabled(enabled);
        httpsSwitch.setEnabled(enabled);
    }

    // [UI] 按鈕.Tag對應的行為。
    private class iViewerAddNewCameraClickListener implements View.OnClickListener
    {
        /**
         * The message buttons act on the tag set by the callback that filled the panel, so a
         * callback must set the tag before it makes the panel visible.
         */
        @Override
        public void onClick(final View v)
        {
            // The add button and the apply text both submit; mode picks adding or applying, and
            // any other mode does nothing.
            if (v.equals(addDeviceButton) || v.equals(applyView))
            {
                if (mode == 0)
                {
                    addDevice();
                }
                else if (mode == 1)
                {
                    applyChanges();
                }
            }
            else if (v.equals(firstMessageButton))
            {
                // Only tag 202 is handled; it returns the result extras with "toLive" set and
                // finishes the activity.
                if ((Integer) v.getTag() == 202)
                {
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("toLive", true);
                    mBundle.putInt("addedDeviceList", addedDeviceCount);
                    mBundle.putInt("cameraLayoutIndex", cameraLayoutIndex);
                    mBundle.putBoolean("update", updated);

                    Intent mIntent = new Intent();
                    mIntent.putExtras(mBundle);
                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                }

                setInputsEnabled(true);
            }
            else if (v.equals(secondMessageButton))
            {
                // Tag 204 (wrong credentials) hides the warnings now and clears them one second
                // later; 205 and 206 hide and clear them at once; 201 and 203 only close the
                // panel.
                if ((Integer) v.getTag() == 204)
                {
                    if (hideErrorBorderRunable != null)
                    {
                        hideErrorBorderRunable.cancel();
                    }

                    hideErrorBorderRunable = new HideErrorBorderRunable();

                    viewModel.hideWarnings();
                    userNameEditText.postDelayed(hideErrorBorderRunable, 1000);
                }
                else if ((Integer) v.getTag() == 205 || (Integer) v.getTag() == 206)
                {
                    if (hideErrorBorderRunable != null)
                    {
                        hideErrorBorderRunable.cancel();
                    }

                    viewModel.hideWarnings();
                    viewModel.clearWarnings();
                }

                // Every tag ends by closing the panel and enabling the inputs;
                // lockInputsForSubDevice must come after setInputsEnabled, or a sub-device's
                // connection fields would become editable.
                messageLayout.setVisibility(View.GONE);
                setInputsEnabled(true);
                lockInputsForSubDevice();
            }
        }
    }

    /**
     * A delayed call to viewModel.clearWarnings that can be switched off; it is posted with
     * postDelayed and only marked cancelled, so a stale instance still runs but returns early.
     */
    private class HideErrorBorderRunable implements Runnable
    {
        /**
         * Read by run on the UI thread; it is written only from UI-thread handlers, so no
         * synchronisation is used.
         */
        private boolean cancelled = false;

        public void cancel()
        {
            cancelled = true;
        }

        @Override
        public void run()
        {
            if (cancelled)
            {
                return;
            }

            viewModel.clearWarnings();
        }
    }

    /**
     * 編輯輸入方塊的Listener
     */
    private class EditorActionListener implements TextView.OnEditorActionListener
    {
        /**
         * Submits from the keyboard's send action, or from a hardware Enter key that arrives as
         * IME_NULL; returning true consumes the event.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // With IME_NULL the event is read for its key code, so this branch expects a non-null
            // KeyEvent.
            if ((actionId == EditorInfo.IME_ACTION_SEND) || ((actionId == EditorInfo.IME_NULL) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
            {
                if (mode == 0)
                {
                    addDevice();
                }
                else if (mode == 1)
                {
                    applyChanges();
                }

                return true;
            }

            return false;
        }
    }

    /**
     * @desc 處理輸入方塊的點擊動作
     */
    private class EditTouchListener implements View.OnTouchListener
    {
        /**
         * On each touch-down the field gets the focused background and is marked normal again with
         * tag 0; a non-zero tag before that makes the warning layout invisible.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // 點選的輸入方塊
            EditText currEditText = (EditText) v;

            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                if ((Integer) v.getTag() != 0)
                {
                    warningLayout.setVisibility(View.INVISIBLE);
                }

                currEditText.setBackgroundResource(R.drawable.edittext_focus);
                currEditText.setTag(0);
            }

            // Returning false lets the EditText handle the touch as well, so the cursor and
            // keyboard still work.
            return false;
        }
    }

    /**
     * @desc 處理輸入方塊的焦點改變
     */
    private class EditFocusChangeListener implements View.OnFocusChangeListener
    {
        /**
         * Gaining focus works like touching a field; losing focus gives the normal background back
         * only when the tag is still 0, so a field with a non-zero tag keeps the background it
         * has.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            EditText currEditText = (EditText) v;

            if (hasFocus)
            {
                if ((Integer) v.getTag() != 0)
                {
                    warningLayout.setVisibility(View.INVISIBLE);
                }

                currEditText.setBackgroundResource(R.drawable.edittext_focus);
                currEditText.setTag(0);
            }
            else
            {
                if ((Integer) v.getTag() == 0)
                {
                    currEditText.setBackgroundResource(R.drawable.edittext_normal);
                }
            }
        }
    }

    //新增裝置時Loading圖示動畫
    private void showProgress(final boolean show)
    {
        // The loading image depends on mode and type: server and camera images in add mode, a
        // configuration image in any other mode.
        if (show)
        {
            if (mode == 0)
            {
                if (selectedType == 0)
                {
                    animationView.setImageResource(R.drawable.add_layout_server); // 選VMS
                }
                else
                {
                    animationView.setImageResource(R.drawable.add_layout_camera); // 選IPCAM
                }
            }
            else
            {
                animationView.setImageResource(R.drawable.add_layout_configuration);
            }

            addCameraLayout.setVisibility(View.VISIBLE);
            // The cast requires each of these drawables to be an animation; the panel is shown
            // before start so the first frame is visible.
            AnimationDrawable drawableObj = (AnimationDrawable) animationView.getDrawable();
            drawableObj.start();
        }
        else
        {
            addCameraLayout.setVisibility(View.GONE);
            // Stops whatever animation the view holds, so it relies on a preceding
            // showProgress(true) having set an AnimationDrawable.
            AnimationDrawable drawableObj = (AnimationDrawable) animationView.getDrawable();
            drawableObj.stop();
        }
    }

    /**
     * 儲存修改。
     */
    private void applyChanges()
    {
        // 隱藏鍵盤。
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

        // 取得使用者輸入資料並進行有效性檢查。
        String name = nameEditText.getText().toString(); // 名稱
        // Apply always validates as a server (type 0) and, unlike addDevice, includes the name.
        final String ipAddress = ipEditText.getText().toString(); // IP
        final String hostPort = portEditText.getText().toString(); // Port
        final String userName = userNameEditText.getText().toString(); // ID
        final String password = passwordEditText.getText().toString(); // PW
        final boolean useHttps = httpsSwitch.isChecked(); // HTTPS

        // 移除時間差
        if (hideErrorBorderRunable != null)
        {
            hideErrorBorderRunable.cancel();
        }

        hideErrorBorderRunable = new HideErrorBorderRunable();

        if (!viewModel.validateInput(name, ipAddress, hostPort, userName, password, 0, useHttps))
        {
            ipEditText.postDelayed(hideErrorBorderRunable, 3000);
            return;
        }

        // Decides whether the new settings need a new login through AddServerTask or only an
        // UpdateServerNameTask.
        boolean needsVerification = false;
        DeviceInfo oldSelectedDeviceInfo = DeviceListAdapter2.getSelectedDevice();

        // Verification is needed when the IP changed, or when the user name changed and the name
        // did not; for example, with the IP kept, user "admin" changed to "root" and the name
        // kept, the first branch is taken and userNameChanged becomes true.
        if (!oldSelectedDeviceInfo.IP.equals(ipAddress) || (!oldSelectedDeviceInfo.UserName.equals(userName) && oldSelectedDeviceInfo.Name.equals(name)))
        {
            needsVerification = true;
            // A rename together with a new user name skips this branch; the port and HTTPS checks
            // below may still require verification.
            userNameChanged = oldSelectedDeviceInfo.UserName.equals(userName) ? false : true;
        }
        else if (oldSelectedDeviceInfo.bUseHTTPS != useHttps)
        {
            // http or https change
            needsVerification = true;
        }
        else if (Config.supportHttps && useHttps)
        {
            // Ports are compared with the field for the protocol in use, so an edit to the other
            // protocol's port is never seen here.
            if (oldSelectedDeviceInfo.HTTPSPort != Integer.valueOf(hostPort))
            {
                // https port change
                needsVerification = true;
            }
        }
        else
        {
            if (oldSelectedDeviceInfo.Port != Integer.valueOf(hostPort))
            {
                // http port change
                needsVerification = true;
            }
        }

        // The form is locked before either branch, so the duplicate check below has to undo the
        // lock and the animation itself.
        warningLayout.setVisibility(View.GONE);
        showProgress(true);
        setInputsEnabled(false);

        // ID&PW OK, 執行AddDeviceTask。
        if (needsVerification)
        {
            // Built the same way as in addDevice, so AddServerCallback in mode 1 replaces the
            // selected device with the verified result.
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.UID = ipAddress + ":" + hostPort;
            deviceInfo.Name = "";
            deviceInfo.IP = ipAddress;
            deviceInfo.UserName = userName;
            deviceInfo.UserPassword = password;
            deviceInfo.Type = Config.TYPE_SERVER;
            deviceInfo.bUseHTTPS = httpsSwitch.isChecked();

            if (Config.supportHttps && deviceInfo.bUseHTTPS)
            {
                deviceInfo.HTTPSPort = Integer.valueOf(hostPort);
            }
            else
            {
                deviceInfo.Port = Integer.valueOf(hostPort);
            }

            // 與Server連線。
            AddServerTask task = new AddServerTask(deviceInfo, timeoutMillis, new AddServerCallback(), 1, true, null);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        else
        {
            // Only the path without a new login checks for a duplicate address; a hit undoes the
            // lock and clears the warnings 3 seconds later.
            if (viewModel.isDuplicate(ipAddress, Integer.valueOf(hostPort)))
            {
                showProgress(false);
                setInputsEnabled(true);
                ipEditText.postDelayed(hideErrorBorderRunable, 3000);
                return;
            }

            // The user name is compared without case here but with case above; with the IP, name
            // and port unchanged, "Admin" changed to "admin" sets this flag only if the password
            // differs.
            if (!oldSelectedDeviceInfo.UserName.equalsIgnoreCase(userName) || !oldSelectedDeviceInfo.UserPassword.equals(password))
            {
                userNameChanged = true;
            }

            // The edits are written into the object that getSelectedDevice returned, before the
            // task runs and whatever its result.
            oldSelectedDeviceInfo.Name = name;
            oldSelectedDeviceInfo.IP = ipAddress;
            oldSelectedDeviceInfo.UserName = userName;
            oldSelectedDeviceInfo.UserPassword = password;
            oldSelectedDeviceInfo.Type = Config.TYPE_SERVER;
            oldSelectedDeviceInfo.bUseHTTPS = httpsSwitch.isChecked();

            if (Config.supportHttps && oldSelectedDeviceInfo.bUseHTTPS)
            {
                oldSelectedDeviceInfo.HTTPSPort = Integer.valueOf(hostPort);
            }
            else
            {
                oldSelectedDeviceInfo.Port = Integer.valueOf(hostPort);
            }

            // UpdateServerNameTask gets the edited device and the parent station list; its result
            // goes to UpdateServerNameCallback.
            UpdateServerNameTask task = new UpdateServerNameTask(oldSelectedDeviceInfo, "", new UpdateServerNameCallback(), parentInfoList);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    // [套用修改] 套用修改的Callback。
    private class UpdateServerNameCallback implements UpdateServerNameTask.Callback
    {
        /**
         * Maps the rename result to storage and to a message panel; the failure tags follow
         * AddServerCallback, with 501 and 901 also giving tag 203.
         */
        @Override
        public void onResult(int result, DeviceInfo resultDeviceInfo, boolean isVMSShortcut)
        {
            showProgress(false);

            if (result == HttpURLConnection.HTTP_OK)
            {
                // When credentials changed, the renamed device must log in again before it is
                // saved, so a second AddServerTask runs with the device's own SubStatonID.
                if (userNameChanged)
                {
                    showProgress(true);
                    AddServerTask task = new AddServerTask(resultDeviceInfo, timeoutMillis, new AddServerTask.Callback()
                    {
                        @Override
                        public void onServerAdded(int result, DeviceInfo resultDeviceInfo, ArrayList<DeviceInfo> resultList)
                        {
                            showProgress(false);

                            // A failed login shows the apply error and saves nothing; 401 gets tag
                            // 204 and any other code 203.
                            if (result != HttpURLConnection.HTTP_OK)
                            {
                                messageImage.setImageResource(R.drawable.icon_warning);
                                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                                messageContent.setText(getResources().getString(result == HttpURLConnection.HTTP_UNAUTHORIZED ? R.string.User_name_or_password_is_incorrect : R.string.Failed_to_connect_to_device));
                                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                                firstMessageButton.setTag(202);
                                firstMessageButton.setVisibility(View.VISIBLE);
                                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                                secondMessageButton.setTag(result == HttpURLConnection.HTTP_UNAUTHORIZED ? 204 : 203);
                                secondMessageButton.setVisibility(View.VISIBLE);
                                messageLayout.setVisibility(View.VISIBLE);
                                return;
                            }

                            // Saved under the old selectedDevice UID, so the verified device takes
                            // the place of the entry that was edited.
                            DeviceInfoList list = DeviceInfoList.load(iViewerAddNewCameraActivity.this, Config.iviewerDeviceKey);
                            TelveliaUtil.updateDeviceList(resultDeviceInfo, list, resultList);
                            list.replaceDevice(selectedDevice.UID, resultDeviceInfo);
                            DeviceInfoList.saveList(iViewerAddNewCameraActivity.this, list, Config.iviewerDeviceKey);

                            messageImage.setImageResource(R.drawable.icon_success_small);
                            messageTitle.setText("");
                            messageContent.setText("");
                            firstMessageButton.setVisibility(View.GONE);
                            secondMessageButton.setVisibility(View.GONE);
                            messageLayout.setVisibility(View.VISIBLE);

                            stopMessageRunable stopMessageRunable = new stopMessageRunable();
                            messageLayout.postDelayed(stopMessageRunable, 2000);
                            updated = true;
                        }
                    }, 1, true, resultDeviceInfo.SubStatonID);

                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
                else
                {
                    // Without changed credentials the result is stored directly, with bUpdate set
                    // and the parent name refreshed through updateParentName.
                    resultDeviceInfo.bUpdate = true;
                    DeviceInfoList list = DeviceInfoList.load(iViewerAddNewCameraActivity.this, Config.iviewerDeviceKey);
                    list.replaceDevice(selectedDevice.UID, resultDeviceInfo);
                    list.updateParentName(iViewerAddNewCameraActivity.this, resultDeviceInfo);
                    DeviceInfoList.saveList(iViewerAddNewCameraActivity.this, list, Config.iviewerDeviceKey);

                    messageImage.setImageResource(R.drawable.icon_success_small);
                    messageTitle.setText("");
                    messageContent.setText("");
                    firstMessageButton.setVisibility(View.GONE);
                    secondMessageButton.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);

                    stopMessageRunable stopMessageRunable = new stopMessageRunable();
                    messageLayout.postDelayed(stopMessageRunable, 2000);
                    updated = true;
                }
            }
            else if (result == HttpURLConnection.HTTP_MULT_CHOICE)
            {
                // HTTP 300 saves the returned device in every case; the panel then shows success
                // only when credentials did not change.
                DeviceInfoList list = DeviceInfoList.load(iViewerAddNewCameraActivity.this, Config.iviewerDeviceKey);
                list.replaceDevice(selectedDevice.UID, resultDeviceInfo);
                DeviceInfoList.saveList(iViewerAddNewCameraActivity.this, list, Config.iviewerDeviceKey);

                if (!userNameChanged)
                {
                    messageImage.setImageResource(R.drawable.icon_success_small);
                    messageTitle.setText("");
                    messageContent.setText("");
                    firstMessageButton.setVisibility(View.GONE);
                    secondMessageButton.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);

                    stopMessageRunable stopMessageRunable = new stopMessageRunable();
                    messageLayout.postDelayed(stopMessageRunable, 2000);
                }
                else
                {
                    messageImage.setImageResource(R.drawable.icon_warning);
                    messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                    messageContent.setText(getResources().getString(R.string.This_device_doesnt_support_renaming));
                    firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                    firstMessageButton.setTag(202);
                    firstMessageButton.setVisibility(View.VISIBLE);
                    secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                    secondMessageButton.setTag(203);
                    secondMessageButton.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.VISIBLE);
                }
            }
            else if (result == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
                // 帐密错误
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContent.setText(getResources().getString(R.string.User_name_or_password_is_incorrect));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                firstMessageButton.setVisibility(View.VISIBLE);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(204);
                secondMessageButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
            else if (result == HttpURLConnection.HTTP_FORBIDDEN)
            {
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContent.setText(getResources().getString(R.string.Obtain_authorization_before_editing_device_name_));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                firstMessageButton.setVisibility(View.VISIBLE);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(205);
                secondMessageButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
                // 403 and 429 still set updated, so the caller refreshes after a rejected apply.
                updated = true;
            }
            else if (result == 429)
            {
                // 最多连线数超过上限（5路）
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContent.setText(getResources().getString(R.string.Maximum_5_sessions_are_reached));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                firstMessageButton.setVisibility(View.VISIBLE);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(206);
                secondMessageButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
                updated = true;
            }
            else if (result == HttpURLConnection.HTTP_NOT_IMPLEMENTED)
            {
                // HTTP 501 is shown with the message that the station name must stay under 64
                // characters.
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContent.setText(getResources().getString(R.string.The_station_name_should_under_64_characters));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                firstMessageButton.setVisibility(View.VISIBLE);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(203);
                secondMessageButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
            else if (result == 901)
            {
                // Code 901 is shown with the "operation is not supported" message and tag 203.
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContent.setText(getResources().getString(R.string.Operation_is_not_supported));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                firstMessageButton.setVisibility(View.VISIBLE);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(203);
                secondMessageButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContent.setText(getResources().getString(R.string.Failed_to_connect_to_device));
                firstMessageButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
                firstMessageButton.setTag(202);
                firstMessageButton.setVisibility(View.VISIBLE);
                secondMessageButton.setText(getResources().getString(R.string.TRY_AGAIN));
                secondMessageButton.setTag(203);
                secondMessageButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes a buttonless success panel after its delay; if a button has closed it first, the
     * visibility check makes this a no-op.
     */
    private class stopMessageRunable implements Runnable
    {
        @Override
        public void run()
        {
            if (messageLayout.getVisibility() == View.VISIBLE)
            {
                messageLayout.setVisibility(View.GONE);
                setInputsEnabled(true);
                lockInputsForSubDevice();
            }
        }
    }

    /**
     * Disables and greys the IP, port, user name and HTTPS controls when the device has parent
     * stations, and makes the name field's send action submit.
     */
    private void lockInputsForSubDevice()
    {
        DeviceInfoList.load(this, Config.iviewerDeviceKey);

        // parentInfoList is assigned only in edit mode, so in add mode and for devices without
        // parents nothing is locked.
        if (parentInfoList == null || parentInfoList.size() == 0)
        {
            return;
        }

        ipEditText.setEnabled(false);
        ipEditText.setTextColor(getResources().getColor(R.color.edittext_text_disable));
        portEditText.setEnabled(false);
        portEditText.setTextColor(getResources().getColor(R.color.edittext_text_disable));
        userNameEditText.setEnabled(false);
        userNameEditText.setTextColor(getResources().getColor(R.color.edittext_text_disable));
        httpsSwitch.setEnabled(false);
        httpsSwitch.setAlpha(0.3F);

        nameEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        nameEditText.setOnEditorActionListener(new EditorActionListener());
        // Sets the view model's enabled flag, which the binding from onCreate pushes to the
        // layout.
        viewModel.enabled.set(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Apply is enabled only when the edited text and the name, IP and port fields are all
        // non-empty; for example, clearing the port disables it, and any typed name, IP and port
        // enable it.
        boolean enabled = s.length() != 0 && !nameEditText.getText().toString().isEmpty() && !ipEditText.getText().toString().isEmpty() && !portEditText.getText().toString().isEmpty();
        applyView.setEnabled(enabled);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    /**
     * Only a real orientation change recomputes the margin; the margin depends on mode, not on
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (orientation != newConfig.orientation)
        {
            orientation = newConfig.orientation;
            updateConnectionMargin();
        }

        super.onConfigurationChanged(newConfig);
    }
}
