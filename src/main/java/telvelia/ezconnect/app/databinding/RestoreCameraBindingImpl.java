/*
 * Binds a single variable, a Navigation object, to the click listener of actionText. setNavigation
 * stores the object, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2.
 * When either bit is set, executeBindings points one reused OnClickListenerImpl at the current
 * Navigation and installs it on actionText, so a tap calls showAddCamera with the tapped view.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

/**
 * Binding for the restore-camera page: the action text leads back to the add-camera page.
 */
public class RestoreCameraBindingImpl extends RestoreCameraBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // actionText is not listed by id yet lands in slot 1; the listed ids take slots 2 to 4 and
        // the root takes slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.message, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created on the first bind with a non-null Navigation and reused afterwards; only the
     * Navigation inside it changes.
     */
    private OnClickListenerImpl mOnClickListenerImpl;

    public RestoreCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RestoreCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.actionText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means bind everything; navigation's own bit is 0x1.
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
        // 43 is the same id this class reports through notifyPropertyChanged for navigation; any
        // other id returns false and changes nothing.
        if (43 == variableId) {
            setNavigation((com.telvelia.app.wificam.Navigation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNavigation(@Nullable com.telvelia.app.wificam.Navigation navigation) {
        this.navigation = navigation;
        synchronized(this) {
            // Setting the bit under the lock keeps it from being lost while a concurrent
            // executeBindings is clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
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
        com.telvelia.app.wificam.Navigation navigation = this.navigation;
        OnClickListenerImpl navigationShowAddCamera = null;
        // 0x3 covers both bits, so either a new Navigation or a full invalidate rebinds; for
        // example, flags 0x1 give 0x1 & 0x3 = 0x1, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            if (navigation != null) {
                navigationShowAddCamera = (((mOnClickListenerImpl == null) ? (mOnClickListenerImpl = new OnClickListenerImpl()) : mOnClickListenerImpl).setValue(navigation));
            }
            // With a null Navigation the listener stays null, which removes any earlier click
            // handler from actionText.
            this.actionText.setOnClickListener(navigationShowAddCamera);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.telvelia.app.wificam.Navigation value;
        public OnClickListenerImpl setValue(com.telvelia.app.wificam.Navigation value) {
            this.value = value;
            // Returns null for a null value, so the caller installs no listener rather than one
            // whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showAddCamera(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
