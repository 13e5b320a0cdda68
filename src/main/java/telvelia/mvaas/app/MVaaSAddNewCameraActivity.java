/*
 * Runs the screen for adding one camera to the signed-in account, by typed or scanned code. A
 * 16-character code passes a local checksum and is sent as a status query; only a zero status
 * leads to the add request. A 20-character code ending in "$P" goes to setPCode instead. Replies
 * come back through messageHandler, which the portal holds only while the activity is resumed. The
 * handler stops the progress animation and fills one shared message dialog, and the dialog button
 * tags decide whether the screen retries, rescans, clears the field or returns addedDeviceCount to
 * the caller.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.telvelia.app.Config;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.view.CenteredContentButton;

import java.util.ArrayList;
import java.util.List;

import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.retrofit.response.SetPCodeResponse;

public class MVaaSAddNewCameraActivity extends Activity {

    /**
     * Its tag is 0 while the field looks normal and -1 after showInputError, and the border and
     * warning logic reads that tag.
     */
    private EditText macEdit = null;
    private CenteredContentButton scanButton = null;
    private CenteredContentButton addButton = null;
    private View warningLayout;
    private RelativeLayout messageLayout = null;
    private ImageView messageImage = null;
    private TextView messageTitle = null;
    private TextView messageContext = null;
    private CenteredContentButton messageButton1 = null;
    private CenteredContentButton messageButton2 = null;
    private RelativeLayout addCameraLayout = null;
    private ImageView animationView = null;

    private AddNewCameraPageClickListener clickListener = new AddNewCameraPageClickListener();

    private IPortalWrapper portalWrapper;

    private int defaultResult = -1;
    /**
     * Set to 1 after any successful add and never incremented, so the result extra is only ever 0
     * or 1.
     */
    private int addedDeviceCount = 0;
    /**
     * Holds the most recently scheduled border reset, so a newer input error or a tap on the
     * warning can cancel it.
     */
    private HideErrorBorderRunable hideBorderRunnable = null;
    /**
     * Holds the last code sent through submitPCode.
     */
    private String inputCode = "";
    private String pCode = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data == null) {
                // The dialog offers GO_BACK (tag 204, clears the field) and TRY_AGAIN (tag 203,
                // reopens the scanner).
                showMessage(R.drawable.icon_warning, View.GONE, "", this.getString(R.string.Scan_a_valid_QR_code),
                        R.string.GO_BACK, Integer.valueOf(204), View.VISIBLE, R.string.TRY_AGAIN, Integer.valueOf(203));
            } else if (data != null) {
                String cameraId = data.getStringExtra("result");
                if (cameraId.length() == 16) {
                    macEdit.setText(cameraId);
                    submitMacAddress();
                } else if (cameraId.length() == 20) {
                    macEdit.setText(cameraId);
                    submitPCode();
                } else {
                    showMessage(R.drawable.icon_warning, View.GONE, "", this.getString(R.string.Scan_a_valid_QR_code),
                            R.string.GO_BACK, Integer.valueOf(204), View.VISIBLE, R.string.TRY_AGAIN, Integer.valueOf(203));
                }
            }
        }
    }

    /**
     * Opens the add-device guide and leaves this screen on the back stack.
     */
    public void onClickLink(View v) {
        Intent back_intent = new Intent();
        back_intent.setClass(this, GuideAddDevice.class);
        startActivity(back_intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvaas_add_new_camera);

        MVaaSAdapter mvaasAdapter = MVaaSAdapter.getInstance(this);
        portalWrapper = mvaasAdapter.getPortal();

        initViews();
        initHandler();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle b = new Bundle();
            b.putInt("addedDeviceList", addedDeviceCount);
            Intent i = new Intent();
            i.putExtras(b);
            this.setResult(RESULT_OK, i);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching the handler here and reattaching it in onResume keeps the portal from
        // delivering replies to a paused screen.
        portalWrapper.setHandler(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        portalWrapper.setHandler(messageHandler);
    }

    /**
     * Hides the keyboard, refuses when the account is at the device limit, and sends a valid
     * 16-character code to the portal. A 20-character entry is handed to submitPCode, and any
     * other length shows the input error. The progress overlay starts only after a request is
     * actually sent.
     */
    void submitMacAddress() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(macEdit.getWindowToken(), 0);

        if (isDeviceLimitReached()) {
            showMessage(R.drawable.icon_warning, View.VISIBLE, this.getString(R.string.Failed_to_add_device), this.getString(R.string.No_more_than_64_devices_are_allowed_to_be_added_for_one_account),
                    R.string.GO_TO_LIVEVIEW, Integer.valueOf(202), View.INVISIBLE, -1, -1);
            return;
        }

        String modCode = macEdit.getText().toString();
        // Characters 0 to 13 are weighted by their char codes, the sum modulo 62 picks the
        // expected character at index 14, and index 15 must be 'N' or 'I'. For example, a weighted
        // sum of 125 gives 125 % 62 = 1, so character 14 must be '1'.
        if (modCode.length() == 16) {
            final int[] weights = new int[]
                    {
                            0x29, 0x05, 0x01, 0x07, 0x03, 0x25, 0x0d, 0x11, 0x17, 0x2f, 0x0b, 0x2b, 0x1d, 0x13,
                    };
            String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            int index = 0;
            for (int i = 0; i < 14; i++) {
                index = index + modCode.charAt(i) * (weights[i]);
            }
            if (alphabet.charAt(index % 62) != modCode.charAt(14) || ('N' != modCode.charAt(15) && 'I' != modCode.charAt(15))) {
                showInputError();
                return;
            }
            // The reply comes back as message 1, and only a zero result there leads to addCamera.
            portalWrapper.queryCameraStatus(modCode);
            setAnimationRunning(true);
        } else if (modCode.length() == 20) {
            submitPCode();
        } else {
            showInputError();
        }
    }

    /**
     * Accepts only a 20-character code whose last two characters are "$P", for example one ending
     * in "...$P", and sends it alone in a list with the flag false. The reply comes back as
     * message 32.
     */
    private void submitPCode() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(macEdit.getWindowToken(), 0);

        if (isDeviceLimitReached()) {
            showMessage(R.drawable.icon_warning, View.VISIBLE, this.getString(R.string.Failed_to_add_device), this.getString(R.string.No_more_than_64_devices_are_allowed_to_be_added_for_one_account),
                    R.string.GO_TO_LIVEVIEW, Integer.valueOf(202), View.INVISIBLE, -1, -1);
            return;
        }

        inputCode = macEdit.getText().toString();

        if(inputCode.length() == 20 && inputCode.charAt(inputCode.length() - 2) == '$' && inputCode.charAt(inputCode.length() - 1) == 'P') {
            List<String> codes = new ArrayList<>();
            codes.add(inputCode);
            portalWrapper.setPCode(false, codes);

            Log.i("MVaaSAddNewCameraAct", "setPCcode Begin");
            setAnimationRunning(true);
        } else {
            showInputError();
        }
    }

    /**
     * Binds the views and routes every clickable view to the single clickListener, which compares
     * the view to tell the buttons apart. The APNG animation is loaded here, so
     * setAnimationRunning can find its drawable later.
     */
    private void initViews() {
        Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        scanButton = (CenteredContentButton) findViewById(R.id.scanButton);
        scanButton.setOnClickListener(clickListener);

        macEdit = (EditText) findViewById(R.id.macEdit);
        macEdit.setOnTouchListener(new EditTouchListener());
        macEdit.setOnFocusChangeListener(new EditFocusChangeListener());
        macEdit.setOnEditorActionListener(new CameraIDEditActionListener());
        // 0 marks the field as free of errors, and the listeners and the border reset read this
        // tag.
        macEdit.setTag(0);

        addButton = (CenteredContentButton) findViewById(R.id.addButton);
        addButton.hideText();
        addButton.setOnClickListener(clickListener);

        warningLayout = findViewById(R.id.warningLayout);
        warningLayout.setOnClickListener(clickListener);

        addCameraLayout = (RelativeLayout) findViewById(R.id.addCameraLayout);
        addCameraLayout.setOnClickListener(clickListener);

        // Animated PNG shown while a camera is being added
        animationView = (ImageView) findViewById(R.id.animationView);
        ApngImageLoader.getInstance().displayImage("assets://apng/animation_add.png", animationView);

        messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
        messageLayout.setOnClickListener(clickListener);
        messageImage = (ImageView) findViewById(R.id.messageImage);
        messageTitle = (TextView) findViewById(R.id.messageTitle);
        messageContext = (TextView) findViewById(R.id.messageContext);
        messageButton1 = (CenteredContentButton) findViewById(R.id.messageButton1);
        messageButton1.setOnClickListener(clickListener);
        messageButton2 = (CenteredContentButton) findViewById(R.id.messageButton2);
        messageButton2.setOnClickListener(clickListener);
    }

    private Handler messageHandler;

    private void initHandler() {
        // Message 1 is the status check, 2 and 32 are final add results whose success both open
        // the same ADD_MORE dialog, and 19 sends the user to the login screen with arg1.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Message 1 reports the result of queryCameraStatus; arg1 0 means success and any other
                // value is an error code shown to the user.
                if (msg.what == 1) {
                    if (msg.arg1 == 0) {
                        // After a 30 ms delay the current text of macEdit is read and used as the
                        // camera id, so editing the field before the delay ends changes what is
                        // added.
                        macEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String deviceName = macEdit.getText().toString();
                                portalWrapper.addCamera(LoginActivity.getAccountName(MVaaSAddNewCameraActivity.this), deviceName);
                            }
                        }, 30);
                    } else {
                        setAnimationRunning(false);
                        showMessage(R.drawable.icon_warning, View.VISIBLE, MVaaSAddNewCameraActivity.this.getString(R.string.Failed_to_add_device), portalWrapper.getMessage(MVaaSAddNewCameraActivity.this, msg.arg1),
                                R.string.GO_TO_LIVEVIEW, Integer.valueOf(202), View.VISIBLE, R.string.TRY_AGAIN, Integer.valueOf(201));
                    }
                } else if (msg.what == 2 ||
                        msg.what == 32) {

                    // The overlay stops before any branch, including a what 32 reply with an empty
                    // list, which ends with no dialog at all.
                    setAnimationRunning(false);

                    int result = msg.arg1;

                    if (result == 0) {
                        if (msg.what == 2) {
                            addedDeviceCount = 1;
                            showMessage(R.drawable.icon_success_small, View.GONE, "", "",
                                    R.string.GO_TO_LIVEVIEW, Integer.valueOf(202), View.VISIBLE, R.string.ADD_MORE, Integer.valueOf(201));
                        } else {
                            // For 32 the outcome list arrives in msg.obj, and only its first entry
                            // decides success or failure.
                            List<SetPCodeResponse.PCodeContent> contents = (List<SetPCodeResponse.PCodeContent>)msg.obj;
                            if(!contents.isEmpty()) {
                                SetPCodeResponse.PCodeContent content = contents.get(0);
                                // For the PCode path, success requires both arg1 0 and a
                                // first-entry substatus of 300; only the first entry is read.
                                if(content.substatus == 300) {
                                    pCode = content.value;
                                    addedDeviceCount = 1;
                                    showMessage(R.drawable.icon_success_small, View.GONE, "", "",
                                            R.string.GO_TO_LIVEVIEW, Integer.valueOf(202), View.VISIBLE, R.string.ADD_MORE, Integer.valueOf(201));

                                    Log.i("MVaaSAddNewCameraAct", "setPCcode End");
                                } else {
                                    showMessage(R.drawable.icon_warning, View.VISIBLE, MVaaSAddNewCameraActivity.this.getString(R.string.Failed_to_add_device), portalWrapper.getMessage(MVaaSAddNewCameraActivity.this, content.substatus),
                                            R.string.GO_TO_LIVEVIEW, Integer.valueOf(202), View.VISIBLE, R.string.TRY_AGAIN, Integer.valueOf(201));
                                }
                            }
                        }
                    }
                    else if (result == 501) {
                        // Result 501 hides the TRY_AGAIN button and leaves only GO_TO_LIVEVIEW.
                        showMessage(R.drawable.icon_warning, View.VISIBLE, MVaaSAddNewCameraActivity.this.getString(R.string.Failed_to_add_device), portalWrapper.getMessage(MVaaSAddNewCameraActivity.this, msg.arg1),
                                R.string.GO_TO_LIVEVIEW, Integer.valueOf(202), View.INVISIBLE, -1, -1);
                    }
                    else {
                        showMessage(R.drawable.icon_warning, View.VISIBLE, MVaaSAddNewCameraActivity.this.getString(R.string.Failed_to_add_device), portalWrapper.getMessage(MVaaSAddNewCameraActivity.this, msg.arg1),
                                R.string.GO_TO_LIVEVIEW, Integer.valueOf(202), View.VISIBLE, R.string.TRY_AGAIN, Integer.valueOf(201));
                    }
                } else if (msg.what == 19) {
                    // Message 19 is handled whether or not an add is in progress.
                    TelveliaUtil.openLoginActivity(MVaaSAddNewCameraActivity.this, msg.arg1);
                }
            }
        };
    }

    /**
     * Counts the devices saved under this account's device key and the active layouts under its
     * camera key. A positive layout count adds all but one to the total. For example, 60 devices
     * and 5 layouts give 60 + 5 - 1 = 64, and only a total of exactly 64 reports the limit.
     */
    private boolean isDeviceLimitReached() {
        String deviceKey = Config.mvaasDeviceKey + "@" + LoginActivity.getAccountName(this);
        String layoutKey = Config.mvaasCamerasKey + "@" + LoginActivity.getAccountName(this);

        int cameraCount = DeviceInfoList.load(this, deviceKey).size();

        // A positive layout count adds all but one of its entries to the total
        int layoutCameraCount = iViewerLayoutEditor.countActiveLayouts(this, layoutKey);
        int totalCount = layoutCameraCount > 0 ? cameraCount + layoutCameraCount - 1 : cameraCount;

        return (64 == totalCount);
    }

    /**
     * Fills the shared dialog and shows it. The tag on each button selects the click action later.
     * When button 2 is hidden, its text and tag are left unchanged, so the -1 text id passed by
     * those callers is never resolved.
     */
    private void showMessage(int messageImageId, int messageTitleVisibility, String titleDescription, String contextDescription,
                             int button1TextId, Object button1Tag, int button2Visibility, int button2TextId, Object button2Tag) {
        int buttonVisibility = button2Visibility;
        messageImage.setImageResource(messageImageId);
        messageTitle.setVisibility(messageTitleVisibility);
        messageTitle.setText(titleDescription);
        messageContext.setText(contextDescription);
        messageButton1.setText(getResources().getString(button1TextId));
        messageButton1.setTag(button1Tag);
        if (buttonVisibility == View.VISIBLE) {
            messageButton2.setText(getResources().getString(button2TextId));
            messageButton2.setTag(button2Tag);
        }
        messageButton2.setVisibility(buttonVisibility);
        messageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With no ApngDrawable on the view yet, the method returns without changing either the overlay
     * or the animation.
     */
    private void setAnimationRunning(boolean running) {
        ApngDrawable apngDrawable = ApngDrawable.getFromView(animationView);
        if(apngDrawable == null) return;

        if (running) {
            addCameraLayout.setVisibility(View.VISIBLE);
            apngDrawable.start();
        } else {
            addCameraLayout.setVisibility(View.GONE);
            apngDrawable.stop();
        }
    }

    /**
     * Handles every clickable view on the screen; the dialog buttons act on their integer tag.
     */
    private class AddNewCameraPageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.equals(scanButton)) {
                Intent intent = new Intent();
                intent.setClass(MVaaSAddNewCameraActivity.this, CameraScanActivity.class);
                startActivityForResult(intent, 0);
                // Clears any earlier input-error styling before the scanner opens.
                warningLayout.setVisibility(View.INVISIBLE);
                macEdit.setBackgroundResource(R.drawable.edittext_normal);
            } else if (v.equals(addButton)) {
                submitMacAddress();
            } else if (v.equals(warningLayout)) {
                // Running the reset at once and then cancelling it makes the pending delayed copy
                // do nothing when it fires.
                if (hideBorderRunnable != null) {
                    hideBorderRunnable.run();
                    hideBorderRunnable.cancel();
                }
            } else if (v.equals(messageButton1) || v.equals(messageButton2)) {
                // Tag 201 closes the dialog, and clears the field only when button 2 shows
                // ADD_MORE. On TRY_AGAIN the entered code stays for another attempt.
                if ((Integer) v.getTag() == 201) {
                    if (v.equals(messageButton2) && messageButton2.getText().equals(getString(R.string.ADD_MORE))) {
                        macEdit.setText("");
                    }
                } else if ((Integer) v.getTag() == 202) {
                    // Tag 202 returns RESULT_OK with toLive set and the add count, then finishes.
                    Bundle b = new Bundle();
                    b.putBoolean("toLive", true);
                    b.putInt("addedDeviceList", addedDeviceCount);
                    Intent i = new Intent();
                    i.putExtras(b);
                    MVaaSAddNewCameraActivity.this.setResult(RESULT_OK, i);
                    MVaaSAddNewCameraActivity.this.finish();
                } else if ((Integer) v.getTag() == 203) {
                    Intent intent = new Intent();
                    intent.setClass(MVaaSAddNewCameraActivity.this, CameraScanActivity.class);
                    startActivityForResult(intent, 0);
                } else if ((Integer) v.getTag() == 1003) {
                    // Tag 1003 returns RESULT_OK with a "LOGOUT" extra of 1003 and finishes.
                    Bundle b = new Bundle();
                    b.putInt("LOGOUT", 1003);
                    Intent i = new Intent();
                    i.putExtras(b);
                    MVaaSAddNewCameraActivity.this.setResult(RESULT_OK, i);
                    MVaaSAddNewCameraActivity.this.finish();
                } else if ((Integer) v.getTag() == 204) {
                    macEdit.setText("");
                }
                // Every tagged button closes the dialog after its action.
                messageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delayed reset of the error styling that showInputError schedules. cancel() turns a pending
     * instance into a no-op, so an older post cannot hide a newer error early.
     */
    private class HideErrorBorderRunable implements Runnable {

        private boolean cancelled = false;

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // The border is reset only while the tag is still -1. A touch sets it back to 0 and
            // has already given the field the focus border.
            if ((Integer) macEdit.getTag() == -1) {
                macEdit.setBackgroundResource(R.drawable.edittext_normal);
            }
            warningLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the field gains focus with an error tag, the warning is hidden. The border follows
     * focus either way.
     */
    private class EditFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                if ((Integer) editText.getTag() != 0) {
                    warningLayout.setVisibility(View.INVISIBLE);
                }
            }
            editText.setBackgroundResource(hasFocus ? R.drawable.edittext_focus : R.drawable.edittext_normal);
        }
    }

    /**
     * A touch clears the error state by setting the tag back to 0.
     */
    private class EditTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText editText = (EditText) v;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if ((Integer) editText.getTag() != 0) {
                    warningLayout.setVisibility(View.INVISIBLE);
                }
                editText.setBackgroundResource(R.drawable.edittext_focus);
                editText.setTag(0);
            }
            // Returning false lets the EditText still handle the touch itself, for focus and
            // cursor placement.
            return false;
        }
    }

    /**
     * An Enter key event (IME_NULL) or the Send action submits the code and consumes the event.
     * Other actions are left to the default handling.
     */
    private class CameraIDEditActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            boolean returnValue = false;
            if ((actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    actionId == EditorInfo.IME_ACTION_SEND) {
                submitMacAddress();
                returnValue = true;
            }
            return returnValue;
        }
    }

    /**
     * Shows the warning and error border, marks the field with tag -1, and replaces any pending
     * reset with a new one. The new reset clears the styling after 3000 ms.
     */
    private void showInputError() {
        warningLayout.setVisibility(View.VISIBLE);
        macEdit.setBackgroundResource(R.drawable.edittext_error);
        macEdit.setTag(-1);
        if (hideBorderRunnable != null) {
            hideBorderRunnable.cancel();
        }
        hideBorderRunnable = new HideErrorBorderRunable();
        macEdit.postDelayed(hideBorderRunnable, 3000);
    }
}
