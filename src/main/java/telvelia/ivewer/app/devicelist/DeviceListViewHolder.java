/*
 * Holds one inflated device row binding for the RecyclerView: create inflates it without attaching
 * it to the parent, and bind pushes a model into it.
 */
package telvelia.ivewer.app.devicelist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import telvelia.ezconnect.app.databinding.DeviceListItem2Binding;

public class DeviceListViewHolder extends RecyclerView.ViewHolder{

	private DeviceListItem2Binding binding;
	/**
	 * Private, so instances come only through create.
	 */
	private DeviceListViewHolder(DeviceListItem2Binding binding) {
		super(binding.getRoot());
		this.binding = binding;
	}

	static DeviceListViewHolder create(LayoutInflater inflater, ViewGroup parent) {
		DeviceListItem2Binding deviceListItem2Binding = DeviceListItem2Binding.inflate(inflater, parent, false);
		return new DeviceListViewHolder(deviceListItem2Binding);
	}

	public void bind(DeviceListItem2Model deviceListItem2Model) {
		binding.setItemModel(deviceListItem2Model);
		// The root view's tag carries the DeviceInfo, so code holding only the view can reach its
		// device.
		binding.getRoot().setTag(deviceListItem2Model.device);
		// Binding at once keeps a recycled row from being measured with the previous model's
		// values.
		binding.executePendingBindings();
	}

	public DeviceListItem2Binding getBinding() {
		return binding;
	}
}
