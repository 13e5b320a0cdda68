// Stand-in for Polidea's tree-view-list library (pl.polidea.treeview), which no registry serves:
// the exception it throws for a badly built tree or a wrong adapter.
package pl.polidea.treeview;

public class TreeConfigurationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TreeConfigurationException(final String detailMessage) {
        super(detailMessage);
    }
}
