/*
 * Binds a CameraController and an observable flag to the access point list; the header is only
 * mapped by id. setCameraController sets dirty bit 0x1, setWifiEnabled registers the flag and sets
 * bit 0x2, and invalidateAll sets bit 0x4. executeBindings refills the list from the controller on
 * bit 0x1 or 0x4 and sets the list's enabled state on bit 0x2 or 0x4, while changes to the flag's
 * value arrive through onFieldChange.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

/**
 * Binding for the select-Wi-Fi page: lists the access points the camera found; the list takes no taps while loading.
 */
public class SelectWifiBindingImpl extends SelectWifiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The header's id takes slot 1, the unlisted list lands in slot 2 and the root in slot 0,
        // giving 3 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SelectWifiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SelectWifiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes first because the parent takes the list before the header.
        super(bindingComponent, root, 1
            , (android.widget.ListView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.apList.setTag(null);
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
        // 7 and 51 are the ids this class reports for the controller and the flag; any other id
        // returns false.
        if (7 == variableId) {
            setCameraController((com.telvelia.app.wificam.CameraController) variable);
        } else if (51 == variableId) {
            setWifiEnabled((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCameraController(@Nullable com.telvelia.app.wificam.CameraController cameraController) {
        this.cameraController = cameraController;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setWifiEnabled(@Nullable androidx.databinding.ObservableBoolean wifiEnabled) {
        // Registering the flag in field 0 before storing it means later changes to its value mark
        // it dirty through onFieldChange.
        updateRegistration(0, wifiEnabled);
        this.wifiEnabled = wifiEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Bit 0x2 is the flag's own bit, so only the enabled state is recomputed, not the list
        // items.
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
        com.telvelia.app.wificam.CameraController cameraController = this.cameraController;
        androidx.databinding.ObservableBoolean wifiEnabled = this.wifiEnabled;
        // For example, setCameraController alone leaves flags 0x1: 0x1 & 0x5 = 0x1, so the list is
        // refilled, while 0x1 & 0x6 = 0, so the enabled state is skipped.
        if ((dirtyFlags & 0x5L) != 0 && cameraController != null) {
            com.telvelia.app.wificam.Utils.bindListItems(this.apList, cameraController.getAccessPoints());
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The list is enabled when the flag is false or absent and disabled when it is true,
            // because safeUnbox defaults to false.
            this.apList.setEnabled(!ViewDataBinding.safeUnbox(wifiEnabled == null ? null : wifiEnabled.get()));
        }
    }
    // Listener Stub Implementations
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
