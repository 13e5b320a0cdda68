/*
 * Declares the five views of the failed-to-apply layout as public final fields, each set once by
 * the constructor.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutFailedToApplyBinding extends ViewDataBinding {

    @NonNull
    public final TextView failedToApply;
    @NonNull
    public final TextView failedToConnect;
    @NonNull
    public final TextView goBack;
    @NonNull
    public final TextView tryAgain;
    @NonNull
    public final ImageView warningImage;

    /**
     * The views arrive already resolved, so a subclass must pass them in the parameter order
     * shown. _localFieldCount goes straight to ViewDataBinding as the number of observable slots.
     */
    protected LayoutFailedToApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView failedToApply, TextView failedToConnect, TextView goBack, TextView tryAgain,
        ImageView warningImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.failedToApply = failedToApply;
        this.failedToConnect = failedToConnect;
        this.goBack = goBack;
        this.tryAgain = tryAgain;
        this.warningImage = warningImage;
    }

}
