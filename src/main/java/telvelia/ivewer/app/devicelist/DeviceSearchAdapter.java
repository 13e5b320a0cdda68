/*
 * Supplies the result grid with its cells. Each call to getCount and getItem picks the list from
 * the activity binding: the view model's search results while the "all" button is checked and the
 * history is empty, and its selected devices otherwise. Each cell is a device_search_item binding
 * nested inside a device_search_item_wrapper frame. A single DeviceSearchItemViewModel builds the
 * model for each position, and it reads back through getActivityBinding and getItemBinding.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import telvelia.ezconnect.app.databinding.DeviceSearchActivityBinding;
import telvelia.ezconnect.app.databinding.DeviceSearchItemBinding;
import telvelia.ezconnect.app.databinding.DeviceSearchItemWrapperBinding;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.iviewer2.app.R;

public class DeviceSearchAdapter extends BaseAdapter
{
    private Activity activity;
    private DeviceInfoList deviceList;
    private DeviceSearchActivityBinding activityBinding;
    /**
     * Reassigned on each getView call to the cell being filled. The item view model measures path
     * text with this binding while building that cell's model.
     */
    private DeviceSearchItemBinding itemBinding;
    private DeviceSearchItemViewModel itemViewModel;

    public DeviceSearchAdapter(Activity activity, DeviceInfoList deviceList, DeviceSearchActivityBinding activityBinding, DeviceSearchViewModel viewModel)
    {
        this.activity = activity;
        this.deviceList = deviceList;
        this.activityBinding = activityBinding;
        // One item view model serves every cell; the data for each position lives in the
        // DeviceSearchItemModel it returns.
        itemViewModel = new DeviceSearchItemViewModel(this, activity, deviceList, viewModel);
    }

    public DeviceSearchActivityBinding getActivityBinding()
    {
        return activityBinding;
    }

    public DeviceSearchItemBinding getItemBinding()
    {
        return itemBinding;
    }

    @Override
    public int getCount()
    {
        // Uses the same selection rule as DeviceSearchItemViewModel.getItem. This method reads the
        // radio group directly, while that one reads the view model's checkedId, so both must
        // agree for positions to stay in range.
        return (activityBinding.typeGroup.getCheckedRadioButtonId() != R.id.btn_all || !activityBinding.getViewModel().getHistory().isEmpty()) ?
                activityBinding.getViewModel().getSelectedDevices().size() : activityBinding.getViewModel().getSearchResults().size();
    }

    @Override
    public Object getItem(int i)
    {
        return (activityBinding.typeGroup.getCheckedRadioButtonId() != R.id.btn_all || !activityBinding.getViewModel().getHistory().isEmpty()) ?
                activityBinding.getViewModel().getSelectedDevices().get(i) : activityBinding.getViewModel().getSearchResults().get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            /*------------------------------*\
                Setup child view
            \*------------------------------*/

            itemBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.device_search_item, viewGroup, false);
            // itemBinding is assigned before getItemModel runs, because building path text
            // measures with adapter.getItemBinding().subtitleText.
            itemBinding.setViewModel(itemViewModel);

            // Set model
            DeviceSearchItemModel itemModel = itemViewModel.getItemModel(i);
            itemBinding.setModel(itemModel);

            // Set view holder tag
            itemBinding.getRoot().setTag(itemBinding);

            /*------------------------------*\
                Setup parent view
            \*------------------------------*/

            DeviceSearchItemWrapperBinding viewWrapper = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.device_search_item_wrapper, viewGroup, false);

            // Add a view
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The item root is the only child of the frame; the recycled branch relies on this by
            // reading getChildAt(0).
            viewWrapper.treeViewItemFrame.addView(itemBinding.getRoot(), params);

            // Set view holder tag
            viewWrapper.getRoot().setTag(viewWrapper);

            view = viewWrapper.getRoot();
        }
        else
        {
            // Recovers the wrapper from the root's tag and the item binding from the frame child's
            // tag. Like the create branch, it reassigns itemBinding before rebuilding the model.
            DeviceSearchItemWrapperBinding viewWrapper = (DeviceSearchItemWrapperBinding) view.getTag();
            ViewGroup parent = (ViewGroup)viewWrapper.treeViewItemFrame;
            itemBinding = (DeviceSearchItemBinding)parent.getChildAt(0).getTag();
            DeviceSearchItemModel itemModel = itemViewModel.getItemModel(i);
            itemBinding.setModel(itemModel);
            view = viewWrapper.getRoot();
        }

        return view;
    }
}
