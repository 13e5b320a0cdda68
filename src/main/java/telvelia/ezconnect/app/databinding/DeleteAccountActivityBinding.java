/*
 * Holds the view references of an account deletion screen and a bindable DeleteAccountActivity
 * reference. A subclass supplies the views and implements setActivity.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DeleteAccountActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.TextView deleteAccountText;
    /**
     * The message and progress areas are kept as included bindings, and the progress one uses
     * ProgressLayoutSimpleBinding.
     */
    @NonNull
    public final telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding messageLayout;
    @NonNull
    public final android.widget.EditText passwordInput;
    @NonNull
    public final telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding progressLayout;
    @Bindable
    protected telvelia.mvaas.app.account.DeleteAccountActivity mActivity;

    /**
     * Stores the views handed over by the subclass as final fields. _localFieldCount is the number
     * of observable slots the subclass tracks.
     */
    protected DeleteAccountActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , android.widget.TextView deleteAccountText
        , telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding messageLayout
        , android.widget.EditText passwordInput
        , telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding progressLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.deleteAccountText = deleteAccountText;
        this.messageLayout = messageLayout;
        this.passwordInput = passwordInput;
        this.progressLayout = progressLayout;
    }
    /**
     * Implementations store the activity, which may be null.
     */
    public abstract void setActivity(@Nullable telvelia.mvaas.app.account.DeleteAccountActivity activity);
}
