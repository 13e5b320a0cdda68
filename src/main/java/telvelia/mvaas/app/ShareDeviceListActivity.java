/*
 * The controller holds the shared devices and each device's option, and the layout binds to it.
 * This activity only renders text rows of the form "name  option" and cycles an option on each
 * tap. Rows are rebuilt in full from the controller after every tap and every onDataChanged, so
 * the list keeps no state of its own.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import telvelia.ezconnect.app.databinding.ShareDeviceListBinding;
import telvelia.iviewer2.app.R;

/**
 * Devices shared with this account, opened from the device list (request 10002): a tap cycles a
 * device through accept, reject and undecided; the controller sends the replies. Any reply that
 * changed the list returns RESULT_OK so the device list reloads.
 */
public class ShareDeviceListActivity extends Activity implements ShareDeviceListController.Callback {
    private ShareDeviceListController controller;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareDeviceListBinding binding = DataBindingUtil.setContentView(this, R.layout.share_device_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        binding.deviceList.setAdapter(adapter);
        controller = new ShareDeviceListController(this, this);
        binding.setListController(controller);
        binding.deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareDeviceListController.Option[] all = ShareDeviceListController.Option.values();
                // The next option wraps around. With three options, ordinal 2 becomes (2 + 1) % 3
                // = 0, back to the first.
                controller.setOption(position, all[(controller.getOption(position).ordinal() + 1) % all.length]);
                showDevices();
            }
        });
        showDevices();
    }

    private void showDevices() {
        List<String> rows = new ArrayList<>();
        // Row i is device i, and the click handler relies on that when it uses the tapped position
        // as the device index.
        for (int i = 0; i < controller.deviceCount.get(); i++) {
            rows.add(controller.getDevice(i).Name + "  " + controller.getOption(i));
        }
        // The adapter is cleared before the rows are added, so no duplicate rows build up.
        adapter.clear();
        adapter.addAll(rows);
    }

    @Override
    public void onDataChanged() {
        // RESULT_OK is set only here. If no change arrives, the caller gets the default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        showDevices();
    }
}
