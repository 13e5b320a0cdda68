/*
 * Starts the search screen for a result, with the list's name as its only extra. REQUEST_SEARCH is
 * the code the activity matches when the answer arrives.
 */
package telvelia.ivewer.app.devicelist;

import android.content.Intent;
import android.view.View;

/**
 * Opens the device search for the tree list's devices; the device picked there comes back to
 * DeviceListActivity.onActivityResult. The search is named, so the tree list builds without it.
 */
public class SearchClickListener implements View.OnClickListener {
	static final int REQUEST_SEARCH = 10001;

	private final DeviceListActivity activity;

	public SearchClickListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent().setClassName(activity, "telvelia.ivewer.app.devicelist.DeviceSearchActivity");
		// The key "DeviceListName" must match the one the search screen reads.
		intent.putExtra("DeviceListName", activity.listName);
		activity.startActivityForResult(intent, REQUEST_SEARCH);
	}
}
