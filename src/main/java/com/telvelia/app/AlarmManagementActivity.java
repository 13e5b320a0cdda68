/*
 * Resolves the server from the currently selected device or from the saved local list. It loads
 * that server's alarms on the thread pool and lists them under a master switch row. Each switch
 * change sends its own request. An all-alarms result reloads the whole list, while a single-alarm
 * result updates just that item and redraws. Failures surface through the bottom message held in
 * the view model.
 */
package com.telvelia.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import telvelia.ezconnect.app.databinding.ActivityAlarmManagementBinding;
import telvelia.ezconnect.app.databinding.ListItemAlarmManagementBinding;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.QueryAlarmListTask;
import telvelia.ivewer.app.SwitchAlarmByIdTask;
import telvelia.ivewer.app.SwitchAllAlarmsTask;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

/**
 * Turns the alarms of the server named by the "DeviceID" extra on and off: the first row switches
 * all of them, each further row one alarm. A server without the alarm API shows "not supported".
 */
public class AlarmManagementActivity extends Activity {
    private ActivityAlarmManagementBinding binding;
    private final AlarmManagementViewModel viewModel = new AlarmManagementViewModel();
    private final ArrayList<AlarmItems> alarms = new ArrayList<>();
    private final AlarmAdapter adapter = new AlarmAdapter();
    private DeviceInfo device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alarm_management);
        binding.setViewModel(viewModel);
        String id = getIntent().getStringExtra("DeviceID");
        // The selected device is reused only when its UID matches the extra. Otherwise the saved
        // device list is searched by that id.
        device = DeviceListAdapter2.getSelectedDevice();
        if (device == null || !device.UID.equals(id))
            device = DeviceInfoList.load(this, Config.iviewerDeviceKey).findDevice(id);
        // With no matching device there is nothing to manage, so the screen closes before the list
        // or buttons are wired.
        if (device == null) {
            finish();
            return;
        }
        viewModel.statusText.set(device.Name);
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        binding.listView.setAdapter(adapter);
        binding.btnRefresh.setOnClickListener(v -> loadAlarms());
        loadAlarms();
    }

    /**
     * Each call starts a new query. The list is replaced only on 200, so a failed refresh keeps
     * the rows already loaded in memory.
     */
    private void loadAlarms() {
        new QueryAlarmListTask(device, null, (result, items) -> {
            // A server without the alarm API answers 404.
            viewModel.supported.set(result != 404);
            if (result == 200) {
                alarms.clear();
                alarms.addAll(items);
                adapter.notifyDataSetChanged();
            } else if (result != 404) {
                showMessage();
            }
            // Any non-200 result hides both the list and the empty layout. For example, 404 hides
            // them and clears supported, while 500 hides them and shows the connection message.
            viewModel.listVisibility.set(result == 200 && !alarms.isEmpty() ? View.VISIBLE : View.GONE);
            viewModel.emptyLayoutVisibility.set(result == 200 && alarms.isEmpty() ? View.VISIBLE : View.GONE);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showMessage() {
        viewModel.message.set(getString(R.string.Failed_to_connect_to_server));
        viewModel.bottomVisibility.set(View.VISIBLE);
    }

    /**
     * An empty list counts as all enabled. The master row is never shown in that case, because the
     * item count is zero.
     */
    private boolean allEnabled() {
        for (AlarmItems alarm : alarms)
            if (!alarm.enable)
                return false;
        return true;
    }

    /** Sets one alarm (or, for the first row, all) as the switch shows; a failure restores the list. */
    private void onSwitch(int position, boolean enable) {
        // Position 0 is the master row, and the alarm at list index i sits at position i + 1.
        if (position == 0) {
            new SwitchAllAlarmsTask(device, null, enable, (code, result) -> {
                // Success needs both 200 and a TRUE first element. The list is reloaded either
                // way, so every row then shows the server's state.
                if (code != 200 || !Boolean.TRUE.equals(result.get(0)))
                    showMessage();
                loadAlarms();
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        AlarmItems alarm = alarms.get(position - 1);
        new SwitchAlarmByIdTask(device, null, alarm.getId(), enable, (code, result) -> {
            // On success only the local flag changes. On failure the flag is left as it was, and
            // the redraw flips the switch back and re-evaluates the master row.
            if (code == 200 && Boolean.TRUE.equals(result.get(0)))
                alarm.enable = enable;
            else
                showMessage();
            adapter.notifyDataSetChanged();
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemAlarmManagementBinding item = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_alarm_management, parent, false);
            return new RecyclerView.ViewHolder(item.getRoot()) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItemAlarmManagementBinding item = DataBindingUtil.getBinding(holder.itemView);
            // The old listener is removed before setChecked. Otherwise binding a recycled row
            // would fire onSwitch and send a request nobody asked for.
            item.alarmSwitch.setOnCheckedChangeListener(null);
            item.alarmSwitch.setText(position == 0 ? getString(R.string.All_alarms) : alarms.get(position - 1).name);
            item.alarmSwitch.setChecked(position == 0 ? allEnabled() : alarms.get(position - 1).enable);
            // The position is read when the switch flips, not captured at bind time, so it follows
            // the row if the list shifts.
            item.alarmSwitch.setOnCheckedChangeListener((button, checked) -> onSwitch(holder.getAdapterPosition(), checked));
        }

        @Override
        public int getItemCount() {
            // No alarms gives no rows at all, not even the master switch. Otherwise there is one
            // extra row, so 3 alarms give 4 rows.
            return alarms.isEmpty() ? 0 : alarms.size() + 1;
        }
    }
}
