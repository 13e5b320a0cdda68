// Stand-in for Polidea's tree-view-list library (pl.polidea.treeview): the tree's state (nodes, their
// parents and children, which are expanded) that the adapter shows as a flat list of visible rows.
package pl.polidea.treeview;

import android.database.DataSetObserver;

import java.io.Serializable;
import java.util.List;

public interface TreeStateManager<T> extends Serializable {
    TreeNodeInfo<T> getNodeInfo(T id);

    T getParent(T id);

    void addAfterChild(T parent, T newChild, T afterChild);

    void expandDirectChildren(T id);

    void collapseChildren(T id);

    Integer[] getHierarchyDescription(T id);

    List<T> getVisibleList();

    int getVisibleCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    void refresh();
}
