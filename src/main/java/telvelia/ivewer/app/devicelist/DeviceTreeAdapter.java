/*
 * Bridges DeviceInfoList to the tree view. TreeStateManager decides which node ids are visible and
 * in what order, itemList keeps a snapshot of that order, and bindView turns each id back into a
 * device through deviceList. itemList is refilled only in the constructor and in refresh, so
 * changes in the manager appear after refresh runs.
 */
package telvelia.ivewer.app.devicelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelia.app.Config;

import java.util.ArrayList;
import java.util.List;

import pl.polidea.treeview.AbstractTreeViewAdapter;
import pl.polidea.treeview.TreeNodeInfo;
import pl.polidea.treeview.TreeStateManager;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.iviewer2.app.R;

/**
 * Rows of the old tree list. Node ids are the devices' indexes in the list, sub-stations sit under
 * their server, and a row's mark opens or closes them. The rows shown are kept in itemList, which
 * the tree view reorders while a row is dragged in switch mode; moveItem then moves the device in
 * the stored list.
 */
public class DeviceTreeAdapter extends AbstractTreeViewAdapter<Long> {
	/** The selected device's index in the list; kept for the next tree built. */
	private static int selectedPosition = -1;

	private final DeviceListActivity activity;
	private final String listName;
	private final DeviceListListener listener;
	/**
	 * Not final, because setDeviceList swaps it. bindView reads from this field, while moveItem
	 * loads and saves its own copy.
	 */
	private DeviceInfoList deviceList;
	/**
	 * Snapshot of the manager's visible ids. getCount, getTreeId and getItemId read this list, not
	 * the manager.
	 */
	private final ArrayList<Long> itemList = new ArrayList<>();
	private boolean switchMode = false;
	/**
	 * While true, bindView hides the drag handles even in switch mode.
	 */
	private boolean dragging = false;

	public DeviceTreeAdapter(DeviceListActivity activity, TreeStateManager<Long> treeStateManager, int numberOfLevels,
			String listName, DeviceListListener listener) {
		super(activity, treeStateManager, numberOfLevels);
		this.activity = activity;
		this.listName = listName;
		this.listener = listener;
		// Loads the stored list itself; a later setDeviceList replaces this copy.
		this.deviceList = DeviceInfoList.load(activity, listName);
		// Fills the rows before the first getCount, since refresh has not run yet.
		itemList.addAll(treeStateManager.getVisibleList());
	}

	public static int getSelectedPosition() {
		return selectedPosition;
	}

	public static void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setDeviceList(DeviceInfoList deviceList) {
		this.deviceList = deviceList;
	}

	public boolean isSwitchMode() {
		return switchMode;
	}

	public void setSwitchMode(boolean switchMode) {
		this.switchMode = switchMode;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter the rows shown until the
	 * next refresh.
	 */
	public List<Long> getItemList() {
		return itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Long getTreeId(int position) {
		return itemList.get(position);
	}

	/** -1 for a position outside the rows, as the tree view asks for the neighbours of the first and last. */
	@Override
	public long getItemId(int position) {
		// For example, with 3 rows, positions 0 to 2 give their ids and position 3 gives -1.
		return position >= 0 && position < itemList.size() ? itemList.get(position) : -1;
	}

	@Override
	public void handleItemClick(View view, Object id) {
		// The parent toggles the node in the manager. Without the refresh that follows, itemList
		// would keep the old rows.
		super.handleItemClick(view, id);
		refresh();
	}

	@Override
	public void refresh() {
		// Cleared and refilled in place rather than replaced, so references taken from getItemList
		// stay current.
		itemList.clear();
		itemList.addAll(getManager().getVisibleList());
		super.refresh();
		// Makes the list view redraw from the refilled itemList.
		notifyDataSetChanged();
	}

	/**
	 * Moves the device with node id from to the place of the device with node id to, stores the
	 * list and builds the tree again.
	 */
	public void moveItem(int from, int to) {
		// Works on a fresh load, not on deviceList. For example, with [A,B,C,D,E], from 4 and to
		// 1: E is removed, giving [A,B,C,D], then inserted at 1, giving [A,E,B,C,D].
		DeviceInfoList list = DeviceInfoList.load(activity, listName);
		// An index out of range throws here, before anything is saved.
		DeviceInfo device = list.datalist.remove(from);
		list.datalist.add(to, device);
		DeviceInfoList.save(activity, list, listName);
		// The tree must be rebuilt because every node id from the lower to the higher index now
		// names a different device.
		activity.initTree();
	}

	@Override
	public View newView(TreeNodeInfo<Long> nodeInfo) {
		// Inflated without a parent, so the root's layout parameters from the XML are not applied.
		View view = activity.getLayoutInflater().inflate(R.layout.device_tree_item, null);
		return bindView(view, nodeInfo);
	}

	@Override
	public View bindView(View view, TreeNodeInfo<Long> nodeInfo) {
		int index = nodeInfo.getId().intValue();
		DeviceInfo device = deviceList.getDevice(index);
		LinearLayout row = (LinearLayout) view;
		// Indents 24 dp per level. For example, level 1 at density 2.0 pads 48 px, and level 0
		// gets no padding.
		row.setPadding(nodeInfo.getLevel() * (int) (24 * activity.getResources().getDisplayMetrics().density), 0, 0, 0);
		// A reused view gets a transparent background when its row is not selected, so no old
		// highlight stays.
		row.setBackgroundResource(index == selectedPosition ? R.color.device_list_tracker : android.R.color.transparent);

		ImageView mark = view.findViewById(R.id.tree_expand);
		// The mark carries the node id, so the shared listener can pass it on to handleItemClick.
		mark.setTag(nodeInfo.getId());
		mark.setOnClickListener(listener);
		// INVISIBLE rather than GONE keeps the mark's space in rows without children.
		mark.setVisibility(nodeInfo.isWithChildren() ? View.VISIBLE : View.INVISIBLE);
		mark.setImageResource(nodeInfo.isExpanded() ? R.drawable.icon_unfold : R.drawable.icon_fold);

		((ImageView) view.findViewById(R.id.tree_icon)).setImageResource(
				device.Type == Config.TYPE_SERVER || device.Type == Config.TYPE_CLOUD_SERVER ? R.drawable.icon_list_server : R.drawable.icon_list_camera);
		((TextView) view.findViewById(R.id.tree_name)).setText(device.Name);
		view.findViewById(R.id.tree_drag).setVisibility(switchMode && !dragging ? View.VISIBLE : View.GONE);
		return view;
	}
}
