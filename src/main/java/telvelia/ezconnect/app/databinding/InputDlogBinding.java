/*
 * Base for an input dialog binding. It exposes the input field, its container and the confirm
 * text, and holds the InputDialog that the implementation reads.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.InputDialog;

public abstract class InputDlogBinding extends ViewDataBinding {
    @NonNull
    public final EditText inputField;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView confirmText;
    /**
     * This is set by the implementation's setDialog, which setVariable calls for id 19.
     */
    @Bindable
    protected InputDialog mDialog;

    protected InputDlogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText inputField
        , LinearLayout container
        , TextView confirmText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.container = container;
        this.confirmText = confirmText;
    }
}
