/*
 * Tree-list adapter keyed by Long ids that shows each node's description and level, plus a
 * checkbox for nodes without children. All checkboxes share one CheckedChangeListener, which reads
 * the node id from the box's tag and calls updateSelection to add it to or remove it from the
 * selected-id set passed in by the caller. bindView restores each leaf box's state from that set,
 * so reused rows match the selection.
 */
package pl.polidea.treeview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Set;

class SimpleStandardAdapter extends AbstractTreeViewAdapter<Long> {

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private Set<Long> selectedIds;

	SimpleStandardAdapter(final android.app.Activity activity, final Set<Long> selectedIds,
			final TreeStateManager<Long> treeStateManager, final int numberOfLevels) {
		super(activity, treeStateManager, numberOfLevels);
		this.selectedIds = selectedIds;
		// One listener per adapter, pointed back at this adapter so every row updates the same
		// selection set.
		final CheckedChangeListener listener = new CheckedChangeListener();
		listener.adapter = this;
		this.checkedChangeListener = listener;
	}

	/**
	 * Changes the caller's set in place, since the constructor stores it without copying; adding
	 * an id already present, or removing one that is absent, changes nothing.
	 */
	final void updateSelection(boolean checked, Long id) {
		if (checked) {
			selectedIds.add(id);
		} else {
			selectedIds.remove(id);
		}

	}

	/**
	 * The hierarchy description is wrapped with Arrays.asList so the list's toString formats it
	 * after the node label.
	 */
	private String getDescription(final long id) {
		return "Node " + id
				+ Arrays.asList(getManager().getHierarchyDescription(id));
	}

	@Override
	public long getItemId(final int position) {
		return getTreeId(position).longValue();
	}

	@Override
	public View newView(final TreeNodeInfo<Long> nodeInfo) {
		// Inflated with no parent and then filled by bindView, so new and reused rows go through
		// the same setup.
		final LinearLayout viewLayout = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.demo_list_item, null);
		return bindView(viewLayout, nodeInfo);
	}

	@Override
	public LinearLayout bindView(final View view,
			final TreeNodeInfo<Long> nodeInfo) {
		final LinearLayout viewLayout = (LinearLayout) view;
		final TextView descriptionView = (TextView) viewLayout
				.findViewById(R.id.demo_list_item_description);
		final TextView levelView = (TextView) viewLayout
				.findViewById(R.id.demo_list_item_level);
		descriptionView
				.setText(getDescription(nodeInfo.getId().longValue()));
		levelView.setText(Integer.toString(nodeInfo.getLevel()));
		final CheckBox box = (CheckBox) viewLayout
				.findViewById(R.id.demo_list_checkbox);
		// The tag is set before setChecked, so if a reused box's existing listener fires, it
		// updates this node's id to the state the set already holds.
		box.setTag(nodeInfo.getId());
		// Nodes with children get no checkbox, so only leaves can be selected.
		if (nodeInfo.isWithChildren()) {
			box.setVisibility(View.GONE);
		} else {
			box.setVisibility(View.VISIBLE);
			box.setChecked(selectedIds.contains(nodeInfo.getId()));
		}
		// Attached after setChecked, so on a freshly inflated view the initial setChecked triggers
		// no selection update.
		box.setOnCheckedChangeListener(checkedChangeListener);
		return viewLayout;
	}

}
