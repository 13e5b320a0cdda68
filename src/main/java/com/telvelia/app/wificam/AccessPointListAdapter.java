/*
 * Feeds a list of AccessPoint entries to a BaseAdapter list, binding each entry to a data-bound
 * row layout. A null list passed to the constructor is replaced with an empty one, so getCount and
 * getItem never see null.
 */
package com.telvelia.app.wificam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;

import telvelia.ezconnect.app.databinding.SelectWifiListItemBinding;
import telvelia.iviewer2.app.R;

public class AccessPointListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private ObservableArrayList<AccessPoint> accessPoints;

	public AccessPointListAdapter(LayoutInflater inflater, ObservableArrayList<AccessPoint> accessPoints) {
		this.inflater = inflater;
		this.accessPoints = accessPoints;
		if (this.accessPoints == null) {
			this.accessPoints = new ObservableArrayList<>();
		}
	}

	@Override
	public AccessPoint getItem(int position) {
		return accessPoints.get(position);
	}

	@Override
	public int getCount() {
		return accessPoints.size();
	}

	@Override
	public long getItemId(int position) {
		// Each position doubles as the item's ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectWifiListItemBinding binding = null;

		// A new row inflates its binding and keeps it in the view tag. A reused row takes the
		// binding back from the tag and only swaps in the new AccessPoint.
		if (convertView == null) {
			binding = DataBindingUtil.inflate(inflater, R.layout.select_wifi_list_item, null, false);
			binding.setAccessPoint(accessPoints.get(position));
			View view = binding.getRoot();
			view.setTag(binding);
			convertView = view;
		} else {
			binding = (SelectWifiListItemBinding) convertView.getTag();
			binding.setAccessPoint(accessPoints.get(position));
		}

		return convertView;
	}
}
