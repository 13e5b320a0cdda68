/*
 * Edits the stored connection settings of one camera entry (name, address, port, user, password
 * and HTTPS) and pushes the name change to the device. applySettings checks the input locally and
 * rejects an address and port that another entry already uses. It then runs AddCameraTask against
 * the device's getparam.cgi. UpdateParamCallback saves the new settings into the camera group and
 * the favorites. If the name differs, it starts SetCameraTask, and UpdateNameCallback stores the
 * result. layoutIndex selects the entry throughout, and the inputs stay disabled from the start of
 * a request until a result panel is dismissed.
 */
package telvelia.ivewer.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.app.iViewer2Application;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.view.CenteredContentButton;

import java.util.ArrayList;

import telvelia.ezconnect.app.databinding.GeneralSettingsBinding;
import telvelia.iviewer2.app.R;

/**
 * Serves as the click listener for the Apply button and both buttons of the result panel.
 */
public class GeneralSettings extends Activity implements View.OnClickListener
{
    /**
     * Stays -1 unless the intent carries "LayoutIndex". initViews, applySettings and both
     * callbacks use it as the index into the cameras group.
     */
    private int layoutIndex = -1;
    private DeviceInfo deviceInfo;
    private String groupName;

    private TextView modelText;
    private EditText nameInput;
    private EditText ipInput;
    private EditText portInput;
    private EditText userInput;
    private EditText passwordInput;
    private Switch httpsSwitch;

    private TextView applyButton;
    /**
     * warningLayout and warningText form the inline validation banner. messageLayout and the views
     * after it form the result panel shown once a device request ends.
     */
    private RelativeLayout warningLayout = null;
    private TextView warningText = null;
    private RelativeLayout messageLayout = null;
    private ImageView messageImage = null;
    private TextView messageTitle = null;
    private TextView messageContext = null;
    private CenteredContentButton messageButton1 = null, messageButton2 = null;
    /**
     * addCameraLayout is the progress overlay, and animationView holds its frame animation.
     */
    private RelativeLayout addCameraLayout = null;
    private ImageView animationView = null;
    /**
     * A new runnable is made for each attempt and the previous one is cancelled, so a delayed
     * reset from an older attempt becomes a no-op.
     */
    private HideErrorBorderRunable hideBorderRunable = null;
    /**
     * A single watcher instance is shared by the name, address and port inputs.
     */
    private TextChangeListener textChangeListener = new TextChangeListener();

