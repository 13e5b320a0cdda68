/*
 * Declares the typed view fields and the LoginViewModel variable for a privacy-policy layout; a
 * subclass maps the views and implements setViewModel.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.mvaas.app.LoginViewModel;

public abstract class PrivacyPolicyNewHBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected LoginViewModel mViewModel;

    // views
    @NonNull
    public final TextView contextView;

    @NonNull
    public final TextView skipButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView updatePrivacyButton;

    // getters & setters
    public abstract void setViewModel(@Nullable LoginViewModel viewModel);


    /**
     * Stores the four TextViews that the subclass has already located. localFieldCount is passed
     * to ViewDataBinding as the number of observable fields the binding may register.
     */
    protected PrivacyPolicyNewHBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView contextView, android.widget.TextView skipButton, android.widget.TextView titleView, android.widget.TextView updatePrivacyButton) {
        super(bindingComponent, root, localFieldCount);
        this.contextView = contextView;
        this.skipButton = skipButton;
        this.titleView = titleView;
        this.updatePrivacyButton = updatePrivacyButton;
    }
}
