/*
 * Passes a checkbox's new checked state, together with the Long id from its tag, to the adapter's
 * selection update.
 */
package pl.polidea.treeview;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	SimpleStandardAdapter adapter;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag must hold a Long, which bindView sets, or this cast fails.
		final Long id = (Long) buttonView.getTag();
		adapter.updateSelection(isChecked, id);
	}

}
