/*
 * Plain per-row values for the device list layout, filled by
 * DeviceListItem2ViewModel.buildItemModel, plus two binding adapters that the layout uses.
 */
package telvelia.ivewer.app.devicelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableInt;

import com.telvelia.util.TelveliaUtil;

import telvelia.ivewer.app.DeviceInfo;

public class DeviceListItem2Model
{
	public String label = "";
	public int iconRes;
	public int statusVisibility = View.INVISIBLE;
	public int trackerVisibility;
	/**
	 * buildItemModel replaces this with an observable shared by the adapter's rows.
	 */
	public ObservableInt connectionState = new ObservableInt(View.GONE);
	public int colorRes;

	public boolean selected = false;

	public DeviceInfo device = null;
	public Context context = null;

	/**
	 * Lets a float layout_height binding set the height in pixels; the cast truncates, so 48.7
	 * becomes 48.
	 */
	@BindingAdapter("android:layout_height")
	public static void setLayoutHeight(View view, float height)
	{
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) height;
		view.setLayoutParams(params);
	}

	@BindingAdapter({"setTypeFace"})
	public static void bindTypeface(TextView textView, DeviceListItem2Model viewModel)
	{
		// context stays null until buildItemModel sets it, and the typeface is then left as it is.
		if (viewModel.context != null)
		{
			textView.setTypeface(TelveliaUtil.getRobotoTypeface(viewModel.context, false));
		}
	}
}
