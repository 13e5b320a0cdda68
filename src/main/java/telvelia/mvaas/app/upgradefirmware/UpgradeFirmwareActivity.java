/*
 * Every change funnels through update. The main-thread Handler receives the manager's messages,
 * and a row tap toggles a camera's selection; both refresh the view model and rebind the whole
 * list. The adapter keeps no data of its own and reads the count and each row from
 * UpgradeFirmwareManager on every bind. The handler is attached in onCreate before
 * registerSessionListener is called and removed in onDestroy.
 */
package telvelia.mvaas.app.upgradefirmware;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telvelia.ezconnect.app.databinding.UpgradeFirmwareBinding;
import telvelia.ezconnect.app.databinding.UpgradeFirmwareItemBinding;
import telvelia.iviewer2.app.R;

/**
 * The firmware upgrade page the settings open: asks the portal which cloud cameras have a newer
 * firmware (UpgradeFirmwareManager), lists them, a tap selects one, and the upgrade buttons start
 * the selected ones or all of them once the warning is confirmed. The manager reports back with
 * 1001 (list loaded), 1002 (a camera answered), 1003 (an upgrade's state changed), 1004 (the
 * portal failed).
 */
public class UpgradeFirmwareActivity extends Activity {
    private UpgradeFirmwareViewModel viewModel;
    private UpgradeFirmwareManager manager;
    /**
     * Rows come straight from the manager by position, so update must run whenever the manager's
     * list changes.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder is an anonymous ViewHolder; onBindViewHolder recovers the binding from
            // its view through DataBindingUtil.getBinding.
            UpgradeFirmwareItemBinding item = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.upgrade_firmware_item, parent, false);
            return new RecyclerView.ViewHolder(item.getRoot()) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UpgradeFirmwareItemBinding item = DataBindingUtil.getBinding(holder.itemView);
            UpgradeFirmwareData firmware = manager.getFirmware(position);
            // Cameras without a host name are shown by their device id.
            item.nvrName.setText(firmware.hostName != null ? firmware.hostName : firmware.deviceId);
            item.modelName.setText(getString(R.string.upgrade_firmware_versions, firmware.currentVersion, firmware.latestVersion,
                    getResources().getStringArray(R.array.upgrade_firmware_states)[firmware.status]));
            item.rootLayout.setActivated(firmware.selected);
            // The lambda holds this row's firmware object and reads its selected value at tap
            // time, so each tap flips the current state.
            item.rootLayout.setOnClickListener(v -> {
                manager.setSelected(firmware.deviceId, !firmware.selected);
                update();
            });
        }

        @Override
        public int getItemCount() {
            return manager.getFirmwareList().size();
        }
    };

    private final Handler listener = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only list loaded (1001) and portal failure (1004) end the initial progress; 1002 and
            // 1003 just refresh.
            if (msg.what == 1001 || msg.what == 1004)
                viewModel.progressVisibility.set(android.view.View.GONE);
            if (msg.what == 1004)
                Toast.makeText(UpgradeFirmwareActivity.this, R.string.Failed_to_connect_to_server, Toast.LENGTH_SHORT).show();
            // Every message, unknown codes included, refreshes the view model and the list.
            update();
        }
    };

    /**
     * Rebinds every row, since no finer change information is passed to the adapter.
     */
    private void update() {
        viewModel.refresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeFirmwareBinding binding = DataBindingUtil.setContentView(this, R.layout.upgrade_firmware);
        viewModel = new UpgradeFirmwareViewModel(this);
        binding.setViewModel(viewModel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        manager = UpgradeFirmwareManager.getInstance(this);
        // The handler runs on the main looper, so handleMessage may touch views directly.
        manager.setListenerHandler(listener);
        viewModel.showProgress();
        manager.registerSessionListener();
    }

    @Override
    protected void onDestroy() {
        // Detaches the handler given in onCreate.
        manager.setListenerHandler(null);
        super.onDestroy();
    }
}
