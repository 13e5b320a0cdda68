/*
 * Declares the abstract binding for a login layout: it holds seventeen of that layout's views as
 * public final references, plus five bindable variables that feed them. The constructor only
 * stores the views it is given and passes the binding component, root view and observable slot
 * count up to ViewDataBinding. The abstract setters leave storing each variable, marking it dirty
 * and requesting a rebind to a subclass, so callers set variables only through them.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.mvaas.app.LoginActivity;

public abstract class LoginBinding extends ViewDataBinding {
    // fields
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> password;
    @Bindable
    protected androidx.databinding.ObservableInt state;
    @Bindable
    protected LoginActivity activity;
    @Bindable
    protected androidx.databinding.ObservableBoolean enabled;
    @Bindable
    protected androidx.databinding.ObservableInt errorLevel;
    // views
    @NonNull
    public final android.widget.LinearLayout loginLayout;
    @NonNull
    public final android.widget.ImageView logoImage;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.RelativeLayout hintLayout;
    @NonNull
    public final android.widget.EditText emailInput;
    @NonNull
    public final android.widget.TextView emailError;
    @NonNull
    public final android.widget.TextView passwordHint;
    @NonNull
    public final android.widget.TextView emailText;
    @NonNull
    public final android.widget.ImageView clearEmailButton;
    @NonNull
    public final android.widget.LinearLayout passwordLayout;
    @NonNull
    public final android.widget.TextView passwordError;
    @NonNull
    public final android.widget.EditText passwordInput;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.widget.ImageView warningImage;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.widget.TextView footerText;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots a subclass may register.
     * The views are stored as given, without null checks, so the caller must pass each one in its
     * matching position.
     */
    protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout loginLayout
        , android.widget.ImageView logoImage
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.RelativeLayout hintLayout
        , android.widget.EditText emailInput
        , android.widget.TextView emailError
        , android.widget.TextView passwordHint
        , android.widget.TextView emailText
        , android.widget.ImageView clearEmailButton
        , android.widget.LinearLayout passwordLayout
        , android.widget.TextView passwordError
        , android.widget.EditText passwordInput
        , android.widget.LinearLayout footerLayout
        , android.widget.ImageView warningImage
        , android.widget.LinearLayout bottomLayout
        , android.widget.TextView footerText
    ) {
        // The superclass must be set up before the view references, since it takes the binding
        // component and the root that the views belong to.
        super(_bindingComponent, _root, _localFieldCount);
        this.loginLayout = loginLayout;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintLayout = hintLayout;
        this.emailInput = emailInput;
        this.emailError = emailError;
        this.passwordHint = passwordHint;
        this.emailText = emailText;
        this.clearEmailButton = clearEmailButton;
        this.passwordLayout = passwordLayout;
        this.passwordError = passwordError;
        this.passwordInput = passwordInput;
        this.footerLayout = footerLayout;
        this.warningImage = warningImage;
        this.bottomLayout = bottomLayout;
        this.footerText = footerText;
    }

    /**
     * Each setter accepts null; what a null variable does to the views is decided by the
     * implementation.
     */
    public abstract void setPassword(@Nullable androidx.databinding.ObservableField<java.lang.String> Password);
    public abstract void setState(@Nullable androidx.databinding.ObservableInt State);
    public abstract void setActivity(@Nullable LoginActivity Activity);
    public abstract void setEnabled(@Nullable androidx.databinding.ObservableBoolean Enabled);
    public abstract void setErrorLevel(@Nullable androidx.databinding.ObservableInt ErrorLevel);

}
