/*
 * Declares the single root RelativeLayout of a simpler progress layout; a subclass supplies it
 * through the constructor, and the layout has no bound variables.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressLayoutSimpleBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    protected ProgressLayoutSimpleBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
