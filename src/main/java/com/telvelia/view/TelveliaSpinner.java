package com.telvelia.view;

import androidx.appcompat.widget.AppCompatSpinner;

public class TelveliaSpinner extends AppCompatSpinner {

	/**
	 * Notifies the item selected listener even when the same position is selected again.
	 * 
	 * @param position
	 */
	@Override
	public void setSelection(int position) {
		// The base spinner ignores re-selecting the same position, so the listener is called
		// directly here. It must be set, and it receives null views with the position used as the
		// id.
		if(position == getSelectedItemPosition()) {
			getOnItemSelectedListener().onItemSelected(null, null, position, position);
		}
		super.setSelection(position);
	}

	protected TelveliaSpinner() {
		super(null);
	}
}
