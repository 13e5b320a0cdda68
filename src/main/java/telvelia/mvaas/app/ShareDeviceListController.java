/*
 * Keeps the state behind a screen where the user accepts or rejects devices shared with their
 * account, exposing counts, flags and message text as data-binding observables. Construction binds
 * a handler to the portal and loads the device list, with one option per device, all starting
 * NORMAL. User choices go through setOption or onSelectAll, collectChanges turns them into
 * pendingChanges and submits them, and the portal's reply reaches onDevicesReceived through the
 * handler. onDevicesReceived drops the devices the server handled, keeps failed changes so that
 * onConfirm can resend them, lowers the remaining quota and resets every row to NORMAL.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.util.Pair;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.telvelia.app.Config;

import java.util.ArrayList;
import java.util.List;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.retrofit.response.CameraInfoResponse;

public class ShareDeviceListController {
    /**
     * Each position in options matches the device at the same index of deviceList, so both lists
     * must be rebuilt together whenever the device list changes.
     */
    public enum Option {NORMAL, ACCEPT, REJECT}

    public interface Callback {
        void onDataChanged();
    }

    public ObservableInt deviceCount = new ObservableInt(0);
    /**
     * Number of further devices that may still be accepted: 64 minus the quota already used,
     * reduced after each successful reply.
     */
    public ObservableInt selectionLimit = new ObservableInt(0);
    public ObservableInt selectedCount = new ObservableInt(0);
    public ObservableInt decidedCount = new ObservableInt(0);
    public ObservableInt maxDevices = new ObservableInt(64);
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean refreshing = new ObservableBoolean(false);
    public ObservableField<String> messageText = new ObservableField<>("");
    public ObservableField<String> buttonText = new ObservableField<>("");
    public ObservableInt buttonColor = new ObservableInt(R.color.cancel_button);
    public ObservableInt messageType = new ObservableInt(0);
    IPortalWrapper portal;
    private Context context;
    private Callback callback;
    private List<DeviceInfo> deviceList;
    private List<Option> options;
    private List<Pair<Boolean, DeviceInfo>> pendingChanges = new ArrayList<>();

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the controller. Only message code 9 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    onDevicesReceived(msg.arg1, (List<CameraInfoResponse.CameraInfo>) msg.obj);
                    // onDevicesReceived sets refreshing when every reply succeeded, so this check
                    // must come after it; the flag is then cleared 1.5 seconds later.
                    if (refreshing.get()) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshing.set(false);
                            }
                        }, 1500);
                    }
                    break;
            }
        }
    };

    public ShareDeviceListController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        portal = MVaaSAdapter.getInstance(context).getPortal();
        // The handler is registered before any change can be submitted, so no reply arrives while
        // nothing is listening.
        portal.setHandler(handler);
        loadDevices();

    }

    private void loadDevices() {
        deviceList = portal.getDeviceList();
        deviceCount.set(deviceList.size());
        options = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            options.add(Option.NORMAL);
        }

        // For example, 3 saved devices and 2 active layouts give a quota of 4, leaving room to
        // accept 60 more.
        int quota = getUsedQuota();
        selectionLimit.set(64 - quota);
    }

    /**
     * Does nothing on an empty list; otherwise loading stays set until onDevicesReceived clears
     * it.
     */
    private void submitChanges(List<Pair<Boolean, DeviceInfo>> pendingChanges) {
        if (!pendingChanges.isEmpty()) {
            loading.set(true);
            portal.replyShareRelation(pendingChanges);
        }
    }

    private void showMessage(String message, int type, int textResId, int colorResId) {
        messageText.set(message);
        messageType.set(type);
        buttonText.set(context.getString(textResId));
        buttonColor.set(colorResId);
    }

    /**
     * Counts saved devices for the logged-in account, plus every active layout beyond the first,
     * all under keys suffixed with "@" and the account.
     */
    protected int getUsedQuota() {
        String devKey = Config.mvaasDeviceKey + "@" + LoginActivity.getAccount(context);
        String cameraKey = Config.mvaasCamerasKey + "@" + LoginActivity.getAccount(context);

        int count = DeviceInfoList.load(context, devKey).size();
        int layoutCount = iViewerLayoutEditor.countActiveLayouts(context, cameraKey);
        if (layoutCount > 0) {
            count += layoutCount - 1;
        }

        return count;
    }

    public DeviceInfo getDevice(int position) {
        return deviceList.get(position);
    }

    public Option getOption(int position) {
        return options.get(position);
    }

    /**
     * A nonzero result only shows the portal's message and leaves the lists and counts as they
     * were.
     */
    public void onDevicesReceived(int result, List<CameraInfoResponse.CameraInfo> content) {
        loading.set(false);
        if (result == 0) {
            List<String> processedIds = new ArrayList<>();
            boolean limitExceeded = false;
            // Substatus 620 marks a device as handled, and 501 shows the device-limit message and
            // stops the scan, so later entries are never counted as handled.
            for (CameraInfoResponse.CameraInfo camInfo : content) {
                if (camInfo.substatus == 620) {
                    processedIds.add(camInfo.deviceId);
                } else if (camInfo.substatus == 501) {
                    showMessage(context.getString(R.string.No_more_than_64_devices_are_allowed_to_be_added_for_one_account), 4, R.string.OK, R.color.button_bg);
                    limitExceeded = true;
                    break;
                }
            }

            // Also true for an empty reply. In this branch selectedCount keeps the accepted count
            // from the last selection, and that count is what lowers the limit further down.
            if (processedIds.size() == content.size()) {
                refreshing.set(true);
            } else {
                // For example, 3 accepts and 1 reject pending, with 2 accepts handled:
                // selectedCount becomes 2, two changes stay pending, and the message reads "Failed
                // to reply 2 devices".
                int selectedCount = 0;
                if (!processedIds.isEmpty()) {
                    // Remove processed device from pendingChanges list
                    for (int i = pendingChanges.size() - 1; i >= 0; i--) {
                        Pair<Boolean, DeviceInfo> pair = pendingChanges.get(i);
                        if (processedIds.contains(pair.second.UID)) {
                            if (pair.first) {
                                selectedCount += 1;
                            }
                            pendingChanges.remove(i);
                        }
                    }
                }

                this.selectedCount.set(selectedCount);

                if (!limitExceeded) {
                    String errorMessage = String.format("Failed to reply %d devices", pendingChanges.size());
                    showMessage(errorMessage, 0, R.string.CANCEL, R.color.cancel_button);
                }
            }

            // Remove processed device from deviceList
            for (int i = deviceList.size() - 1; i >= 0; i--) {
                DeviceInfo deviceInfo = deviceList.get(i);
                if (processedIds.contains(deviceInfo.UID)) {
                    deviceList.remove(i);
                }
            }

            deviceCount.set(deviceList.size());
            // Every row returns to NORMAL because the indexes shift once handled devices are
            // removed.
            options = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                options.add(Option.NORMAL);
            }

            // For example, a limit of 5 with 3 accepts handled leaves 2; the counts are reset only
            // after this subtraction, because it needs the old value.
            selectionLimit.set(selectionLimit.get() - this.selectedCount.get());
            this.selectedCount.set(0);
            this.decidedCount.set(0);

            callback.onDataChanged();
        } else {
            showMessage(portal.getMessage(context, result), 0, R.string.CANCEL, R.color.cancel_button);
        }
    }

    /**
     * Compares accepted devices, not decided ones, with the remaining limit.
     */
    public boolean isAllDecided() {
        return (selectionLimit.get() == selectedCount.get());
    }

    /**
     * Accepts the first min(limit, count) devices. Accepts beyond that are cleared, and rejects
     * beyond it still count as decided. If the limit is negative, size is zero and no device
     * is accepted.
     */
    public void onSelectAll(View view) {
        // For example, limit 3 and 5 devices with index 4 set to REJECT: indexes 0 to 2 are
        // accepted, an accept at index 3 is cleared, and decidedCount becomes 4.
        int size = Math.max(0, Math.min(selectionLimit.get(), deviceCount.get()));
        int nDecided = 0;
        for (int i = 0; i < size; i++) {
            options.set(i, Option.ACCEPT);
            nDecided++;
        }

        for (int i = size; i < deviceCount.get(); i++) {
            Option option = options.get(i);
            if (option == Option.ACCEPT) {
                options.set(i, Option.NORMAL);
            } else if (option == Option.REJECT) {
                nDecided++;
            }
        }
        selectedCount.set(size);
        decidedCount.set(nDecided);
        callback.onDataChanged();
    }

    public void clearMessage(View view) {
        messageText.set("");
    }

    /**
     * Resends whatever is left in pendingChanges, which after a partial failure holds only the
     * changes that were not handled.
     */
    public void onConfirm(View view) {
        messageText.set("");
        submitChanges(pendingChanges);
    }

    /**
     * Rebuilds the change list in row order, with true for accept and false for reject, and skips
     * NORMAL rows.
     */
    public void collectChanges(View view) {
        pendingChanges.clear();
        for (int i = 0; i < deviceCount.get(); i++) {
            Option option = options.get(i);

            if (option == Option.ACCEPT) {
                pendingChanges.add(new Pair<>(true, deviceList.get(i)));
            } else if (option == Option.REJECT) {
                pendingChanges.add(new Pair<>(false, deviceList.get(i)));
            }
        }

        submitChanges(pendingChanges);
    }

    /**
     * Both counts are recomputed across all rows, not adjusted, so repeated calls for the same row
     * cannot drift.
     */
    public void setOption(int position, Option option) {
        options.set(position, option);

        int selected = 0;
        int decided = 0;
        for (Option opt : options) {
            if (opt == Option.ACCEPT || opt == Option.REJECT) {
                if (opt == Option.ACCEPT) {
                    selected++;
                }
                decided++;
            }
        }

        selectedCount.set(selected);
        decidedCount.set(decided);
        // The callback fires only when the accepted count lands on the limit or one below it. For
        // example, with a limit of 4, the third and fourth accepts fire it, and so does dropping
        // back to 3.
        if (selected == selectionLimit.get() || selected == selectionLimit.get() - 1) {
            callback.onDataChanged();
        }
    }

}
