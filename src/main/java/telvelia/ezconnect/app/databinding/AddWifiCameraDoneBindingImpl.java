/*
 * Wires two text buttons of a layout to click handlers: one calls
 * MainActivity.gotoCameraListActivity, the other Navigation.showRestoreCamera. Each setter stores
 * its handler, sets its dirty bit (0x1 activity, 0x2 navigation) and requests a rebind, while
 * invalidateAll sets 0x4. executeBindings then updates only the button whose own bit or the
 * full-invalidation bit is set. No observable fields are registered, so only setter calls or
 * invalidateAll lead to changes.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import telvelia.ezconnect.app.R;

public class AddWifiCameraDoneBindingImpl extends AddWifiCameraDoneBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Title, container, icon and message are found by id into slots 3 to 6; slots 0 to 2 come
        // from the layout's tags.
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.message, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // OnClickListener
    private OnClickListenerImpl mActivityGotoCameraListActivityAndroidViewView;
    private OnClickListenerImpl1 mNavigationShowRestoreCameraAndroidViewView;

    public AddWifiCameraDoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the two buttons at 1 and 2, and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AddWifiCameraDoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: neither handler is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Only the views from slots 0 to 2 have their tags cleared; the id-mapped views keep
        // theirs.
        this.cameraListButton.setTag(null);
        this.doneButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Each id matches the one passed to notifyPropertyChanged in setActivity or setNavigation;
        // any other id returns false.
        if (36 == variableId) {
            setActivity((com.telvelia.app.wificam.MainActivity) variable);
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
    public void setActivity(@Nullable com.telvelia.app.wificam.MainActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter call during this pass is picked up by
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvelia.app.wificam.MainActivity activity = this.activity;
        com.telvelia.app.wificam.Navigation navigation = this.navigation;
        android.view.View.OnClickListener navigationShowRestoreCameraAndroidViewView = null;
        OnClickListenerImpl activityGotoCameraListActivityAndroidViewView = null;

        if ((dirtyFlags & 0x7L) != 0) {
                    // 0x5 is the activity bit or the full invalidation. Example: after only
                    // setNavigation, dirtyFlags is 0x2, this test fails, and cameraListButton
                    // keeps its current listener.
                    if ((dirtyFlags & 0x5L) != 0) {
                        if (activity != null) {
                            // read activity::gotoCameraListActivity
                            activityGotoCameraListActivityAndroidViewView = (((mActivityGotoCameraListActivityAndroidViewView == null) ? (mActivityGotoCameraListActivityAndroidViewView = new OnClickListenerImpl()) : mActivityGotoCameraListActivityAndroidViewView).setValue(activity));
                        }
                    }
                if ((dirtyFlags & 0x6L) != 0) {
                        if (navigation != null) {
                            // read navigation::showRestoreCamera
                            navigationShowRestoreCameraAndroidViewView = (((mNavigationShowRestoreCameraAndroidViewView == null) ? (mNavigationShowRestoreCameraAndroidViewView = new OnClickListenerImpl1()) : mNavigationShowRestoreCameraAndroidViewView).setValue(navigation));
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // A null activity leaves the local listener null, which removes any click listener
            // from cameraListButton.
            this.cameraListButton.setOnClickListener(activityGotoCameraListActivityAndroidViewView);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.doneButton.setOnClickListener(navigationShowRestoreCameraAndroidViewView);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.telvelia.app.wificam.MainActivity value;
        public OnClickListenerImpl setValue(com.telvelia.app.wificam.MainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.gotoCameraListActivity(arg0);
        }
    }
    /**
     * Forwards clicks to Navigation.showRestoreCamera, with the same null handling as
     * OnClickListenerImpl.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.telvelia.app.wificam.Navigation value;
        public OnClickListenerImpl1 setValue(com.telvelia.app.wificam.Navigation value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showRestoreCamera(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
