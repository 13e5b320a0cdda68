/*
 * Base for the info screen binding. It exposes two text views and holds the InfoActivity whose
 * modelName and hostName fields its implementation shows.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.InfoActivity;

public abstract class InfoActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final TextView secondTextView;
    /**
     * This is replaced through setActivity, which the implementation uses to raise its activity
     * bit and request a rebind.
     */
    @Bindable
    protected InfoActivity mActivity;

    protected InfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView firstTextView
        , TextView secondTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }
    public abstract void setActivity(@Nullable InfoActivity activity);
}
