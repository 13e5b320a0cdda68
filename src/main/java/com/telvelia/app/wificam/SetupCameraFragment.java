/*
 * Collects a password for the camera access point held by the activity's CameraController, stores
 * it on that access point and starts the controller's scan. onCreateView reads the access point
 * and inflates the binding; onActivityCreated, which runs after it, wires the views, shows the
 * SSID and lays out the dialog for the current orientation. The keyboard's Send action submits
 * only with text in the field, and the button is enabled only while the field has text once it has
 * been edited. applyOrientation resizes the dialog whenever the orientation changes.
 */
package com.telvelia.app.wificam;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.telvelia.util.TelveliaUtil;

import telvelia.ezconnect.app.databinding.SetupCameraBinding;
import telvelia.iviewer2.app.R;

public class SetupCameraFragment extends Fragment implements View.OnClickListener {

    /**
     * Sentinel -1 (all bits set), which matches no Configuration orientation value, so the first
     * applyOrientation call always lays out the views.
     */
    private int currentOrientation = 0xFFFFFFFF;

    private Context appContext;

    private EditText passwordField;

    private LinearLayout headerLayout;
    private TextView submitButton;
    private RelativeLayout rootLayout;

    SetupCameraBinding binding;

    /**
     * Taken from CameraController.getAccessPoint() in onCreateView; submitPassword writes the
     * typed password onto it.
     */
    AccessPoint accessPoint;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appContext = getActivity();
        rootLayout = binding.containerLayout;
        headerLayout = binding.editorContainer;
        submitButton = binding.titleView;
        submitButton.setOnClickListener(this);
        binding.messageView.setText(accessPoint.ssid);
        passwordField = binding.ssidInput;
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // True consumes Send only when a password was typed; an empty field returns false
                // and leaves the keyboard's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (v.getText().length() > 0) {
                        submitPassword();
                        return true;
                    }
                }
                return false;
            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the submit button enabled exactly while the field holds text.
                submitButton.setEnabled(s.length() > 0);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Reset so that a view recreated for this same fragment instance is laid out again, even
        // when the orientation equals the one stored last time.
        this.currentOrientation = 0xFFFFFFFF;
        applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden only on button taps; the Send path leaves it to the input method.
        submitPassword();
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation that reaches the fragment without recreating it reflows the layout through the
        // same method.
        applyOrientation(newConfig.orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before inflating, so accessPoint is set by the time onActivityCreated shows its
        // ssid.
        accessPoint = ((MainActivity) getActivity()).cameraController.getAccessPoint();
        binding = DataBindingUtil.inflate(inflater, R.layout.setup_camera, container, false);
        binding.setInProgress(((MainActivity) getActivity()).loading);
        return binding.getRoot();
    }

    private void submitPassword() {
        // Stores the text as typed, without trimming, before the controller's scan is started.
        accessPoint.password = passwordField.getText().toString();
        ((MainActivity) getActivity()).cameraController.startScan();
    }

    // Rearranges the layout for landscape or portrait; does nothing if the orientation is unchanged
    private void applyOrientation(int orientation) {
        if (this.currentOrientation != orientation) {
            this.currentOrientation = orientation;
            RelativeLayout.LayoutParams layoutParams;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Root params are edited in place, keeping the rules and margins they already
                // have, while header and button get new LayoutParams so rules added in the other
                // orientation, such as BELOW, do not carry over. Root size is 580x256 dp in
                // landscape and 328x490 dp in portrait.
                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.width = (int) TelveliaUtil.dpToPx(580, appContext);
                layoutParams.height = (int) TelveliaUtil.dpToPx(256, appContext);
                rootLayout.setLayoutParams(layoutParams);
                layoutParams = new RelativeLayout.LayoutParams((int) TelveliaUtil.dpToPx(328, appContext), (int) TelveliaUtil.dpToPx(106, appContext));
                layoutParams.topMargin =  (int) TelveliaUtil.dpToPx(32, appContext);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headerLayout.setLayoutParams(layoutParams);

                // Landscape button: fixed 328x48 dp, pinned to bottom centre, beneath the 328x106
                // dp header that sits 32 dp from the top.
                layoutParams = new RelativeLayout.LayoutParams((int) TelveliaUtil.dpToPx(328, appContext), (int) TelveliaUtil.dpToPx(48, appContext));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            else {
                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.width = (int) TelveliaUtil.dpToPx(328, appContext);
                layoutParams.height = (int) TelveliaUtil.dpToPx(490, appContext);
                rootLayout.setLayoutParams(layoutParams);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TelveliaUtil.dpToPx(106, appContext));
                layoutParams.topMargin =  (int) TelveliaUtil.dpToPx(56, appContext);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                headerLayout.setLayoutParams(layoutParams);
                // Portrait header and button span the full width; the button sits 16 dp below
                // editor_container, the header's id.
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TelveliaUtil.dpToPx(48, appContext));
                layoutParams.topMargin =  (int) TelveliaUtil.dpToPx(16, appContext);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.editor_container);
            }
            submitButton.setLayoutParams(layoutParams);
        }
    }
}
