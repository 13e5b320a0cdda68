/*
 * Hosts the P2P device form. It reads the typed fields, hands them to AddP2PController and reacts
 * to its callbacks. A button tap or the keyboard's Send action runs validateAndSubmit, which
 * either renames an edited device or validates and sends a full add; a failed validation schedules
 * a reset of status and errorCode after three seconds. A scan screen's result can also fill in the
 * UID and port. The activity ends through finishWithResult, which reports in extras whether to
 * open the device, refresh the list and update.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.telvelia.util.TelveliaUtil;
import com.telvelia.view.CenteredContentButton;

import telvelia.ezconnect.app.databinding.AddP2pPageBinding;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

/**
 * Adds a P2P device by UID or, opened with "Mode" 1 as the grid's configuration does, edits the
 * device selected in DeviceListAdapter2.
 */
public class AddP2PActivity extends Activity implements AddP2PController.Callback, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    AddP2pPageBinding binding;
    AddP2PController controller;
    /**
     * Message 100 returns the controller to idle (status 0) and clears the shown error (errorCode
     * 0).
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                controller.status.set(0);
                controller.errorCode.set(0);
            }
        }
    };

    private void resetStatusDelayed() {
        // Dropping any pending reset first means repeated failures restart the three-second wait,
        // instead of an older message clearing the error early.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 3000);
    }

    private boolean validateAndSubmit() {
        // Edit mode and add mode show the UID in different input views, so the view that matches
        // the mode is read.
        String uid = controller.isEditMode() ? binding.editModeUid.getText().toString() : binding.addModeUid.getText().toString();
        String port = binding.portInput.getText().toString();
        String userName = binding.userNameInput.getText().toString();
        String userPassword = binding.passwordInput.getText().toString();
        String deviceName = binding.deviceNameInput.getText().toString();

        // An edit that keeps the UID, port and user name but changes the device name only renames
        // the device; every other case goes through validate and a full add. The method returns
        // false only when validate rejects the input.
        if (controller.matchesOriginal(uid, port, userName, deviceName)) {
            controller.updateServerName(userPassword, deviceName);
            return true;
        } else {
            if (controller.validate(uid, port, userName, userPassword)) {
                controller.addServer(uid, port, userName, userPassword);
                return true;
            }
            else
                return false;
        }
    }

    private DeviceInfo deviceInfo = null;

    private void applyFonts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && binding.getRoot() instanceof ViewGroup)
            applyFontsRecursive((ViewGroup) binding.getRoot());
    }

    private void applyFontsRecursive(ViewGroup parent) {
        // Only leaf views get a typeface; nested groups are walked recursively.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup)
                applyFontsRecursive((ViewGroup) child);
            else
                applyTypeface(parent.getChildAt(i));
        }
    }

    private void finishWithResult(boolean intoDevice, boolean refreshDevice) {
        Bundle bundle = new Bundle();
        // "toLive" tells the caller whether to open the device, "addedDeviceList" 1 asks for a
        // list refresh, and "update" is added when the controller's lockedOut flag is set.
        bundle.putBoolean("toLive", intoDevice);
        if (refreshDevice)
            bundle.putInt("addedDeviceList", 1);
        if (controller.isLockedOut())
            bundle.putBoolean("update", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void handleClick(View v) {
        // The QR button opens the scan screen with request code 0, and its "result" string is
        // parsed in onActivityResult. Any other view using this listener submits the form.
        if (v.getId() == R.id.btnQR) {
            Intent intent = new Intent();
            intent.setClassName(AddP2PActivity.this, "telvelia.mvaas.app.CameraScanActivity"); // built with the cloud add screens
            startActivityForResult(intent, 0);
        }
        else if (!validateAndSubmit())
            resetStatusDelayed();
    }

    private void applyTypeface(View view) {
        // The CenteredContentButton test comes first, so those buttons get getRobotoTypeface(this,
        // true) instead of the false variant used for other TextViews.
        if (view instanceof CenteredContentButton)
            ((CenteredContentButton) view).setTypeface(TelveliaUtil.getRobotoTypeface(this, true));
        else if (view instanceof TextView)
            ((TextView) view).setTypeface(TelveliaUtil.getRobotoTypeface(this, false));
    }

    @Override
    public void onFinished(boolean connected) {
        // Reached from the controller's OK handler. The caller is asked to open the device, and to
        // refresh its list only if a connection succeeded.
        finishWithResult(true, connected);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onRetry() {
        // Called after a successful add or rename in edit mode, so the done status clears itself
        // after the delay.
        resetStatusDelayed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String text = data.getStringExtra("result");
                // The scanned text is accepted as "UID" or "UID:port". Anything else leaves
                // errorCode at 101 until the delayed reset clears it.
                if (!controller.applyServerInput(text))
                    resetStatusDelayed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never asks the caller to open the device, but still requests a refresh if a
        // connection succeeded earlier.
        finishWithResult(false, controller.isConnected());
    }

    @Override
    public void onClick(final View v) {
        // hideSoftInputFromWindow returns true when it actually hid the keyboard. In that case the
        // click is handled 300 ms later; with no keyboard shown, it is handled with no delay.
        boolean softKeyVisible = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binding.passwordInput.getWindowToken(), 0);
        v.postDelayed(() -> handleClick(v), softKeyVisible ? 300 : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.add_p2p_page);

        deviceInfo = DeviceListAdapter2.getSelectedDevice();
        // "Mode" 1 (the grid's configuration) edits the selected device; otherwise (the add
        // chooser) the form starts with UID empty, port 443 and user admin.
        controller = getIntent().getIntExtra("Mode", 0) == 1 && deviceInfo != null
                ? new AddP2PController(deviceInfo) : new AddP2PController("", 443, "admin");
        controller.setCallback(this);
        binding.setController(controller);

        // Edit mode wires the name and port watchers and the Save button; add mode wires the Add
        // and Scan buttons. The password field's Send action works in both modes.
        if (controller.isEditMode()) {
            binding.deviceNameInput.addTextChangedListener(this);
            binding.portInput.addTextChangedListener(this);
            binding.btnSave.setOnClickListener(this);
        }
        else {
            binding.btnAdd.setOnClickListener(this);
            binding.btnScan.setOnClickListener(this);
        }
        binding.passwordInput.setOnEditorActionListener(this);

        applyFonts();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (!validateAndSubmit())
                resetStatusDelayed();
        }
        // Returning false leaves the editor action unconsumed, so the system's default handling
        // still runs after the submit.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Registered only in edit mode, on the name and port fields. Save is disabled while the
        // field just edited is empty; clearing the port, for example, disables it even when the
        // name is filled.
        binding.btnSave.setEnabled(s.length() != 0);
    }
}
