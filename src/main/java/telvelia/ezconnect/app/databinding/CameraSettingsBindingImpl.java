/*
 * Binds a camera settings panel to a view model, showing or hiding rows, two value labels and a
 * bottom layout from three LiveData Boolean values, and setting the subtitles of three included
 * setting items. The constructor maps the inflated views into an indexed array and calls
 * invalidateAll, which marks everything dirty and schedules executeBindings. Change callbacks and
 * setViewModel only OR bits into mDirtyFlags under synchronized(this). executeBindings takes and
 * clears those bits, reads only the LiveData whose bits are set, applies visibilities, then lets
 * each included binding run its own pending work.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

public class CameraSettingsBindingImpl extends CameraSettingsBinding {

    /**
     * Sized for 13 bound views; each setIncludes call names the container's index (1, 3 or 5), the
     * array index that receives the included binding (7, 8 or 9) and the layout to include.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"surface_list_settings_text2_icon"},
            new int[] {7},
            new int[] {R.layout.surface_list_settings_text2_icon});
        sIncludes.setIncludes(3, 
            new String[] {"surface_list_settings_text2_icon"},
            new int[] {8},
            new int[] {R.layout.surface_list_settings_text2_icon});
        sIncludes.setIncludes(5, 
            new String[] {"surface_list_settings_text2_icon"},
            new int[] {9},
            new int[] {R.layout.surface_list_settings_text2_icon});
        // Views that have an id but no expressions, placed at array indices 10 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cameraSettingsTitleLayout, 10);
        sViewsWithIds.put(R.id.close, 11);
        sViewsWithIds.put(R.id.cameraSettingsDivider, 12);
    }
    /**
     * These fields come from array indices 1 to 5; the rows at 1, 3 and 5 are the containers of
     * the included setting items.
     */
    @NonNull
    private final LinearLayout firstRow;
    @NonNull
    private final TextView firstValue;
    @NonNull
    private final LinearLayout secondRow;
    @NonNull
    private final TextView secondValue;
    @NonNull
    private final LinearLayout thirdRow;

    public CameraSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 13-slot array by index, turning each include
        // into a child binding, so every cast below depends on the indices in sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CameraSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots, which matches localFieldId 0 to 5 in onFieldChange.
        super(bindingComponent, root, 6
            , (android.view.View) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageButton) bindings[11]
            , (SurfaceListSettingsText2IconBinding) bindings[8]
            , (SurfaceListSettingsText2IconBinding) bindings[7]
            , (SurfaceListSettingsText2IconBinding) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // Clearing the tag that mapBindings matched on keeps the view from being bound again.
        this.settingsLayout.setTag(null);
        setContainedBinding(this.firstSettingItem);
        setContainedBinding(this.secondSettingItem);
        this.firstRow = (android.widget.LinearLayout) bindings[1];
        this.firstRow.setTag(null);
        this.firstValue = (android.widget.TextView) bindings[2];
        this.firstValue.setTag(null);
        this.secondRow = (android.widget.LinearLayout) bindings[3];
        this.secondRow.setTag(null);
        this.secondValue = (android.widget.TextView) bindings[4];
        this.secondValue.setTag(null);
        this.thirdRow = (android.widget.LinearLayout) bindings[5];
        this.thirdRow.setTag(null);
        setContainedBinding(this.thirdSettingItem);
        this.bottomLayout.setTag(null);
        // Links the root view to this binding so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing is enough because 0x80 is part of every mask that
                // executeBindings tests (0xda, 0xc2, 0xc8, 0xd0 and 0x80).
                mDirtyFlags = 0x80L;
        }
        // The included bindings are invalidated too, so their subtitles and views are rebuilt in
        // the same pass.
        secondSettingItem.invalidateAll();
        firstSettingItem.invalidateAll();
        thirdSettingItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are queried after the lock is released, so this object is not locked while
        // they take their own locks.
        if (secondSettingItem.hasPendingBindings()) {
            return true;
        }
        if (firstSettingItem.hasPendingBindings()) {
            return true;
        }
        if (thirdSettingItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 68 is the binding variable id of the view model
        if (68 == variableId) {
            // A value of the wrong type throws ClassCastException here instead of being ignored.
            setViewModel((telvelia.ivewer.app.CameraSettingsViewModel) variable);
        }
        else {
            // false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable telvelia.ivewer.app.CameraSettingsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in the masks 0xc2, 0xc8 and 0xd0, so a new view model re-reads all three
            // LiveData values.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observation slot: 1, 3 and 4 match the updateLiveDataRegistration
        // calls in executeBindings, and 0, 2 and 5 go to the included-binding handlers.
        switch (localFieldId) {
            case 0 :
                return onFirstChildChanged((SurfaceListSettingsText2IconBinding) object, fieldId);
            case 1 :
                return onFirstLiveDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onSecondChildChanged((SurfaceListSettingsText2IconBinding) object, fieldId);
            case 3 :
                return onSecondLiveDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onThirdLiveDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onThirdChildChanged((SurfaceListSettingsText2IconBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for "all properties changed"
    private boolean onFirstChildChanged(SurfaceListSettingsText2IconBinding ChildBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                // true reports that the change affects this binding; every other field id returns
                // false and changes nothing.
                return true;
            }
        }
        return false;
    }
    private boolean onSecondChildChanged(SurfaceListSettingsText2IconBinding ChildBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onThirdChildChanged(SurfaceListSettingsText2IconBinding ChildBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * The LiveData handlers set 0x2, 0x8 and 0x10, the bits tested by the masks 0xc2, 0xc8 and
     * 0xd0; the child bits 0x1, 0x4 and 0x20 appear in none of those masks.
     */
    private boolean onFirstLiveDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FirstLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondLiveDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SecondLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onThirdLiveDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ThirdLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags inside the lock means a change that arrives while views are
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Zero equals View.VISIBLE, but these values are only applied under the same mask that
        // recomputes them.
        int viewModelOrientationRowVisible = 0;
        int viewModelFocusRowVisible = 0;
        int viewModelBottomLayoutVisible = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFocusFeatureSupported = null;
        boolean viewModelFocusFeatureSupportedGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelBottomLayoutShown = null;
        boolean viewModelBottomLayoutShownGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelOrientationFeatureSupported = null;
        boolean viewModelOrientationFeatureSupportedGetValue = false;

        telvelia.ivewer.app.CameraSettingsViewModel viewModel = this.viewModel;
        // 0xda is 0x80 | 0x40 | 0x10 | 0x08 | 0x02, meaning a full invalidation, a new view model
        // or any of the three LiveData values.
        if ((dirtyFlags & 0xdaL) != 0) {


            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        viewModelFocusFeatureSupported = viewModel.getZoomFocusSupported();
                    }
                    // Moves the slot 1 observer to the current LiveData, or drops it when the view
                    // model or its LiveData is null.
                    updateLiveDataRegistration(1, viewModelFocusFeatureSupported);


                    if (viewModelFocusFeatureSupported != null) {
                        // safeUnbox turns a null Boolean into false, so a missing view model or an
                        // unset value hides the rows.
                        viewModelFocusFeatureSupportedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFocusFeatureSupported.getValue());
                    }
                if((dirtyFlags & 0xc2L) != 0) {
                    if(viewModelFocusFeatureSupportedGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // For example, a true value from getZoomFocusSupported gives VISIBLE for
                    // firstValue and secondRow, and false or null gives GONE.
                    viewModelFocusRowVisible = ((viewModelFocusFeatureSupportedGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // The getLoading value alone decides whether bottomLayout is shown.
                        viewModelBottomLayoutShown = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(3, viewModelBottomLayoutShown);


                    if (viewModelBottomLayoutShown != null) {
                        viewModelBottomLayoutShownGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBottomLayoutShown.getValue());
                    }
                if((dirtyFlags & 0xc8L) != 0) {
                    if(viewModelBottomLayoutShownGetValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    viewModelBottomLayoutVisible = ((viewModelBottomLayoutShownGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        viewModelOrientationFeatureSupported = viewModel.getOrientationSupported();
                    }
                    updateLiveDataRegistration(4, viewModelOrientationFeatureSupported);


                    if (viewModelOrientationFeatureSupported != null) {
                        viewModelOrientationFeatureSupportedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOrientationFeatureSupported.getValue());
                    }
                if((dirtyFlags & 0xd0L) != 0) {
                    if(viewModelOrientationFeatureSupportedGetValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    viewModelOrientationRowVisible = ((viewModelOrientationFeatureSupportedGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The subtitles come from fixed string resources, so they are set only on a full
        // invalidation, never on a LiveData change.
        if ((dirtyFlags & 0x80L) != 0) {

            this.firstSettingItem.setSubtitle(getRoot().getResources().getString(R.string.focus_adjustment));
            this.secondSettingItem.setSubtitle(getRoot().getResources().getString(R.string.general_settings));
            this.thirdSettingItem.setSubtitle(getRoot().getResources().getString(R.string.orientation));
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.firstValue.setVisibility(viewModelFocusRowVisible);
            this.secondRow.setVisibility(viewModelFocusRowVisible);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // The orientation value controls secondValue and the whole root view of
            // thirdSettingItem.
            this.secondValue.setVisibility(viewModelOrientationRowVisible);
            this.thirdSettingItem.getRoot().setVisibility(viewModelOrientationRowVisible);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.bottomLayout.setVisibility(viewModelBottomLayoutVisible);
        }
        // Each included binding runs its own pending bindings after the parent has set its
        // subtitle and visibility.
        executeBindingsOn(secondSettingItem);
        executeBindingsOn(firstSettingItem);
        executeBindingsOn(thirdSettingItem);
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner to the children lets their LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        secondSettingItem.setLifecycleOwner(lifecycleOwner);
        firstSettingItem.setLifecycleOwner(lifecycleOwner);
        thirdSettingItem.setLifecycleOwner(lifecycleOwner);
    }
    // dirty flags: 0x1-0x20 observed child bindings and LiveData, 0x40 the view model,
    // 0x80 everything (set by invalidateAll); 0x100-0x2000 record which visibility was chosen
    private  long mDirtyFlags = -1L;
}
