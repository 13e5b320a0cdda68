/*
 * Wires the camera-not-detected layout's two buttons to a Navigation object. setNavigation stores
 * the object, marks a bit and asks for a rebind; executeBindings later installs one click listener
 * per button that forwards to that navigation. The dirty mask has two bits, 0x1 for a new
 * navigation and 0x2 for invalidateAll, and it is read and cleared under the binding's lock. No
 * observables are registered, so changes inside the navigation object never trigger a rebind.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.wificam.Navigation;

import telvelia.ezconnect.app.R;

public class CameraNotDetectBindingImpl extends CameraNotDetectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.message, 5);
        sViewsWithIds.put(R.id.message2, 6);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Cached listeners, reused across rebinds and re-pointed with setValue.
     */
    private OnClickListenerImpl mNavigationShowRestoreCameraAndr;
    private OnClickListenerImpl1 mNavigationShowSelectCameraAndr;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CameraNotDetectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CameraNotDetectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches onFieldChange never requesting a rebind.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (LinearLayout) bindings[3]
                , (ImageView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask that executeBindings tests, so this forces the
            // listeners to be reapplied.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 43 maps to setNavigation; any other id returns false.
        if (43 == variableId) {
            setNavigation((Navigation) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNavigation(@Nullable Navigation navigation) {
        this.navigation = navigation;
        synchronized (this) {
            // Bit 0x1 alone triggers the listener block, because no other input feeds the views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered with updateRegistration here, so there are no field changes to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a setNavigation call during this
            // pass schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Navigation navigation = this.navigation;
        OnClickListenerImpl javaLangObjectNullNavi = null;
        OnClickListenerImpl1 javaLangObjectNullNavi1 = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null navigation both listeners stay null, and the buttons lose their handlers
            // below.
            if (navigation != null) {
                // read navigation::showRestoreCamera
                javaLangObjectNullNavi = (((mNavigationShowRestoreCameraAndr == null) ? (mNavigationShowRestoreCameraAndr = new OnClickListenerImpl()) : mNavigationShowRestoreCameraAndr).setValue(navigation));
                // read navigation::showSelectCamera
                javaLangObjectNullNavi1 = (((mNavigationShowSelectCameraAndr == null) ? (mNavigationShowSelectCameraAndr = new OnClickListenerImpl1()) : mNavigationShowSelectCameraAndr).setValue(navigation));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The handlers are crossed relative to the field order: the primary button calls
            // showSelectCamera and the secondary one calls showRestoreCamera.
            this.primaryButton.setOnClickListener(javaLangObjectNullNavi1);
            this.secondaryButton.setOnClickListener(javaLangObjectNullNavi);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private Navigation value;

        public OnClickListenerImpl setValue(Navigation value) {
            this.value = value;
            // A null value returns null, so a missing navigation installs no listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.showRestoreCamera(arg0);
        }
    }

    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private Navigation value;

        public OnClickListenerImpl1 setValue(Navigation value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.showSelectCamera(arg0);
        }
    }
}
