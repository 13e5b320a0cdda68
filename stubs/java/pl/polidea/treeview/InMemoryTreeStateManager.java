// Stand-in for Polidea's tree-view-list library (pl.polidea.treeview): the tree kept in memory, each node
// with its parent, ordered children and expanded flag; the visible list is the expanded part in order.
package pl.polidea.treeview;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {
    private static final long serialVersionUID = 1L;

    private final Map<T, List<T>> children = new HashMap<>();
    private final Map<T, T> parents = new HashMap<>();
    private final Set<T> expanded = new HashSet<>();
    private final List<T> roots = new ArrayList<>();
    private transient Set<DataSetObserver> observers = new HashSet<>();

    private List<T> childList(final T id) {
        return id == null ? roots : children.get(id);
    }

    private void check(final T id) {
        if (id != null && !children.containsKey(id)) {
            throw new TreeConfigurationException("The node " + id + " is not in the tree");
        }
    }

    @Override
    public TreeNodeInfo<T> getNodeInfo(final T id) {
        check(id);
        return new TreeNodeInfo<>(id, getLevel(id), !children.get(id).isEmpty(), expanded.contains(id));
    }

    @Override
    public T getParent(final T id) {
        check(id);
        return parents.get(id);
    }

    @Override
    public void addAfterChild(final T parent, final T newChild, final T afterChild) {
        check(parent);
        if (children.containsKey(newChild)) {
            throw new TreeConfigurationException("The node " + newChild + " is already in the tree");
        }
        final List<T> list = childList(parent);
        final int index = afterChild == null ? list.size() : list.indexOf(afterChild) + 1;
        list.add(index, newChild);
        children.put(newChild, new ArrayList<T>());
        parents.put(newChild, parent);
        refresh();
    }

    @Override
    public void expandDirectChildren(final T id) {
        check(id);
        expanded.add(id);
        refresh();
    }

    @Override
    public void collapseChildren(final T id) {
        check(id);
        expanded.remove(id);
        refresh();
    }

    private int getLevel(final T id) {
        int level = 0;
        for (T p = parents.get(id); p != null; p = parents.get(p)) {
            level++;
        }
        return level;
    }

    @Override
    public Integer[] getHierarchyDescription(final T id) {
        final int level = getLevel(id);
        final Integer[] description = new Integer[level + 1];
        T node = id;
        for (int i = level; i >= 0; i--) {
            description[i] = childList(parents.get(node)).indexOf(node);
            node = parents.get(node);
        }
        return description;
    }

    private void addVisible(final List<T> out, final List<T> nodes) {
        for (final T node : nodes) {
            out.add(node);
            if (expanded.contains(node)) {
                addVisible(out, children.get(node));
            }
        }
    }

    @Override
    public List<T> getVisibleList() {
        final List<T> out = new ArrayList<>();
        addVisible(out, roots);
        return out;
    }

    @Override
    public int getVisibleCount() {
        return getVisibleList().size();
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        if (observers == null) {
            observers = new HashSet<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public void refresh() {
        if (observers != null) {
            for (final DataSetObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }
    }

    @Override
    public String toString() {
        return "InMemoryTreeStateManager" + getVisibleList();
    }
}
