/*
 * Backs the device list: it loads a DeviceInfoList from a path and binds each entry to a row with
 * its name, type icon, checkmark and delete button. Each item gets an id equal to its index at the
 * last load or save. While a row is dragged, TelveliaListView swaps entries in the list returned
 * by getDataList. When the drag ends it calls moveItem, which saves the reordered list, renumbers
 * the ids and tells the callback. Row 0 is the favourites group unless favoriteEnabled is set, and
 * server icons are chosen from the address, with host names resolved off the UI thread first.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.util.TelveliaUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class TelveliaListAdapter extends BaseAdapter {
	boolean favoriteEnabled;
	/**
	 * Receives row deletes, with the position and its DeviceInfo, and finished reorders from
	 * moveItem.
	 */
	public interface TelveliaListCallback {
		public void onDeleteClick(int position, DeviceInfo option);
		public void onItemMove(int fromPosition, int toPosition);
	}
	private TelveliaListCallback callback;
	private Context context;
	/**
	 * Maps each item object to its index when last indexed. getItemId reads ids from here, so an
	 * item keeps its id while drag swaps move it, until moveItem rebuilds the map.
	 */
	private HashMap<Object, Integer> itemPositions;
	private DeviceInfoList deviceList;
	private String deviceListPath;
	/**
	 * Row that shows the checkmark when selection is by position; -1 marks none.
	 */
	private int selectedPosition = -1;
	private Typeface typeface;
		
	public TelveliaListAdapter(final Context context, String deviceListPath, int selectPosition, final TelveliaListCallback callback) {
		this.context = context;
		this.callback = callback;
		this.deviceListPath = deviceListPath;
		this.selectedPosition = selectPosition;
		
		// Loaded once per adapter and applied to every row's name and delete text.
		typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/OpenSans-Light.ttf");
		
		// A list that fails to load (null) falls back to an empty one, so getCount is 0 instead of
		// throwing.
		deviceList = DeviceInfoList.loadList(context, deviceListPath);
		if(deviceList == null) {
			deviceList = new DeviceInfoList();
		}
		itemPositions = new HashMap<Object, Integer>();
		// Ids start as load order: for [A, B, C] the map is A→0, B→1, C→2.
		for(int index = 0; index < this.getCount(); ++index) {
			itemPositions.put(this.getItem(index), index);
		}
	}
	
	@Override
	public int getCount() {
		return deviceList.datalist.size();
	}

	@Override
	public Object getItem(int index) {
		return deviceList.datalist.get(index);
	}
	
	/**
	 * Looks up the item at a position in itemPositions. After a drag swap turns [A, B, C] into [B,
	 * A, C], getItemId(0) returns 1, which is B's id. Positions outside 0..size-1, such as -1 or
	 * one past the end, return -1, which the list view treats as no neighbour.
	 */
	@Override
	public long getItemId(int position) {
		if(position >= 0 && position < itemPositions.size()) {
			Object item = getItem(position);
			return itemPositions.get(item);
		} else {
			return -1;
		}
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * Row 0 is the favourites row unless favoriteEnabled is set, and it can be neither swiped nor
	 * long-press dragged.
	 */
	public boolean canSwipe(int position) {
		if(position == 0 && !favoriteEnabled) {
			return false;
		} else {
			return true;
		}
	}
	
	public View getSwipeView(int position, View convertView) {
		return convertView != null? convertView.findViewById(R.id.swipeview) : null;
	}
	public View getDeleteView(int position, View convertView) {
		return convertView != null? convertView.findViewById(R.id.delete) : null;
	}
	
	/**
	 * Resolves a host name on a worker thread, then re-runs loadServerIcon on the UI thread with
	 * the numeric address and resolution turned off, so each lookup runs once.
	 */
	private class DNSLookupTask extends AsyncTask {
		private String resolvedAddress;
		private String host;
		private ImageView iconView;
		private String parentName;
		
		public DNSLookupTask(String host, ImageView iconView, String parentName) {
			this.host = host;
			this.iconView = iconView;
			this.parentName = parentName;
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			try {
				InetAddress ip = InetAddress.getByName(this.host);
				this.resolvedAddress = ip.getHostAddress();
			} catch (UnknownHostException e) {
			}
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        	loadServerIcon(this.resolvedAddress, this.iconView, this.parentName, false);
        }
	}
	
	private void loadServerIcon(String host, ImageView iconView, String nvrName, boolean isResolveName) {
		// An icon that already carries a text tag is left as it is
		if(iconView.getTag() != null && iconView.getTag() instanceof String) {
			String tag = (String)iconView.getTag();
			tag.equals(Config.reservedIconTag);
			return;
		}
		if(TelveliaUtil.isIpv4Address(host)) {
			try {
				// For an IPv4 literal getByName parses the text and makes no DNS query.
				InetAddress ip = InetAddress.getByName(host);
				if(ip.isSiteLocalAddress() || ip.isLinkLocalAddress() || ip.isLoopbackAddress()) {
					iconView.setBackgroundResource(R.drawable.icon_list_server_lan);
				} else {
					iconView.setBackgroundResource(R.drawable.icon_list_server_wan);
				}
			} catch (UnknownHostException e) {
			}
		} else {
			if(isResolveName) {
				new DNSLookupTask(host, iconView, nvrName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				iconView.setBackgroundResource(R.drawable.icon_list_server_lan);
			}
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every piece of state below is set on each bind, including the
		// resets of text size, tag and visibility.
		if(convertView == null) {
			convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.devicelistitem, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.tv);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.img);
		ImageView checkedView = (ImageView) convertView.findViewById(R.id.img_current);
		TextView deleteView = (TextView) convertView.findViewById(R.id.delete);
		TextView parentStationView = (TextView) convertView.findViewById(R.id.parentStation);
		parentStationView.setVisibility(View.GONE);

		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12.0F); 
		// Clears any favourites tag left by a recycled row so that loadServerIcon doesn't skip
		// this one; row 0 sets the tag again below.
		iconView.setTag(null);

		nameView.setTypeface(typeface);
		deleteView.setTypeface(typeface);
		final DeviceInfo device = (DeviceInfo) this.getItem(position);
		nameView.setText(device.Name);
		if(device.Type == Config.TYPE_CLOUD_SERVER) {
			if(device.Name.equalsIgnoreCase("Server")) {
				nameView.setText(this.context.getResources().getString(R.string.Accessing_server));
			}
		}
		if(device.Type == Config.TYPE_CLOUD_SERVER) {
			iconView.setBackgroundResource(R.drawable.icon_list_server);
		} else {
			if(device.Type == Config.TYPE_SERVER) {
				String nvrName = "";
				// The parent station is the last SubStatonID entry. When it is present it appears
				// on a second line and the name shrinks from 12pt to 10pt.
				if(device.SubStatonID != null && device.SubStatonID.size() > 0) {
					nvrName = device.SubStatonID.getLast().Name;
				}
				if(!nvrName.isEmpty()) {
					parentStationView.setText(nvrName);
					parentStationView.setVisibility(View.VISIBLE);
					nameView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0F);
				}
				// The generic server icon stays until loadServerIcon replaces it, possibly after a
				// lookup.
				iconView.setBackgroundResource(R.drawable.icon_list_server);
				loadServerIcon(device.IP, iconView, nvrName, true);
			} else {
				iconView.setBackgroundResource(R.drawable.icon_list_camera);
			}
		}
		
		// The favourites row overrides the icon set above, gets a 4dp border instead of 1dp, and
		// its swipe action reads clear-all instead of delete.
		if(position == 0 && !favoriteEnabled) {
			iconView.setTag(Config.favoriteGroupName);
			if(iViewerLayoutEditor.isLayoutListEmpty(context, Config.favoriteGroupName)) {
				iconView.setBackgroundResource(R.drawable.icon_list_favorite_empty);
			} else {
				iconView.setBackgroundResource(R.drawable.icon_list_favorite);
			}
			convertView.findViewById(R.id.broder).getLayoutParams().height = (int)TelveliaUtil.dpToPx(4, context);
			deleteView.setText(this.context.getResources().getString(R.string.Clear_All));
		} else {
			convertView.findViewById(R.id.broder).getLayoutParams().height = (int)TelveliaUtil.dpToPx(1, context);
			deleteView.setText(this.context.getResources().getString(R.string.DELETE));
		}
		
		// While a drag is active selectByUid is true, so the checkmark follows the device's UID
		// instead of the row index, which the swaps keep changing.
		if(selectByUid) {
			if(selectedUid.equalsIgnoreCase(device.UID)) {
				checkedView.setVisibility(View.VISIBLE);
			} else {
				checkedView.setVisibility(View.GONE);
			}
		} else {
			if(position == this.selectedPosition) {
				checkedView.setVisibility(View.VISIBLE);
			} else {
				checkedView.setVisibility(View.GONE);
			}
		}

		// The position is read back from the tag at click time.
		deleteView.setTag(position);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				DeviceInfo device = (DeviceInfo) getItem(position);
				callback.onDeleteClick((Integer) v.getTag(), device);
			}
		});
		return convertView;
	}
	
	/**
	 * Returns the live list held by the adapter; TelveliaListView swaps its entries in place
	 * during a drag.
	 */
	public Object getDataList() {
		return deviceList.datalist;
	}

	private String selectedUid;
	private boolean selectByUid;

	public void setSelectByUid(boolean selectByUid) {
		this.selectByUid = selectByUid;
	}

	/**
	 * Called once a drag has changed the order. The list is already reordered, so this saves it to
	 * deviceListPath, rebuilds itemPositions so that ids equal the new positions, redraws, then
	 * reports the move. The two positions are only passed on to the callback.
	 */
	public void moveItem(int startPosition, int endPosition) {
		DeviceInfoList.saveList(context, deviceList, deviceListPath);
		itemPositions.clear();
		for(int index = 0; index < getCount(); ++index) {
			itemPositions.put(getItem(index), index);
		}
		
		notifyDataSetChanged();
		callback.onItemMove(startPosition, endPosition);
	}
}
