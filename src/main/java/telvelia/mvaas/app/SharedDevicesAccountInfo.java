/*
 * Shows which devices the signed-in account shares with one other user and lets the user edit that
 * set. onCreate asks the portal for the shared camera list, and the Handler receives the portal's
 * replies only while the activity is resumed. A device-list reply (13) is always followed by a
 * status-list query, and the status reply (17) redraws the list and leaves edit mode. In edit
 * mode, loadDevices adds locally stored owned devices with ShareStatus -1, and the checkboxes fill
 * selectedDevices. On Done, submitShareChanges compares the selection with devices and sends a
 * share request and, chained in case 11, an unshare request.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class SharedDevicesAccountInfo extends Activity {

    private RelativeLayout messageLayout;
    private TextView messageText;
    private TextView messageButton;

    private Handler handler;
    private TextView nameText, accountText;
    private ListView listView;
    private TextView editDoneButton;
    private RelativeLayout progressLayout;
    private ImageView progressAnimation;
    private RelativeLayout emptyLayout;
    private DeviceAdapter adapter = new DeviceAdapter();
    private Boolean editMode = false;
    /**
     * Rows backing the list; entries with ShareStatus -1 are owned devices that are not yet shared
     * and exist only while editing.
     */
    private ArrayList<PortalWrapper.SharedDeviceInfo> devices = new ArrayList<>();
    /**
     * Devices checked in edit mode, compared with devices by CameraID when changes are submitted.
     */
    private ArrayList<PortalWrapper.SharedDeviceInfo> selectedDevices = new ArrayList<>();
    /**
     * Stays null until a status reply succeeds; getSharedCount then treats every device as shared
     * 0 times.
     */
    private ArrayList<PortalWrapper.SharedDeviceStatus> sharedStatuses = null;
    private String userId, nickName;
    private IPortalWrapper portal;
    /**
     * Filled by submitShareChanges and read by case 11, so the unshare step can run after the
     * share reply arrives.
     */
    ArrayList<String> unshareIds;

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The row's tag holds its device, so the checkbox must be a direct child of the row
            // root for this cast and lookup to work.
            RelativeLayout layout = (RelativeLayout) compoundButton.getParent();
            layout.setBackgroundResource(android.R.color.white);
            PortalWrapper.SharedDeviceInfo device = (PortalWrapper.SharedDeviceInfo) layout.getTag();
            if (b) {
                selectedDevices.add(device);
            } else {
                selectedDevices.remove(device);
            }
        }
    };

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // shared device list
                    case 13:
                        // The list is replaced only on a successful, non-null reply; on failure
                        // the old contents stay and the empty view is shown.
                        if (msg.arg1 == 0 && msg.obj != null) {
                            devices = (ArrayList<PortalWrapper.SharedDeviceInfo>) msg.obj;
                        } else {
                            // show empty if failed
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // The status query runs whether or not the list arrived, because case 17
                        // is what hides the spinner and resets edit mode.
                        portal.querySharedStatusList();
                        break;
                    // shared device status list
                    case 17:
                        if (msg.arg1 == 0 && msg.obj != null) {
                            sharedStatuses = (ArrayList<PortalWrapper.SharedDeviceStatus>) msg.obj;
                        }
                        // The empty or list view is chosen here again, so a failed list reply
                        // still shows the list if earlier data exists.
                        if (!devices.isEmpty()) {
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        setLoading(false);
                        exitEditMode();

                        break;
                    case 11:
                        if (msg.arg1 == 0) {
                            // A successful reply chains the pending unshare before the list is
                            // refreshed, so the two requests never run at once.
                            if (!unshareIds.isEmpty()) {
                                portal.undoShareCamera(unshareIds.toArray(new String[0]), new String[]{userId});
                            } else {
                                portal.querySharedCamera(userId);
                            }
                        } else {
                            // On failure the list is not refreshed, and showError keeps the user
                            // in edit mode with the current selection.
                            showError(msg.arg1);
                        }
                        break;
                    case 12:
                        if (msg.arg1 == 0) {
                            portal.querySharedCamera(userId);
                        } else {
                            showError(msg.arg1);
                        }
                        break;
                    case 19:
                        // The reply code is passed on unchanged to the login screen.
                        TelveliaUtil.openLoginActivity(SharedDevicesAccountInfo.this, msg.arg1);
                        break;
                }

            }
        };
    }

    /**
     * Drops the ShareStatus -1 entries that loadDevices added. The index advances only when
     * nothing is removed, so no item is skipped. For [a(-1), b(1)], a is removed at index 0, b
     * moves to index 0 and is then checked and kept.
     */
    private void removeDeletedDevices() {
        for (int i = 0; i < devices.size(); ) {
            PortalWrapper.SharedDeviceInfo di = devices.get(i);
            if (di.ShareStatus == -1) {
                devices.remove(di);
                continue;
            }
            i++;
        }
    }

    /**
     * Turns edit mode back on, because the Done click cleared it before submitting, so the
     * selection can be fixed and sent again.
     */
    private void showError(int code) {
        messageLayout.setVisibility(View.VISIBLE);
        messageText.setText(portal.getMessage(this, code));
        setLoading(false);
        editDoneButton.setText(getResources().getString(R.string.Done));
        editMode = true;
    }

    private void setLoading(boolean loading) {
        if (loading) {
            // Button and list are disabled while a request runs, so a second submit cannot start
            // before the reply.
            editDoneButton.setEnabled(false);
            listView.setEnabled(false);
            progressLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) progressAnimation.getDrawable()).start();
        } else {
            editDoneButton.setEnabled(true);
            listView.setEnabled(true);
            ((AnimationDrawable) progressAnimation.getDrawable()).stop();
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds each owned device from the account's stored list that is not already present, marked
     * ShareStatus -1 as not yet shared. A cloud-server entry adds itself. A cloud-cameras entry
     * adds every owned camera from the account's layout list. containsDevice blocks duplicates
     * when several cloud-cameras entries load the same layouts.
     */
    private void loadDevices() {
        DeviceInfoList list = DeviceInfoList.load(this,
                Config.mvaasDeviceKey + "@" + LoginActivity.getAccountId(this));
        if (list != null) {
            for (int i = 0; i < list.datalist.size(); i++) {
                DeviceInfo device = list.getDevice(i);
                if (device.Type == Config.TYPE_CLOUD_SERVER) {
                    if (!containsDevice(device.UID) && device.OwnerID.equals(LoginActivity.getAccountId(this))) {
                        PortalWrapper.SharedDeviceInfo newDevice =
                                new PortalWrapper.SharedDeviceInfo();
                        newDevice.Type = device.Type;
                        newDevice.CameraID = device.UID;
                        newDevice.ShareStatus = -1;
                        newDevice.Name = device.Name;
                        devices.add(newDevice);
                    }
                } else if (device.Type == Config.TYPE_CLOUD_CAMERAS) {
                    for (LayoutInfo layoutInfo : iViewerLayoutEditor.loadLayoutList(TELVELIAApplication.getAppContext(),
                            Config.mvaasCamerasKey + "@" + LoginActivity.getAccountId(this)).getLayouts()) {
                        if (layoutInfo != null && !containsDevice(layoutInfo.CameraID) && layoutInfo.OwnerID.equals(LoginActivity.getAccountId(this))) {
                            PortalWrapper.SharedDeviceInfo newDevice =
                                    new PortalWrapper.SharedDeviceInfo();
                            newDevice.Type = device.Type;
                            newDevice.CameraID = layoutInfo.CameraID;
                            newDevice.ShareStatus = -1;
                            newDevice.Name = layoutInfo.HostName;
                            devices.add(newDevice);
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves edit mode and discards unsaved edits: the local -1 entries and the selection are both
     * dropped.
     */
    private void exitEditMode() {
        editDoneButton.setText(getResources().getString(R.string.Edit));
        editMode = false;
        removeDeletedDevices();
        selectedDevices.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * New shares are selected devices with ShareStatus -1. Unshares are shared devices (status not
     * -1) that are no longer selected. For A(1), B(-1), C(0) with A and B selected, shareIds is
     * [B] and unshareIds is [C]. Only one request is sent here; when both lists have IDs, the
     * unshare follows from case 11.
     */
    private void submitShareChanges() {
        ArrayList<String> shareIds = new ArrayList<>();
        for (PortalWrapper.SharedDeviceInfo di : selectedDevices) {
            if (di.ShareStatus == -1) {
                shareIds.add(di.CameraID);
            }
        }
        unshareIds = new ArrayList<>();
        for (PortalWrapper.SharedDeviceInfo origDi : devices) {
            if (origDi.ShareStatus != -1) {
                boolean found = false;
                for (PortalWrapper.SharedDeviceInfo di : selectedDevices) {
                    if (origDi.CameraID.equals(di.CameraID)) {
                        found = true;
                    }
                }
                if (!found) {
                    unshareIds.add(origDi.CameraID);
                }
            }
        }
        if (!shareIds.isEmpty()) {
            portal.shareCamera(shareIds.toArray(new String[0]), new String[]{userId});
        } else if (!unshareIds.isEmpty()) {
            portal.undoShareCamera(unshareIds.toArray(new String[0]), new String[]{userId});
        }
        // With nothing to change, no request is sent, so edit mode is left at once instead of
        // waiting for a reply.
        if (shareIds.isEmpty() && unshareIds.isEmpty()) {
            exitEditMode();
        } else {
            setLoading(true);
        }
    }

    /**
     * Looks the device up by CameraID and returns 0 when statuses are missing or the device is not
     * listed.
     */
    private int getSharedCount(String cameraID) {
        if (sharedStatuses != null) {
            for (PortalWrapper.SharedDeviceStatus status : sharedStatuses) {
                if (status.CameraID.equals(cameraID)) {
                    return status.SharedCount;
                }
            }
        }
        return 0;
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.text_name);
        accountText = (TextView) findViewById(R.id.text_account);
        listView = (ListView) findViewById(R.id.listview);
        editDoneButton = (TextView) findViewById(R.id.edit_done);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        progressAnimation = (ImageView) findViewById(R.id.progress_animation);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        accountText.setText(userId);
        nameText.setText(nickName);
        // Name and account lines are hidden when the intent left them empty.
        accountText.setVisibility(accountText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        nameText.setVisibility(nameText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        editDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label and flag are switched before submitting; showError switches them back
                // if the request fails.
                if (editMode) {
                    editDoneButton.setText(getResources().getString(R.string.Edit));
                    editMode = false;
                    submitShareChanges();
                } else {
                    editDoneButton.setText(getResources().getString(R.string.Done));
                    editMode = true;
                    // Entering edit mode adds the unshared owned devices and checks every device
                    // already shared, so unchanged checkboxes submit no change.
                    loadDevices();
                    for (PortalWrapper.SharedDeviceInfo di : devices) {
                        if (di.ShareStatus != -1) {
                            selectedDevices.add(di);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter);

        messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
        messageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch, so views beneath the message cannot be tapped until its
                // button closes it.
                return true;
            }
        });
        messageText = (TextView) findViewById(R.id.messageContext);
        messageButton = (TextView) findViewById(R.id.messageButton2);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Matches on CameraID only, for server UIDs and layout camera IDs alike.
     */
    private boolean containsDevice(String uid) {
        for (PortalWrapper.SharedDeviceInfo device : devices) {
            if (device.CameraID.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recycles row views. Each row's tag is rebound to its current device, and its checkbox state
     * is rebuilt from selectedDevices.
     */
    class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.sd_device_item, null);
                convertView.setTag(getItem(position));
                ((CheckBox) convertView.findViewById(R.id.checkbox)).setOnCheckedChangeListener(checkChangeListener);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            ImageView status = (ImageView) convertView.findViewById(R.id.status);
            TextView sharedCount = (TextView) convertView.findViewById(R.id.shared_count);

            icon.setAlpha(1.0f);
            name.setAlpha(1.0f);
            sharedCount.setAlpha(1.0f);

            // The tag is set again for reused views, so the checkbox listener reads the device now
            // shown, not the one the view was created for.
            convertView.setTag(getItem(position));
            // The shared-count text is cleared first, so a recycled row does not keep the count of
            // a previous device.
            sharedCount.setText("");

            PortalWrapper.SharedDeviceInfo device = (PortalWrapper.SharedDeviceInfo) getItem(position);
            // Falls back to the camera ID when the device has no name.
            name.setText(device.Name.isEmpty() ? device.CameraID : device.Name);
            name.setVisibility(name.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            sharedCount.setVisibility(sharedCount.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

            if (device.Type == Config.TYPE_CLOUD_SERVER) {
                icon.setImageResource(R.drawable.icon_list_server);
            } else if (device.Type == Config.TYPE_CLOUD_CAMERAS) {
                icon.setImageResource(R.drawable.icon_list_camera);
            }

            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                status.setVisibility(View.INVISIBLE);
                int count = getSharedCount(device.CameraID);
                if (count != 0) {
                    sharedCount.setText(String.format(getString(R.string.x_shared), String.valueOf(count)));
                    sharedCount.setVisibility(View.VISIBLE);
                }
                // An unshared device whose count equals 8 is dimmed and loses its checkbox, so it
                // cannot be selected.
                if (count == 8 && editMode && device.ShareStatus == -1) {
                    convertView.setBackgroundResource(R.color.shared_item_mask);
                    icon.setAlpha(0.4f);
                    name.setAlpha(0.25f);
                    sharedCount.setAlpha(0.25f);
                    checkBox.setVisibility(View.GONE);
                }
            } else {
                // Outside edit mode the icon shows share state: pending and rejected have icons,
                // while shared (1) and local (-1) show none.
                switch (device.ShareStatus) {
                    case 1:
                        status.setVisibility(View.INVISIBLE);
                        break;
                    // Pending
                    case 0:
                        status.setVisibility(View.VISIBLE);
                        status.setImageResource(R.drawable.icon_pending);
                        break;
                    // Rejected
                    case 2:
                        status.setVisibility(View.VISIBLE);
                        status.setImageResource(R.drawable.icon_rejected);
                        break;
                    case -1:
                        status.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                checkBox.setVisibility(View.GONE);
            }
            // look for selected devices
            boolean selected = false;
            for (PortalWrapper.SharedDeviceInfo d : selectedDevices) {
                if (device.CameraID.equals(d.CameraID)) {
                    selected = true;
                    break;
                }
            }

            convertView.setBackgroundResource(android.R.color.white);
            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not add to or remove from selectedDevices.
            checkBox.setOnCheckedChangeListener(null);
            if (selected) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnCheckedChangeListener(checkChangeListener);
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_account_info_activity);
        userId = getIntent().getStringExtra("userID");
        nickName = getIntent().getStringExtra("nickName");

        portal = MVaaSAdapter.getInstance(this).getPortal();
        // The query is sent before the handler exists; its reply reaches this activity once
        // onResume registers the handler with the portal.
        portal.querySharedCamera(userId);
        initViews();
        initHandler();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in edit mode discards the edits instead of closing the screen.
            if (editMode) {
                exitEditMode();
            } else {
                setResult(RESULT_OK);
                finish();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters from the portal, so replies are not delivered here while the activity is
        // paused.
        portal.setHandler(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        portal.setHandler(handler);
    }
}
