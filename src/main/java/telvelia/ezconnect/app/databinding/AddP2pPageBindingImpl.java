package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

/**
 * Binding for the P2P add/edit page: fills the form from the controller and shows the UID as text in edit mode, as an input otherwise.
 */
public class AddP2pPageBindingImpl extends AddP2pPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AddP2pPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AddP2pPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.Button) bindings[17]
            );
        this.title.setTag(null);
        this.firstRow.setTag(null);
        this.firstIcon.setTag(null);
        this.secondRow.setTag(null);
        this.thirdRow.setTag(null);
        this.editModeUid.setTag(null);
        this.secondIcon.setTag(null);
        this.addModeUid.setTag(null);
        this.secondLabel.setTag(null);
        this.btnSave.setTag(null);
        this.portInput.setTag(null);
        this.userNameInput.setTag(null);
        this.passwordInput.setTag(null);
        this.btnAdd.setTag(null);
        this.containerLayout.setTag(null);
        this.deviceNameInput.setTag(null);
        this.btnScan.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setController((com.telvelia.app.AddP2PController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setController(@Nullable com.telvelia.app.AddP2PController mController) {
        this.mController = mController;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvelia.app.AddP2PController controller = this.mController;
        if ((dirtyFlags & 0x3L) != 0 && controller != null) {
            boolean editMode = controller.editMode.get();
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editModeUid, controller.uid.get());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addModeUid, controller.uid.get());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.portInput, controller.port.get());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameInput, controller.userName.get());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNameInput, controller.deviceName.get());
            this.editModeUid.setVisibility(editMode ? View.VISIBLE : View.GONE);
            this.addModeUid.setVisibility(editMode ? View.GONE : View.VISIBLE);
            this.btnSave.setVisibility(editMode ? View.VISIBLE : View.GONE);
            this.btnAdd.setVisibility(editMode ? View.GONE : View.VISIBLE);
            this.btnScan.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
    }
    // Listener Stub Implementations
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
