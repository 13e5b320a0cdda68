/*
 * Keeps the P2P add and edit form in step with an AddP2PController. The constructor maps the
 * layout's twenty tagged views and marks everything dirty. Observable changes and setController OR
 * bits into mDirtyFlags, and executeBindings takes and clears those bits in one locked step. It
 * then reruns only the blocks whose mask they hit, so a port change rewrites only the port input.
 * Two reusable listener objects forward the OK and Cancel clicks to the current controller.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

/**
 * Binding for the P2P add/edit page: fills the form from the controller and shows the UID as text in edit mode, as an input otherwise;
 * observes the controller's status (first row while connecting, third row when done) and error code (second row, its message).
 * Dirty bits: 0x1 status, 0x2 errorCode, 0x4 uid, 0x8 port (the QR scan sets them), 0x10 controller, 0x20 everything.
 */
public class AddP2pPageBindingImpl extends AddP2pPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id map, all twenty views are found by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView18;
    @NonNull
    private final android.widget.Button mboundView19;

    public AddP2pPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 20 slots: 1 to 17 go to the superclass fields, and 0, 18 and 19
        // are kept here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private AddP2pPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 observable slots are status, errorCode, uid and port, registered under local ids 0
        // to 3.
        super(bindingComponent, root, 4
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
        this.mboundView18 = (android.widget.Button) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.Button) bindings[19];
        this.mboundView19.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is included in every block's mask (0x30, 0x34, 0x38, 0x33), so a full
                // invalidation reruns all four blocks.
                mDirtyFlags = 0x20L;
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
        // 10 is the controller's variable id, the same one setController reports through
        // notifyPropertyChanged.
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
            // Bit 0x10 is in every block's mask too, so a new controller rewrites the whole form
            // and status area.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // local ids 0 status, 1 errorCode, 2 uid, 3 port: each marks its own bit
        if (localFieldId < 0 || localFieldId > 3 || fieldId != 0)
            return false;
        synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a change made during this pass
            // schedules a new pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.telvelia.app.AddP2PController controller = this.mController;
        // Without a controller, status and errorCode stay 0, so the status block hides the
        // container and all three rows.
        int status = 0;
        int errorCode = 0;
        OnClickListenerImpl controllerOnOkClick = null;
        OnClickListenerImpl1 controllerOnCancelClick = null;

        if (controller != null) {
            // read controller.status, controller.errorCode, controller.uid, controller.port
            updateRegistration(0, controller.status);
            updateRegistration(1, controller.errorCode);
            updateRegistration(2, controller.uid);
            updateRegistration(3, controller.port);
            status = controller.status.get();
            errorCode = controller.errorCode.get();
            // Each listener object is made once and reused, with setValue pointing it at the
            // current controller.
            controllerOnOkClick = (((mControllerOnOkClick == null) ? (mControllerOnOkClick = new OnClickListenerImpl()) : mControllerOnOkClick).setValue(controller));
            controllerOnCancelClick = (((mControllerOnCancelClick == null) ? (mControllerOnCancelClick = new OnClickListenerImpl1()) : mControllerOnCancelClick).setValue(controller));
        }
        if ((dirtyFlags & 0x30L) != 0 && controller != null) {
            // editMode, userName and deviceName are read but never registered, so only a new
            // controller or invalidateAll brings in their changes.
            boolean editMode = controller.editMode.get();
            this.title.setText(editMode ? R.string.Edit : R.string.Add_a_P2P_device);
            // The edit-mode UID text is set only in this block, so a uid change alone updates just
            // the add-mode input below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editModeUid, controller.uid.get());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameInput, controller.userName.get());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNameInput, controller.deviceName.get());
            this.editModeUid.setVisibility(editMode ? View.VISIBLE : View.GONE);
            this.addModeUid.setVisibility(editMode ? View.GONE : View.VISIBLE);
            this.btnSave.setVisibility(editMode ? View.VISIBLE : View.GONE);
            this.btnAdd.setVisibility(editMode ? View.GONE : View.VISIBLE);
            this.btnScan.setVisibility(editMode ? View.GONE : View.VISIBLE);
            // Click listeners are attached only when the controller or the whole binding is dirty,
            // since they depend on nothing else.
            this.mboundView18.setOnClickListener(controllerOnOkClick);
            this.mboundView19.setOnClickListener(controllerOnCancelClick);
        }
        if ((dirtyFlags & 0x34L) != 0 && controller != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addModeUid, controller.uid.get());
        }
        if ((dirtyFlags & 0x38L) != 0 && controller != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.portInput, controller.port.get());
        }
        if ((dirtyFlags & 0x33L) != 0) {
            // status 11 connecting, 12 done, 13 failed; an error code shows without a status too
            boolean failed = status == 13 || errorCode != 0;
            this.containerLayout.setVisibility(status != 0 || errorCode != 0 ? View.VISIBLE : View.GONE);
            this.firstRow.setVisibility(status == 11 ? View.VISIBLE : View.GONE);
            this.secondRow.setVisibility(failed && status != 11 ? View.VISIBLE : View.GONE);
            this.thirdRow.setVisibility(status == 12 ? View.VISIBLE : View.GONE);
            com.telvelia.app.AddP2PController.setLoadingAnimation(this.firstIcon, status == 11);
            com.telvelia.app.AddP2PController.setErrorMessage(this.secondLabel, errorCode);
        }
    }
    // Listener Stub Implementations
    private OnClickListenerImpl mControllerOnOkClick;
    private OnClickListenerImpl1 mControllerOnCancelClick;
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.telvelia.app.AddP2PController value;
        public OnClickListenerImpl setValue(com.telvelia.app.AddP2PController value) {
            this.value = value;
            // A null controller returns null, so no listener would be attached instead of one that
            // has nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the controller's onOkClick with the clicked view.
            this.value.onOkClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.telvelia.app.AddP2PController value;
        public OnClickListenerImpl1 setValue(com.telvelia.app.AddP2PController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the controller's onCancelClick with the clicked view.
            this.value.onCancelClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
