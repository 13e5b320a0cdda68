// Stand-in for Polidea's tree-view-list library (pl.polidea.treeview): builds a tree from nodes given
// in display order with their levels (0 = top); a node at level n goes under the last node of level n - 1.
package pl.polidea.treeview;

public class TreeBuilder<T> {
    private final TreeStateManager<T> manager;
    private T lastAddedId = null;
    private int lastLevel = -1;

    public TreeBuilder(final TreeStateManager<T> manager) {
        this.manager = manager;
    }

    public synchronized void sequentiallyAddNextNode(final T id, final int level) {
        if (level > lastLevel + 1) {
            throw new TreeConfigurationException("Node " + id + " at level " + level
                    + " cannot follow a node at level " + lastLevel);
        }
        T parent = lastAddedId;
        for (int l = lastLevel; l >= level && parent != null; l--) {
            parent = manager.getParent(parent);
        }
        manager.addAfterChild(parent, id, null);
        lastAddedId = id;
        lastLevel = level;
    }
}
