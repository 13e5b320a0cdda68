/*
 * Binds a two-button layout to a Navigation handler and an ObservableBoolean. A click on either
 * button calls one Navigation method, and both buttons' clickable state is the inverse of the
 * boolean. Setters and change callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes those bits and applies listeners and clickability. Bit 0x1 tracks
 * the boolean, 0x2 the Navigation and 0x4 a full invalidation, and every view update here runs
 * when any of the three is set.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

import telvelia.ezconnect.app.R;

public class AddWifiCameraBindingImpl extends AddWifiCameraBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots of the array built by mapBindings, so container, icon and message
        // land at indices 3, 4 and 5; slots 0 to 2 are filled from the layout's tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.message, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // OnClickListener
    private OnClickListenerImpl1 mViewsIncludefragmentAddWifiAllSelectsandroidViewViewShowSelectCamera;
    private OnClickListenerImpl mViewsIncludefragmentAddWifiAllRestoreandroidViewViewShowRestoreCamera;

    public AddWifiCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AddWifiCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding registers, matching the single
        // slot 0 used for the enabled ObservableBoolean.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Only the views from slots 0 to 2 have their tags cleared; the id-mapped views in slots 3
        // to 5 keep theirs.
        this.selectCameraButton.setTag(null);
        this.restoreCameraButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass applies listeners and
        // clickability before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone passes the 0x7 mask that every update
                // in executeBindings tests.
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
        // Each id is the one the matching setter passes to notifyPropertyChanged; any other id
        // returns false, telling the caller the variable does not belong to this layout.
        if (51 == variableId) {
            setEnabled((androidx.databinding.ObservableBoolean) variable);
        }
        else if (43 == variableId) {
            setNavigation((com.telvelia.app.wificam.Navigation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavigation(@Nullable com.telvelia.app.wificam.Navigation Navigation) {
        this.navigation = Navigation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setEnabled(@Nullable androidx.databinding.ObservableBoolean Enabled) {
        // Registering before storing moves the observer from any previous ObservableBoolean to
        // this one, so later set() calls on it arrive at onFieldChange with localFieldId 0;
        // passing null only drops the old registration.
        updateRegistration(0, Enabled);
        this.enabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableBoolean.set reports. Returning true
        // makes the base class schedule a rebind; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change arriving during this pass sets fresh
        // bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean enabled = this.enabled;
        com.telvelia.app.wificam.Navigation navigation = this.navigation;
        boolean androidxDatabindingViewDataBindingSafeUnboxEnabledGet = false;
        android.view.View.OnClickListener viewsIncludefragmentAddWifiAllSelectsandroidViewViewShowSelectCamera = null;
        android.view.View.OnClickListener viewsIncludefragmentAddWifiAllRestoreandroidViewViewShowRestoreCamera = null;

        if ((dirtyFlags & 0x7L) != 0) {
                        // With a null Navigation both listeners stay null, so the buttons end up
                        // with no click listener.
                        if (navigation != null) {
                            // read navigation::showRestoreCamera
                            viewsIncludefragmentAddWifiAllRestoreandroidViewViewShowRestoreCamera = (((mViewsIncludefragmentAddWifiAllRestoreandroidViewViewShowRestoreCamera == null) ? (mViewsIncludefragmentAddWifiAllRestoreandroidViewViewShowRestoreCamera = new OnClickListenerImpl()) : mViewsIncludefragmentAddWifiAllRestoreandroidViewViewShowRestoreCamera).setValue(navigation));
                            // read navigation::showSelectCamera
                            viewsIncludefragmentAddWifiAllSelectsandroidViewViewShowSelectCamera = (((mViewsIncludefragmentAddWifiAllSelectsandroidViewViewShowSelectCamera == null) ? (mViewsIncludefragmentAddWifiAllSelectsandroidViewViewShowSelectCamera = new OnClickListenerImpl1()) : mViewsIncludefragmentAddWifiAllSelectsandroidViewViewShowSelectCamera).setValue(navigation));
                        }

                    // Example: enabled null or false leaves false here, and the negation below
                    // makes both buttons clickable; enabled true makes neither clickable.
                    if (enabled != null) {
                        // read Enabled
                        androidxDatabindingViewDataBindingSafeUnboxEnabledGet = enabled.get();
                    }

                        // read !Enabled, used as the clickable state
                        androidxDatabindingViewDataBindingSafeUnboxEnabledGet = !androidxDatabindingViewDataBindingSafeUnboxEnabledGet;
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // setOnClick installs the listener and then sets clickability from the third argument,
            // so both buttons always share one clickable value.
            ViewBindingAdapter.setOnClick(this.selectCameraButton, viewsIncludefragmentAddWifiAllSelectsandroidViewViewShowSelectCamera, androidxDatabindingViewDataBindingSafeUnboxEnabledGet);
            ViewBindingAdapter.setOnClick(this.restoreCameraButton, viewsIncludefragmentAddWifiAllRestoreandroidViewViewShowRestoreCamera, androidxDatabindingViewDataBindingSafeUnboxEnabledGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.telvelia.app.wificam.Navigation value;
        public OnClickListenerImpl setValue(com.telvelia.app.wificam.Navigation value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showRestoreCamera(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.telvelia.app.wificam.Navigation value;
        public OnClickListenerImpl1 setValue(com.telvelia.app.wificam.Navigation value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showSelectCamera(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
