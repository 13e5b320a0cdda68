package com.telvelia.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSpinner;

public class TelveliaSpinner extends AppCompatSpinner {

	/**
	 * Notifies the item selected listener even when the same position is selected again.
	 * 
	 * @param position
	 */
	@Override
	public void setSelection(int position) {
		// The base spinner ignores re-selecting the same position, so the listener, when set, is
		// called directly here. It receives null views with the position used as the id.
		if(position == getSelectedItemPosition() && getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(null, null, position, position);
		}
		super.setSelection(position);
	}

	protected TelveliaSpinner(Context context) {
		super(context);
	}
}
