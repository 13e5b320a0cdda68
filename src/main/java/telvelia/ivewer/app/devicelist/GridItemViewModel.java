/*
 * Builds the item model for one cell of the recent-items grid from the recent lists held by
 * DeviceSearchViewModel, using the same position in the ID list and the layout-index list. An ID
 * is first looked up as a device. If that fails, it is looked up as a camera ID among the layouts
 * of every device except Favorites. GridViewAdapter calls createItemModel for each cell it draws.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.BaseObservable;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class GridItemViewModel extends BaseObservable {

	private Activity activity;
	private DeviceInfoList deviceList;
	private DeviceSearchViewModel viewModel;
	/**
	 * Never assigned here, so each lookup reloads the layout list for the given device.
	 */
	private LayoutInfoList layoutCache = null;

	public GridItemViewModel(Activity activity, DeviceInfoList deviceList,
							 DeviceSearchViewModel viewModel) {
		this.activity = activity;
		this.deviceList = deviceList;
		this.viewModel = viewModel;
	}

	public GridItemModel createItemModel(int position) {
		String id = viewModel.getRecentIds().get(position);
		// Parses the stored index string; "-1" marks an entry that was chosen as a device.
		Integer layoutIndex = Integer.valueOf(viewModel.getRecentLayoutIndexes().get(position));
		String name = "";
		int icon = 0;

		// A device found by this ID supplies the cell's name and its server or camera icon.
		DeviceInfo deviceInfo = deviceList.findDevice(id);

		if (deviceInfo != null) {
			name = deviceInfo.Name;
			// A TYPE_SERVER device gets a server icon based on its IP and its last sub-station name,
			// or an empty name when there are none. All other devices get the camera icon.
			if (deviceInfo.Type == Config.TYPE_SERVER) {
				String subName = "";
				if (deviceInfo.SubStatonID != null && deviceInfo.SubStatonID.size() > 0)
					subName = deviceInfo.SubStatonID.getLast().Name;

				icon = TelveliaUtil.getServerIconResId(deviceInfo.IP, subName, true);
			} else {
				icon = R.drawable.icon_list_camera;
			}
		} else {
			// check if ID is of a layout
			boolean hasLayout = false;
			// Stops at the first layout whose camera ID matches. The cell then gets the layout's
			// host name, the device that owns the layout and the camera icon.
			for (DeviceInfo device : (ArrayList<DeviceInfo>) (ArrayList) deviceList.datalist) {
				if (device.UID.equals(Config.favoriteGroupName)) continue;

				LayoutInfoList layoutInfoList = getLayoutInfoList(activity, device.UID);
				for (LayoutInfo layoutInfo : layoutInfoList.getDataList()) {
					if (layoutInfo != null && layoutInfo.CameraID.equals(id)) {
						name = layoutInfo.HostName;
						deviceInfo = device;
						icon = R.drawable.icon_list_camera;
						hasLayout = true;
						break;
					}
				}
				if (hasLayout) break;
			}
			// an unknown ID carries no layout index
			if (!hasLayout) layoutIndex = null;
		}

		return new GridItemModel(icon, name, deviceInfo, layoutIndex);
	}

	/**
	 * Returns the cache when one is set, whatever the UID; otherwise reloads that device's
	 * layouts.
	 */
	public LayoutInfoList getLayoutInfoList(Context context, String deviceUID) {
		LayoutInfoList layoutList;
		if (layoutCache != null) {
			layoutList = layoutCache;
		} else {
			layoutList = iViewerLayoutEditor.reloadLayoutList(context, deviceUID);
		}
		return layoutList;
	}
}
