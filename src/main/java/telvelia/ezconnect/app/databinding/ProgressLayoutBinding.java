/*
 * Declares the views of a progress layout: a progress bar, a cancel layout and the root layout,
 * with no bound variables.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout cancelLayout;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Keeps the three views that the subclass located while mapping the layout.
     */
    protected ProgressLayoutBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, RelativeLayout cancelLayout, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.cancelLayout = cancelLayout;
        this.rootLayout = rootLayout;
    }
}
