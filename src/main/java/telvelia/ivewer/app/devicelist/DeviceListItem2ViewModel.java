/*
 * Builds the display model for one device row: label, icon, status visibility and highlight color.
 * Fixed group names map to localized strings, and group and favorite rows get a layout count. The
 * icon depends on type, owner and protocol. The highlight comes from the adapter's shared selected
 * device. The two observables passed in are read at build time.
 */
package telvelia.ivewer.app.devicelist;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.telvelia.app.Config;
import com.telvelia.util.TelveliaUtil;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.LoginActivity;

public class DeviceListItem2ViewModel
{

	public static DeviceListItem2Model buildItemModel(Context context, DeviceInfo device, DeviceInfoList deviceInfoList, ObservableInt connectionState, ObservableBoolean busy)
	{
		DeviceListItem2Model deviceListItem2Model = new DeviceListItem2Model();
		deviceListItem2Model.selected = false;
		deviceListItem2Model.statusVisibility = View.INVISIBLE;
		deviceListItem2Model.colorRes = android.R.color.white;
		deviceListItem2Model.context = context;
		deviceListItem2Model.connectionState = connectionState;

		String label;
		// device.Name must be non-null, since it is compared with equals.
		if (device.Name.equals(Config.favoriteGroupName) || device.Name.equals(Config.favoriteCamerasTitle))
		{
			label = context.getString(R.string.My_favorite_cameras);
		} else if (device.Name.equals(Config.camerasGroupName))
		{
			label = context.getString(R.string.Cameras);
		} else if (device.Name.equals("Accessing server..."))
		{
			label = context.getString(R.string.Accessing_server);
		}
		else
		{
			label = device.Name;
		}

		// Append the layout count to the label of these types.
		if (device.Type == Config.TYPE_CAMERA_GROUP || device.Type == Config.TYPE_FAVORITE)
		{
			// A camera group with 4 layouts and the label Cameras becomes "Cameras (4)". Cloud
			// cameras are counted under mvaasCamerasKey plus "@" plus the user id instead of the
			// device UID.
			int nChildren = iViewerLayoutEditor.countLayouts(context, device.UID, false);
			label = label + " (" + nChildren + ")";
		}
		else if (device.Type == Config.TYPE_CLOUD_CAMERAS)
		{
			int nChildren = iViewerLayoutEditor.countLayouts(context, Config.mvaasCamerasKey + "@" + LoginActivity.getUserId(context), true);
			label = label + " (" + nChildren + ")";
		}
		deviceListItem2Model.label = label;

		if (device.Type == Config.TYPE_CLOUD_SERVER && device.Name.equalsIgnoreCase("Server"))
		{
			// Overrides the label chosen above for a cloud server named Server, in any letter
			// case.
			deviceListItem2Model.label = context.getResources().getString(R.string.Accessing_server);
		}

		if (device.Type == Config.TYPE_FAVORITE)
		{
			deviceListItem2Model.iconRes = R.drawable.icon_list_camera;
		}
		else if (device.Type == Config.TYPE_CLOUD_SERVER)
		{
			// Servers owned by the logged-in user get the plain server icon and others the shared
			// one; OwnerID must be non-null.
			deviceListItem2Model.iconRes = device.OwnerID.equalsIgnoreCase(LoginActivity.getUserId(context)) ? R.drawable.icon_list_server : R.drawable.icon_list_shared_server;
		}
		else if (device.Type == Config.TYPE_SERVER)
		{
			String deviceIP = device.IP;
			String lastName = "";
			if (device.SubStatonID != null && device.SubStatonID.size() > 0)
			{
				// The last SubStatonID entry supplies the name passed with the IP to pick the
				// server icon, and a non-null sProtocol overrides both.
				lastName = device.SubStatonID.getLast().Name;
			}

			deviceListItem2Model.iconRes = (device.sProtocol != null ? R.drawable.icon_list_server_p2p : TelveliaUtil.getServerIconResId(deviceIP, lastName, true));
			if (deviceInfoList.hasSubStations(device))
			{
				// For a server with substations, the status keeps its space but is hidden while
				// connectionState is VISIBLE, is removed while busy is true, and is shown
				// otherwise. Servers without substations stay INVISIBLE.
				if (deviceListItem2Model.connectionState.get() == View.VISIBLE)
				{
					deviceListItem2Model.statusVisibility = View.INVISIBLE;
				}
				else if (busy.get())
				{
					deviceListItem2Model.statusVisibility = View.GONE;
				}
				else
				{
					deviceListItem2Model.statusVisibility = View.VISIBLE;
				}
			}
		}
		else
		{
			deviceListItem2Model.iconRes = R.drawable.icon_list_camera;
		}

		DeviceInfo selectedItem = DeviceListAdapter2.getSelectedDevice();
		// Matched by UID, the selected device's own row gets the tracker and the highlight color.
		if (selectedItem != null && selectedItem.UID.equals(device.UID))
		{
			deviceListItem2Model.trackerVisibility = View.VISIBLE;
			deviceListItem2Model.colorRes = R.color.device_list_tracker;
		} else {
			deviceListItem2Model.trackerVisibility = View.GONE;
		}
		if (selectedItem != null && selectedItem.SubStatonID != null && !selectedItem.SubStatonID.isEmpty()) {
			for (DeviceInfo.ParentInfo parent: selectedItem.SubStatonID) {
				// A server row is also tinted when its server id is among the selected device's
				// parents, unless busy is true; the loop stops at the first match.
				if (parent.ID.equals(TelveliaUtil.getServerId(device))) {
					// The selected device is under this server.
					if (!busy.get()) {
						deviceListItem2Model.colorRes = R.color.device_list_tracker;
					}
					break;
				}
			}
		}
		deviceListItem2Model.device = device;
		return deviceListItem2Model;
	}
}