    /**
     * Views in the layout that use the setTypeface attribute get TelveliaUtil's Roboto typeface.
     * ins is the activity, passed in through bind.setSettings.
     */
    @BindingAdapter("setTypeface")
    public static void applyTypeface(View view, GeneralSettings ins) {
        // EditText and Switch extend TextView, so the first branch handles them. Every branch
        // applies the same typeface, so the branch order does not change the result.
        if(view instanceof TextView) {
            ((TextView) view).setTypeface(TelveliaUtil.getRobotoTypeface(ins, false));
        }
        else if(view instanceof EditText) {
            ((EditText) view).setTypeface(TelveliaUtil.getRobotoTypeface(ins, false));
        }
        else if(view instanceof Switch) {
            ((Switch) view).setTypeface(TelveliaUtil.getRobotoTypeface(ins, false));
        }
        else if(view instanceof CenteredContentButton) {
            ((CenteredContentButton) view).setTypeface(TelveliaUtil.getRobotoTypeface(ins, false));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout. setSettings passes this activity in as the variable
        // that the setTypeface adapter receives.
        GeneralSettingsBinding bind = DataBindingUtil.setContentView(this, R.layout.general_settings);
        bind.setSettings(this);
        bind.lblCameraSettings.setText(R.string.general_settings);

        Bundle extras = getIntent().getExtras();
        // Each extra is optional. A missing "LayoutIndex" leaves the index at -1.
        if (extras != null) {
            if(extras.containsKey("LayoutIndex")) this.layoutIndex = extras.getInt("LayoutIndex");
            if(extras.containsKey("GroupName")) this.groupName = extras.getString("GroupName");
            if(extras.containsKey("DeviceInfo")) this.deviceInfo = (DeviceInfo)extras.getSerializable("DeviceInfo");
        }

        // This must run after setContentView, because initViews looks up views by id.
        initViews();
    }

    private void initViews()
    {
        modelText = (TextView)findViewById(R.id.model);

        nameInput = (EditText)findViewById(R.id.name);
        ipInput = (EditText)findViewById(R.id.ip);
        portInput = (EditText)findViewById(R.id.port);
        userInput = (EditText)findViewById(R.id.userName);
        passwordInput = (EditText)findViewById(R.id.password);
        httpsSwitch = (Switch)findViewById(R.id.switchHTTPS);

        applyButton = (TextView)findViewById(R.id.apply);
        applyButton.setOnClickListener(this);

        // Prefills the form from the stored entry at layoutIndex in the cameras group.
        LayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, Config.camerasGroupName);
        modelText.setText(layoutInfo.ModelName);
        nameInput.setText(layoutInfo.HostName.isEmpty()? "Unknown" : layoutInfo.HostName);
        ipInput.setText(layoutInfo.CameraIP);
        userInput.setText(layoutInfo.CameraUserName);
        // The HTTPS port is shown only when the config supports HTTPS and the entry uses it.
        // Otherwise the plain port is shown, so the switch state and the port value always agree.
        if(Config.httpsSupported&&layoutInfo.bUseHTTPS) {
            httpsSwitch.setChecked(true);
            portInput.setText(layoutInfo.CameraHTTPSPort+"");
        }
        else {
            httpsSwitch.setChecked(false);
            portInput.setText(layoutInfo.CameraPort+"");
        }

        // The Send action on the password keyboard acts like Apply. Returning true consumes the
        // action, and any other action falls through to the default handling.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    applySettings();
                    return true;
                }
                return false;
            }
        });

        warningLayout = (RelativeLayout)findViewById(R.id.warningLayout);
        warningText = (TextView)findViewById(R.id.warningText);

        messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
        messageImage = (ImageView)findViewById(R.id.messageImage);
        messageTitle = (TextView)findViewById(R.id.messageTitle);
        messageContext = (TextView)findViewById(R.id.messageContext);
        messageButton1 = (CenteredContentButton)findViewById(R.id.messageButton1);
        messageButton2 = (CenteredContentButton)findViewById(R.id.messageButton2);
        messageButton1.setOnClickListener(this);
        messageButton2.setOnClickListener(this);

        addCameraLayout = (RelativeLayout)findViewById(R.id.addCameraLayout);
        animationView = (ImageView)findViewById(R.id.animationView);

        // User and password are not watched, so Apply can be enabled while they are empty.
        nameInput.addTextChangedListener(textChangeListener);
        ipInput.addTextChangedListener(textChangeListener);
        portInput.addTextChangedListener(textChangeListener);

        // Fixes the title width at 180dp. onConfigurationChanged applies the same width again.
        TelveliaUtil.setViewWidthDp(this, findViewById(R.id.title), 180);
    }

    /**
     * Disables every input and the Apply button while a request runs. The callbacks read the
     * values back from these fields, so locking them keeps those values equal to the ones that
     * were validated.
     */
    private void setFieldsEnabled(boolean isEnabled)
    {
        nameInput.setEnabled(isEnabled);
        ipInput.setEnabled(isEnabled);
        portInput.setEnabled(isEnabled);
        userInput.setEnabled(isEnabled);
        passwordInput.setEnabled(isEnabled);
        applyButton.setEnabled(isEnabled);
        httpsSwitch.setEnabled(isEnabled);
    }

    private void setProgressVisible(boolean isVisible)
    {
        // The drawable must be an AnimationDrawable, or the cast throws ClassCastException.
        if(isVisible) {
            addCameraLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable)animationView.getDrawable()).start();
        }
        else {
            addCameraLayout.setVisibility(View.GONE);
            ((AnimationDrawable)animationView.getDrawable()).stop();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tells the three buttons apart by the view that was clicked. The result panel buttons
        // carry tags that the callbacks set.
        if(v.equals(applyButton)) {
            applySettings();
        }
        else if(v.equals(messageButton1)) {
            // Tag 202 marks Go Back, which finishes the activity.
            int value = (Integer)v.getTag();
            if(value == 202) finish();
            setFieldsEnabled(true);
        }
        else if(v.equals(messageButton2)) {
            int value = (Integer)v.getTag();
            // Tag 204 is set only after a 401 result. Try Again then outlines the user and
            // password fields for one second. Tag 203, set after a connection failure, only closes
            // the panel.
            if(value == 204) {
                if(hideBorderRunable != null) hideBorderRunable.cancel();
                hideBorderRunable = new HideErrorBorderRunable();
                userInput.setBackgroundResource(R.drawable.edittext_error);
                passwordInput.setBackgroundResource(R.drawable.edittext_error);
                userInput.postDelayed(hideBorderRunable, 1000);
            }
            messageLayout.setVisibility(View.GONE);
            setFieldsEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Runs only when the activity handles the change itself instead of being recreated. It
        // reapplies the 180dp title width.
        TelveliaUtil.setViewWidthDp(this, findViewById(R.id.title), 180);
        super.onConfigurationChanged(newConfig);
    }

    private void applySettings()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard attached to this window before checking the input.
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

        String name = nameInput.getText().toString();
        String ip = ipInput.getText().toString();
        String user = userInput.getText().toString();
        String password = passwordInput.getText().toString();
        boolean isHttps = httpsSwitch.isChecked();
        // The earlier runnable is cancelled so its pending reset cannot clear the borders that
        // this attempt's showError is about to set.
        if(hideBorderRunable != null) hideBorderRunable.cancel();
        hideBorderRunable = new HideErrorBorderRunable();

        // The checks run in order: name, address, port, then duplicate device. The first failure
        // shows its message and returns, so only one error is reported per attempt.
        if(name.equalsIgnoreCase("")) {
            showError(R.string.Camera_name_is_empty, nameInput);
            return;
        }
        if(!TelveliaUtil.isValidUrl(ip)) {
            showError(R.string.Address_format_is_incorrect, ipInput);
            return;
        }
        // An empty port field becomes 0, which fails both range checks below.
        int port = portInput.getText().toString().isEmpty()? 0 :Integer.valueOf(portInput.getText().toString());
        // With HTTPS, 443 and 1025 to 65535 pass, so 8443 is accepted and 1024 is rejected.
        // Without HTTPS, 80 and the same high range pass, so 443 is rejected.
        if (Config.httpsSupported && httpsSwitch.isChecked()){
            if (!(port == 443 || (1025 <= port && port <= 65535))) {
                showError(R.string.Please_input_the_port_value_including_443_or_any_number_from_1025_to_65535, portInput);
                return;
            }
        }
        else{
            if (!(port == 80 || (1025 <= port && port <= 65535))) {
                showError(R.string.Please_input_the_port_value_including_80_or_any_number_from_1025_to_65535, portInput);
                return;
            }
        }

        // sites lists the indices that belong to the device being edited. For a single-input entry
        // that is just this index. Otherwise it is what findIndicesByAddress returns, so the
        // device's own channels never count as a clash.
        LayoutInfo layout = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, Config.camerasGroupName);
        LayoutInfoList group = iViewerLayoutEditor.loadLayoutList(this, Config.camerasGroupName);
        ArrayList<Integer> sites;
        if(layout.NVideoIn == 1){
            sites = new ArrayList<>();
            sites.add(layoutIndex);
        }
        else
            sites = iViewerLayoutEditor.findIndicesByAddress(this, layout, Config.camerasGroupName);
        boolean isUsed = false;
        // Another entry clashes only when it has the same address (ignoring case) and the same
        // port under the same scheme. For example, an HTTP entry on port 8080 does not block an
        // HTTPS edit on port 8080, because bUseHTTPS differs.
        for(int i= 0; i<group.getList().size(); i++) {
            boolean flag = false;
            for(int j = 0; j < sites.size(); j++){
                if (i== sites.get(j)){
                    flag = true;
                    break;
                }
            }

            if(flag) continue; // skip processing the same device

            // layout is reused as the loop variable, and empty slots in the group are skipped.
            layout = group.getList().get(i);
            if(layout != null) {
                if(Config.httpsSupported&&isHttps){
                    if (ip.equalsIgnoreCase(layout.CameraIP) && port == layout.CameraHTTPSPort && layout.bUseHTTPS){
                        isUsed = true;
                        break;
                    }
                }
                else{
                    if (ip.equalsIgnoreCase(layout.CameraIP) && port == layout.CameraPort && !layout.bUseHTTPS){
                        isUsed = true;
                        break;
                    }
                }
            }
        }
        if(isUsed) {
            // Both address and port are outlined. The reset is scheduled on the address field.
            showError(R.string.This_device_is_already_in_use, ipInput, portInput);
            return;
        }

        // Clears the banner, shows progress and locks the inputs before the request starts. The
        // callback and the panel buttons undo this.
        warningLayout.setVisibility(View.GONE);
        setProgressVisible(true);
        setFieldsEnabled(false);

        // Probes the device with the typed credentials. The outcome reaches UpdateParamCallback,
        // and nothing is saved before that.
        AddCameraTask task = new AddCameraTask(user, password, 60000, new UpdateParamCallback());
        // The scheme follows the switch, and the address and port are inserted exactly as typed.
        if(Config.httpsSupported&&isHttps)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://"+ip+":"+port+"/cgi-bin/viewer/getparam.cgi");
        else
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://"+ip+":"+port+"/cgi-bin/viewer/getparam.cgi");
    }

    /**
     * Fills the banner text, outlines each given field and tags it -1.
     */
    private void showError(int resId, EditText... views)
    {
        warningLayout.setVisibility(View.VISIBLE);
        warningText.setText(getResources().getString(resId));
        for(EditText view : views) {
            view.setBackgroundResource(R.drawable.edittext_error);
            view.setTag(-1);
        }
        // The current hideBorderRunable is scheduled for three seconds on the first field. If no
        // fields are passed, nothing is scheduled and the banner stays visible.
        if(views.length > 0) views[0].postDelayed(hideBorderRunable, 3000);
    }

    /**
     * Removes error outlines after a delay. It uses a cancel flag instead of unposting, because
     * the runnable may be posted on different views.
     */
    private class HideErrorBorderRunable implements Runnable
    {
        private boolean cancelled = false;

        public void cancel()
        {
            this.cancelled = true;
        }

        @Override
        public void run()
        {
            if(this.cancelled) return;

            // Resets all five fields, not only the ones outlined, and hides the banner.
            nameInput.setBackgroundResource(R.drawable.edittext_normal);
            ipInput.setBackgroundResource(R.drawable.edittext_normal);
            portInput.setBackgroundResource(R.drawable.edittext_normal);
            userInput.setBackgroundResource(R.drawable.edittext_normal);
            passwordInput.setBackgroundResource(R.drawable.edittext_normal);
            warningLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Enables Apply only while the name, address and port are all non-empty. A change in any one
     * of the three re-evaluates all three.
     */
    private class TextChangeListener implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // s is the field being edited, and the three checks after it already cover that field.
            if(s.toString().isEmpty()
                    || nameInput.getText().toString().isEmpty()
                    || ipInput.getText().toString().isEmpty()
                    || portInput.getText().toString().isEmpty()) {
                applyButton.setEnabled(false);
            }
            else {
                applyButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    }

    /**
     * Copies the edited entry into the favorites group over the favorite of the same CameraID and
     * channel. Callers save the camera group only afterwards.
     */
    private void updateLayoutInfo(LayoutInfo layoutInfo)
    {
        // Only the first matching favorite is replaced. The favorites list is written only when a
        // match is found, so no match leaves it untouched.
        LayoutInfoList favoriteGroup = iViewerLayoutEditor.loadLayoutList(this, Config.favoriteGroupName);

        for (int i=0; i<favoriteGroup.getList().size(); i++) {
            LayoutInfo favoriteLayoutInfo = favoriteGroup.getList().get(i);
            if (favoriteLayoutInfo != null && layoutInfo.CameraID.equals(favoriteLayoutInfo.CameraID) && favoriteLayoutInfo.UserSetChannel == layoutInfo.UserSetChannel) {
                favoriteGroup.getList().set(i, layoutInfo);
                iViewerLayoutEditor.saveLayoutList(this, favoriteGroup, Config.favoriteGroupName);
                break;
            }
        }
    }

    /**
     * Handles the probe result. On 200 it saves the new settings and then either finishes or
     * starts the device rename.
     */
    private class UpdateParamCallback implements AddCameraTask.Callback
    {
        @Override
        public void onPostExecute(int result, String param)
        {
            if(result == 200) {
                // Escapes % as %25 here, and spaces become + before sending. For example, "Lab
                // 50%" becomes "Lab 50%25" and then "Lab+50%25".
                String hostName = nameInput.getText().toString().replaceAll("%","%25");
                String ip = ipInput.getText().toString();
                String user = userInput.getText().toString();
                String password = passwordInput.getText().toString();
                // The fields were locked during the request, so this reparses the port that was
                // already validated.
                int port = Integer.valueOf(portInput.getText().toString());
                boolean isHttps = httpsSwitch.isChecked();

                LayoutInfo layout = iViewerLayoutEditor.getLayoutAt(GeneralSettings.this, layoutIndex, Config.camerasGroupName);
                ((iViewer2Application)getApplication()).stopRingEvent(layout);
                layout.CameraIP = ip;
                // Only the port for the active scheme is overwritten. The other scheme's port is
                // kept.
                if(Config.httpsSupported&&httpsSwitch.isChecked())
                    layout.CameraHTTPSPort = port;
                else
                    layout.CameraPort = port;
                layout.CameraUserName = user;
                layout.CameraUserPassword = password;
                layout.bUseHTTPS = isHttps;

                if(layout.NVideoIn==1){
                    // This runs before setLayoutAt; favorites are matched on CameraID and
                    // channel, so the new address replaces the old one there too.
                    updateLayoutInfo(layout);
                    iViewerLayoutEditor.setLayoutAt(GeneralSettings.this, layoutIndex, layout, Config.camerasGroupName);
                }
                else {
                    // Each returned index is reread, given the new address, port, credentials and
                    // scheme, mirrored into favorites, and then saved.
                    ArrayList<Integer> sites = iViewerLayoutEditor.findIndicesByAddress(GeneralSettings.this, iViewerLayoutEditor.getLayoutAt(GeneralSettings.this, layoutIndex, Config.camerasGroupName), Config.camerasGroupName);
                    for (int i=0; i<sites.size(); i++)
                    {
                        int n = sites.get(i);
                        layout = iViewerLayoutEditor.getLayoutAt(GeneralSettings.this, n, Config.camerasGroupName);
                        layout.CameraIP = ip;
                        if(Config.httpsSupported&&httpsSwitch.isChecked())
                            layout.CameraHTTPSPort = port;
                        else
                            layout.CameraPort = port;
                        layout.CameraUserName = user;
                        layout.CameraUserPassword = password;
                        layout.bUseHTTPS = isHttps;
                        updateLayoutInfo(layout);
                        iViewerLayoutEditor.setLayoutAt(GeneralSettings.this, n, layout, Config.camerasGroupName);
                    }
                }
                ((iViewer2Application)getApplication()).startRingEvents();

                // layout is now the last entry written. If its stored name already matches the
                // entered name (ignoring case), no rename is sent, and a success panel with no
                // buttons is shown and then dismissed after two seconds.
                if(layout.HostName.equalsIgnoreCase(hostName)) {
                    setProgressVisible(false);
                    messageImage.setImageResource(R.drawable.icon_success_small);
                    messageTitle.setText("");
                    messageContext.setText("");
                    messageButton1.setVisibility(View.GONE);
                    messageButton2.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);
                    stopMessageRunable s_runable = new stopMessageRunable();
                    messageLayout.postDelayed(s_runable, 2000);
                }
                else {
                    // Sends system_hostname to setparam.cgi using the new address, port and
                    // credentials. The progress overlay stays up until UpdateNameCallback runs.
                    SetCameraTask task = new SetCameraTask(user, password, new UpdateNameCallback());
                    hostName = hostName.replaceAll(" ", "+");
                    if(Config.httpsSupported&&isHttps)
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://"+ip+":"+port+"/cgi-bin/admin/setparam.cgi", "system_hostname="+hostName);
                    else
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://"+ip+":"+port+"/cgi-bin/admin/setparam.cgi", "system_hostname="+hostName);
                }
            }
            else if(result == 401) {
                // A 401 result offers Go Back (202) and Try Again (204). Nothing has been saved at
                // this point.
                setProgressVisible(false);
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContext.setText(getResources().getString(R.string.User_name_or_password_is_incorrect));
                messageButton1.setText(getResources().getString(R.string.GO_BACK));
                messageButton1.setTag(202);
                messageButton1.setVisibility(View.VISIBLE);
                messageButton2.setText(getResources().getString(R.string.TRY_AGAIN));
                messageButton2.setTag(204);
                messageButton2.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
            else {
                // Any result other than 200 or 401 is reported as a connection failure, and Try
                // Again is tagged 203.
                setProgressVisible(false);
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContext.setText(getResources().getString(R.string.Failed_to_connect_to_device));
                messageButton1.setText(getResources().getString(R.string.GO_BACK));
                messageButton1.setTag(202);
                messageButton1.setVisibility(View.VISIBLE);
                messageButton2.setText(getResources().getString(R.string.TRY_AGAIN));
                messageButton2.setTag(203);
                messageButton2.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the rename result. The address changes were already saved by UpdateParamCallback,
     * whatever the outcome here.
     */
    private class UpdateNameCallback implements SetCameraTask.Callback
    {
        @Override
        public void onPostExecute(int result, String param)
        {
            // Hides progress first, because each of the three outcomes below ends the request.
            setProgressVisible(false);
            if(result == 200) {
                String name = nameInput.getText().toString();
                LayoutInfo layout = iViewerLayoutEditor.getLayoutAt(GeneralSettings.this, layoutIndex, Config.camerasGroupName);
                // Only HostName is written here. The other settings are left as the previous
                // callback stored them.
                layout.HostName = name;

                if(layout.NVideoIn==1){
                    updateLayoutInfo(layout);
                    iViewerLayoutEditor.setLayoutAt(GeneralSettings.this, layoutIndex, layout, Config.camerasGroupName);
                }
                else {
                    // The lookup uses the stored entry, which already holds the new address, so it
                    // finds all the channels of that device.
                    ArrayList<Integer> sites = iViewerLayoutEditor.findIndicesByAddress(GeneralSettings.this, layout, Config.camerasGroupName);
                    for (int i=0; i<sites.size(); i++)
                    {
                        int n = sites.get(i);
                        layout = iViewerLayoutEditor.getLayoutAt(GeneralSettings.this, n, Config.camerasGroupName);
                        layout.HostName = name;
                        updateLayoutInfo(layout);
                        iViewerLayoutEditor.setLayoutAt(GeneralSettings.this, n, layout, Config.camerasGroupName);
                    }
                }
                messageImage.setImageResource(R.drawable.icon_success_small);
                messageTitle.setText("");
                messageContext.setText("");
                messageButton1.setVisibility(View.GONE);
                messageButton2.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                stopMessageRunable s_runable = new stopMessageRunable();
                messageLayout.postDelayed(s_runable, 2000);
            }
            else if(result == 401) {
                // A 401 here means the settings were saved but the name could not be set. Try
                // Again (204) outlines the credential fields.
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContext.setText(getResources().getString(R.string.Obtain_authorization_before_editing_device_name));
                messageButton1.setText(getResources().getString(R.string.GO_BACK));
                messageButton1.setTag(202);
                messageButton1.setVisibility(View.VISIBLE);
                messageButton2.setText(getResources().getString(R.string.TRY_AGAIN));
                messageButton2.setTag(204);
                messageButton2.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
            else {
                messageImage.setImageResource(R.drawable.icon_warning);
                messageTitle.setText(getResources().getString(R.string.Failed_to_apply));
                messageContext.setText(getResources().getString(R.string.Failed_to_connect_to_device));
                messageButton1.setText(getResources().getString(R.string.GO_BACK));
                messageButton1.setTag(202);
                messageButton1.setVisibility(View.VISIBLE);
                messageButton2.setText(getResources().getString(R.string.TRY_AGAIN));
                messageButton2.setTag(203);
                messageButton2.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dismisses the success panel and unlocks the inputs. It does nothing if the panel is already
     * hidden, so the fields are not re-enabled a second time.
     */
    private class stopMessageRunable implements Runnable
    {
        @Override
        public void run() {
            if(messageLayout.getVisibility()==View.VISIBLE) {
                messageLayout.setVisibility(View.GONE);
                setFieldsEnabled(true);
            }
        }
    }
}
