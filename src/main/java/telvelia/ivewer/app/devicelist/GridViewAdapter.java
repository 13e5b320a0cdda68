/*
 * Feeds the recent-items grid, with one cell per ID in the view model's recent list. All cells
 * share one GridItemViewModel, which builds each cell's item model by position.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import telvelia.ezconnect.app.databinding.ImgTextItemHBinding;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.iviewer2.app.R;

public class GridViewAdapter extends BaseAdapter {

	private Activity activity;
	private DeviceInfoList deviceList;
	private DeviceSearchViewModel viewModel;
	private GridItemViewModel itemViewModel;

	public GridViewAdapter(Activity activity, DeviceInfoList deviceList,
						   DeviceSearchViewModel viewModel) {
		this.activity = activity;
		this.deviceList = deviceList;
		this.viewModel = viewModel;
		// One item view model serves all cells, so createItemModel holds no state for a particular
		// cell.
		this.itemViewModel = new GridItemViewModel(activity, deviceList, viewModel);
	}

	@Override
	public int getCount() {
		return viewModel.getRecentIds().size();
	}

	@Override
	public Object getItem(int position) {
		return viewModel.getRecentIds().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImgTextItemHBinding binding;
		// A new cell inflates its binding and stores it as the root view's tag. A recycled cell
		// takes the binding back from that tag.
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			binding = DataBindingUtil.inflate(inflater,
					R.layout.img_text_item_h, parent, false);
			binding.setViewModel(this.itemViewModel);
			binding.setItem(itemViewModel.createItemModel(position));
			binding.getRoot().setTag(binding);
		} else {
			binding = (ImgTextItemHBinding) view.getTag();
			// The item is rebuilt on each call, so a recycled cell shows its new position and not
			// the one it was first drawn for.
			binding.setItem(itemViewModel.createItemModel(position));
		}

		return binding.getRoot();
	}
}
