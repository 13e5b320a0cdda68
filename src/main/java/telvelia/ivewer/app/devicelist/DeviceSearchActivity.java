/*
 * Runs the device search screen. onCreate loads a DeviceInfoList by the name in the launching
 * intent's "DeviceListName" extra, then wraps it and the data binding in a DeviceSearchViewModel
 * and sizes the result grid. updateGridLayout runs again on every configuration change. The back
 * key first asks the view model to step back, and the activity finishes with RESULT_OK only when
 * the view model does not handle it.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.telvelia.util.TelveliaUtil;

import telvelia.ezconnect.app.databinding.DeviceSearchActivityBinding;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.iviewer2.app.R;

public class DeviceSearchActivity extends Activity
{
    private DeviceSearchActivityBinding binding;
    private DeviceSearchViewModel viewModel;

    /**
     * Resizes the grid only while the view model reports its empty hint as VISIBLE; otherwise the
     * layout params are left as they are. Portrait uses a fixed 3 by 2 grid of 96dp by 50dp cells.
     * Landscape uses a single 50dp row with one column per recent id, up to five. For example, 4
     * ids give a width of 384dp and 4 columns. Six or more ids fill the parent width with 6
     * columns.
     */
    private void updateGridLayout() {
        if (viewModel.showEmptyHint() == View.VISIBLE) {
            ViewGroup.LayoutParams params = binding.resultGrid.getLayoutParams();

            if (!TelveliaUtil.isLandscape(this)) {
                params.width = (int)TelveliaUtil.dpToPx(96*3, this);
                params.height = (int)TelveliaUtil.dpToPx(50*2, this);
                binding.resultGrid.setNumColumns(3);
            } else {
                params.height = (int)TelveliaUtil.dpToPx(50*1, this);

                if (binding.getViewModel().getRecentIds().size() < 6) {
                    int column = binding.getViewModel().getRecentIds().size();
                    params.width = (int)TelveliaUtil.dpToPx(96*column, this);
                    binding.resultGrid.setNumColumns(column);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.resultGrid.setNumColumns(6);
                }
            }

            binding.resultGrid.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateGridLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inflate the layout
        setContentView(R.layout.device_search_activity);
        // Binds to the view that setContentView already inflated, so the layout must contain a
        // main_layout root.
        binding = DataBindingUtil.bind(findViewById(R.id.main_layout));
        DeviceInfoList deviceList = DeviceInfoList.load(this, getIntent().getStringExtra("DeviceListName"));
        viewModel = new DeviceSearchViewModel(this, deviceList, binding);
        binding.setViewModel(viewModel);
        // Must come after setViewModel, because updateGridLayout reads the recent ids through
        // binding.getViewModel().
        updateGridLayout();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // A true result means the view model stepped back itself, so the key is consumed.
                if (viewModel.navigateBack())
                {
                    return true;
                }
                else
                {
                    setResult(RESULT_OK);
                    finish();
                }
        }

        // Reached by every other key, and also after finish() on an unhandled back key, because
        // that branch has no return.
        return super.onKeyUp(keyCode, event);
    }
}
