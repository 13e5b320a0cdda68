// Stand-in for Polidea's tree-view-list library (pl.polidea.treeview): a ListAdapter over the visible rows
// of a TreeStateManager; a click on a row with children expands or collapses it.
package pl.polidea.treeview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
    private final TreeStateManager<T> treeStateManager;
    private final Activity activity;

    public AbstractTreeViewAdapter(final Activity activity, final TreeStateManager<T> treeStateManager,
            final int numberOfLevels) {
        this.activity = activity;
        this.treeStateManager = treeStateManager;
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        treeStateManager.registerDataSetObserver(observer);
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        treeStateManager.unregisterDataSetObserver(observer);
        super.unregisterDataSetObserver(observer);
    }

    protected TreeStateManager<T> getManager() {
        return treeStateManager;
    }

    protected Activity getActivity() {
        return activity;
    }

    @Override
    public int getCount() {
        return treeStateManager.getVisibleCount();
    }

    @Override
    public Object getItem(final int position) {
        return getTreeId(position);
    }

    public T getTreeId(final int position) {
        return treeStateManager.getVisibleList().get(position);
    }

    public TreeNodeInfo<T> getTreeNodeInfo(final int position) {
        return treeStateManager.getNodeInfo(getTreeId(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TreeNodeInfo<T> nodeInfo = getTreeNodeInfo(position);
        return convertView == null ? newView(nodeInfo) : bindView(convertView, nodeInfo);
    }

    public abstract View newView(TreeNodeInfo<T> treeNodeInfo);

    public abstract View bindView(View view, TreeNodeInfo<T> treeNodeInfo);

    /** Expands a collapsed row with children, collapses an expanded one. */
    public void handleItemClick(final View view, final Object id) {
        @SuppressWarnings("unchecked")
        final T treeId = (T) id;
        final TreeNodeInfo<T> info = treeStateManager.getNodeInfo(treeId);
        if (info.isWithChildren()) {
            if (!info.isExpanded()) {
                treeStateManager.expandDirectChildren(treeId);
            } else {
                treeStateManager.collapseChildren(treeId);
            }
        }
    }

    public void refresh() {
        treeStateManager.refresh();
    }
}
