/*
 * Collects the password for a Wi-Fi network chosen on the list screen, hands the network to the
 * activity's CameraController to join and then shows the connecting screen. The public accessPoint
 * field has to be assigned before onActivityCreated, which reads its ssid and security while
 * wiring the views; onCreateView only inflates the binding. Open networks ("None" security) can be
 * submitted with an empty field, while secured ones need text. applyOrientation switches the icon,
 * header, title and button layout between landscape and portrait, both at start and on
 * configuration changes.
 */
package com.telvelia.app.wificam;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.telvelia.util.TelveliaUtil;

import telvelia.ezconnect.app.databinding.SetupWifiBinding;
import telvelia.iviewer2.app.R;

public class SetupWifiFragment extends Fragment implements View.OnClickListener {

    /**
     * Sentinel -1, which matches no orientation value, so the first applyOrientation call always
     * lays out the views.
     */
    private int currentOrientation = 0xFFFFFFFF;

    private Context appContext;

    private EditText passwordField;

    private LinearLayout headerLayout;
    private TextView submitButton;
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;

    SetupWifiBinding binding;

    /**
     * Public so the caller can hand over the chosen network; a null value makes onActivityCreated
     * throw on accessPoint.ssid.
     */
    public AccessPoint accessPoint;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appContext = getActivity();
        rootLayout = binding.containerLayout;
        headerLayout = binding.editorContainer;
        iconView = binding.iconView;
        titleView = binding.messageView;
        submitButton = binding.buttonView;
        submitButton.setOnClickListener(this);
        binding.ssidView.setText(accessPoint.ssid);
        passwordField = binding.passwordInput;
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Send is refused only for a secured network with an empty field; an open
                    // network submits even with no text, storing an empty password.
                    if (!accessPoint.security.equals("None") && v.getText().length() == 0) {
                        return false;
                    }
                    submitPassword();
                    return true;
                }
                return false;
            }
        });
        // The watcher is attached only for secured networks, so for open ones the button's enabled
        // state is never changed here.
        if (!accessPoint.security.equals("None")) {
            passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    submitButton.setEnabled(s.length() > 0);
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onClick(View v) {
        // Submits the same way as the Send path, then hides the keyboard using the password
        // field's window token.
        submitPassword();
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; every view lookup and every read of accessPoint waits for
        // onActivityCreated.
        binding = DataBindingUtil.inflate(inflater, R.layout.setup_wifi, container, false);
        return binding.getRoot();
    }

    private void submitPassword() {
        // The password is stored on the access point first, then that object is passed to
        // connectToAccessPoint, and then the connecting screen is shown; an untouched field stores
        // an empty string.
        accessPoint.password = passwordField.getText().toString();
        ((MainActivity) getActivity()).cameraController.connectToAccessPoint(accessPoint);
        ((MainActivity) getActivity()).navigation.showConnecting();
    }

    // Rearranges the layout for landscape or portrait; does nothing if the orientation is unchanged
    private void applyOrientation(int orientation) {
        if (this.currentOrientation != orientation) {
            this.currentOrientation = orientation;
            RelativeLayout.LayoutParams layoutParams;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Root params are edited in place, while the other views get new LayoutParams so
                // rules from the other orientation (ALIGN_PARENT_TOP, BELOW, RIGHT_OF) do not
                // carry over. Root size is 580x256 dp in landscape and 328x490 dp in portrait.
                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.width = (int) TelveliaUtil.dpToPx(580, appContext);
                layoutParams.height = (int) TelveliaUtil.dpToPx(256, appContext);
                rootLayout.setLayoutParams(layoutParams);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin =  (int) TelveliaUtil.dpToPx(32, appContext);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The landscape icon wraps its content at the left edge, 32 dp from the top, and
                // switches to the landscape drawable.
                iconView.setLayoutParams(layoutParams);
                iconView.setImageResource(R.drawable.icon_connect_wificamera_to_wifi_l);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) TelveliaUtil.dpToPx(10, appContext);
                // The header takes the remaining width to the right of the referenced icon id,
                // with a 10 dp right margin.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, androidx.media.R.id.icon);
                headerLayout.setLayoutParams(layoutParams);
                // titleView sits in a LinearLayout, so its existing params are cast and resized:
                // 60 dp tall and vertically centred in landscape, 38 dp tall and top-aligned in
                // portrait.
                LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams)titleView.getLayoutParams();
                paramsLinear.height = (int) TelveliaUtil.dpToPx(60, appContext);
                titleView.setLayoutParams(paramsLinear);
                titleView.setGravity(Gravity.CENTER_VERTICAL);

                // Landscape button: fixed 328x48 dp at bottom centre.
                layoutParams = new RelativeLayout.LayoutParams((int) TelveliaUtil.dpToPx(328, appContext), (int) TelveliaUtil.dpToPx(48, appContext));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            else {
                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.width = (int) TelveliaUtil.dpToPx(328, appContext);
                layoutParams.height = (int) TelveliaUtil.dpToPx(490, appContext);
                rootLayout.setLayoutParams(layoutParams);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The portrait icon sits at the top with 50 dp above it and 60 dp below it, using
                // the portrait drawable.
                layoutParams.topMargin =  (int) TelveliaUtil.dpToPx(50, appContext);
                layoutParams.bottomMargin =  (int) TelveliaUtil.dpToPx(60, appContext);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iconView.setLayoutParams(layoutParams);
                iconView.setImageResource(R.drawable.icon_connect_wificamera_to_wifi);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Portrait stacks the header under the icon, with the button below the header.
                layoutParams.addRule(RelativeLayout.BELOW, androidx.media.R.id.icon);
                headerLayout.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams)titleView.getLayoutParams();
                paramsLinear.height = (int) TelveliaUtil.dpToPx(38, appContext);
                titleView.setLayoutParams(paramsLinear);
                titleView.setGravity(Gravity.TOP);

                // Full width and 48 dp tall, 16 dp below editor_container, the header's id.
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TelveliaUtil.dpToPx(48, appContext));
                layoutParams.topMargin =  (int) TelveliaUtil.dpToPx(16, appContext);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.editor_container);
            }
            // Applies whichever button params the branch built.
            submitButton.setLayoutParams(layoutParams);
        }
    }
}
