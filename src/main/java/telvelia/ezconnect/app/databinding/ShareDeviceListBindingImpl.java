/*
 * Connects the share-device list layout to a ShareDeviceListController. The constructor maps the
 * layout's eight views into typed fields. setListController, or setVariable with id 10, stores the
 * controller and marks it dirty. A later executeBindings pass then gives the action text one
 * reused click listener that passes the clicked view to the controller's collectChanges. The
 * title, message, list and context views are only held and are never bound here.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

/**
 * Binding for the share-device list: the action text sends the accept/reject choices.
 */
public class ShareDeviceListBindingImpl extends ShareDeviceListBinding {

    /**
     * There are no included layouts, so mapBindings has no child bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are found by resource id and keyed to their slot in the bindings array;
        // slots 0, 1, 5 and 7 are not listed, so mapBindings fills them from the layout's binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.message, 3);
        sViewsWithIds.put(R.id.device_list, 4);
        sViewsWithIds.put(R.id.messageContext, 6);
    }
    // views
    private OnClickListenerImpl mOnClickListenerImpl;

    public ShareDeviceListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an eight-slot array, indices 0 to 7, which the private constructor
        // casts into the base class's typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ShareDeviceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which is why onFieldChange has
        // nothing to do.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ListView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // The binding tags served only to let mapBindings find these views; once the views are
        // held in fields, the tags are cleared.
        this.listContainer.setTag(null);
        this.headerLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and requests the first pass, so executeBindings runs once even if no
        // controller is ever set, and leaves the action text with a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops the all-ones start value; bit 0x2 alone
                // still matches the 0x3 test in executeBindings.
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
        // Only variable id 10 is accepted; any other id returns false, so the caller learns this
        // layout does not take that variable.
        if (10 == variableId) {
            setListController((telvelia.mvaas.app.ShareDeviceListController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListController(@Nullable telvelia.mvaas.app.ShareDeviceListController listController) {
        this.listController = listController;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners on this binding hear the change under the same id 10 that setVariable
        // accepts.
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
            // The flags are read and cleared under the lock, so a controller set while this pass
            // runs marks bit 0x1 again and gets its own later pass.
            mDirtyFlags = 0;
        }
        telvelia.mvaas.app.ShareDeviceListController listController = this.listController;
        OnClickListenerImpl listControllerOnConfirm = null;
        // 0x3 covers the controller bit 0x1 and the invalidate-all bit 0x2. For example,
        // setListController(c) leaves flags at 0x1, and 0x1 & 0x3 is nonzero, so the listener is
        // rebuilt for c.
        if ((dirtyFlags & 0x3L) != 0) {
            if (listController != null) {
                listControllerOnConfirm = (((mOnClickListenerImpl == null) ? (mOnClickListenerImpl = new OnClickListenerImpl()) : mOnClickListenerImpl).setValue(listController));
            }
            // Runs with null when there is no controller, which removes any listener left by an
            // earlier controller.
            this.actionText.setOnClickListener(listControllerOnConfirm);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private telvelia.mvaas.app.ShareDeviceListController value;
        public OnClickListenerImpl setValue(telvelia.mvaas.app.ShareDeviceListController value) {
            this.value = value;
            // Returning null for a null controller means a view never holds this listener with no
            // target for onClick.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.collectChanges(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
