/*
 * Binds two variables to the access point list. setWifiController sets dirty bit 0x1,
 * setEnabledState registers the flag for changes and sets bit 0x2, and invalidateAll sets bit 0x4.
 * executeBindings refills the list from the controller's access points on bit 0x1 or 0x4, and sets
 * the list's enabled state to the inverse of the flag on bit 0x2 or 0x4. A later change to the
 * flag's value reaches onFieldChange, which sets 0x2 again.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

/**
 * Binding for the select-camera page: lists the camera access points the Wi-Fi scan found; the list takes no taps while loading.
 */
public class SelectCameraBindingImpl extends SelectCameraBinding {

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

    public SelectCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SelectCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields; enabledState occupies field 0.
        super(bindingComponent, root, 1
            , (android.widget.ListView) bindings[1]
            );
        this.accessPointList.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 70 and 51 are the ids this class reports for the controller and the flag; any other id
        // returns false.
        if (70 == variableId) {
            setWifiController((com.telvelia.app.wificam.WifiController) variable);
        } else if (51 == variableId) {
            setEnabledState((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWifiController(@Nullable com.telvelia.app.wificam.WifiController wifiController) {
        this.wifiController = wifiController;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    public void setEnabledState(@Nullable androidx.databinding.ObservableBoolean enabledState) {
        // Registers the new flag in field 0 before storing it, replacing any earlier registration,
        // so changes to its value reach onFieldChange.
        updateRegistration(0, enabledState);
        this.enabledState = enabledState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) on field 0 counts; it marks the flag dirty so the
        // list's enabled state is recomputed while its items are left alone.
        if (localFieldId == 0 && fieldId == telvelia.ezconnect.app.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvelia.app.wificam.WifiController wifiController = this.wifiController;
        androidx.databinding.ObservableBoolean enabledState = this.enabledState;
        // Flags 0x1 or 0x4 give a nonzero result with 0x5, so the list is refilled; with a null
        // controller the list keeps its current items.
        if ((dirtyFlags & 0x5L) != 0 && wifiController != null) {
            com.telvelia.app.wificam.Utils.bindListItems(this.accessPointList, wifiController.getAccessPoints());
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null flag or a null value into false, which leaves the list
            // enabled; a true flag disables it.
            this.accessPointList.setEnabled(!ViewDataBinding.safeUnbox(enabledState == null ? null : enabledState.get()));
        }
    }
    // Listener Stub Implementations
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
