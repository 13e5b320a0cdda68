/*
 * Binds a FocusAdjustmentViewModel to the focus-adjustment screen. Its LiveData drive two sliders
 * (left from remoteFocus.focus, right from remoteFocus.zoom), two switch rows, the visibility of
 * two panels and a button status, and user changes on the switch rows flow back into the model's
 * LiveData. Every change sets a bit in mDirtyFlags: a LiveData change through onFieldChange, a new
 * model through setViewModel, a full refresh through invalidateAll. requestRebind then leads to
 * executeBindings, which takes and clears the bits and redoes only the reads and view writes whose
 * mask overlaps them. The four included bindings share this binding's lifecycle owner,
 * invalidation and pending state, and are bound after it.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.telvelia.view.AccessoryType;

import telvelia.ivewer.app.focusadjustment.FocusState;

/**
 * Implementing the callback Listener lets the single OnClickListener built in the constructor with
 * id 1 route solidButton clicks into _internalCallbackOnClick.
 */
public class FragmentFocusAdjustmentBindingImpl extends FragmentFocusAdjustmentBinding implements telvelia.ezconnect.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 17 binding slots, with 0 as the root. Each setIncludes call says that the
        // layout at slot 2, 3, 5 or 6 holds one included layout whose binding lands at slot 8, 9,
        // 10 or 11 respectively: slider layouts at 8 and 9, text-and-icon rows at 10 and 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(2, 
            new String[] {"surface_list_settings_slider"},
            new int[] {8},
            new int[] {telvelia.ezconnect.app.R.layout.surface_list_settings_slider});
        sIncludes.setIncludes(3, 
            new String[] {"surface_list_settings_slider"},
            new int[] {9},
            new int[] {telvelia.ezconnect.app.R.layout.surface_list_settings_slider});
        sIncludes.setIncludes(5, 
            new String[] {"surface_list_settings_text2_icon"},
            new int[] {10},
            new int[] {telvelia.ezconnect.app.R.layout.surface_list_settings_text2_icon});
        sIncludes.setIncludes(6, 
            new String[] {"surface_list_settings_text2_icon"},
            new int[] {11},
            new int[] {telvelia.ezconnect.app.R.layout.surface_list_settings_text2_icon});
        // These views have an id but no binding expression, so mapBindings finds them by id and
        // places them at slots 12 to 16. The constructor casts them out of the same array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.navBar, 12);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.viewCellLayout, 13);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.mode, 14);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.manual, 15);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.auto, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout focusRow;
    @NonNull
    private final android.widget.LinearLayout fullScanRow;
    @NonNull
    private final android.widget.LinearLayout irisRow;
    @NonNull
    private final android.widget.LinearLayout irisOpenRow;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    /**
     * These holders are reused across rebinds. Each is created on first need in executeBindings
     * and repointed at the current model whenever the model changes.
     */
    private Function0Impl zoomStepDownCallback;
    private Function0Impl1 zoomStepUpCallback;
    private Function0Impl2 focusStepDownCallback;
    private Function0Impl3 focusStepUpCallback;
    /**
     * These are the inverse listeners last attached to topItem and bottomItem. They stay null
     * until the first full bind ends, when executeBindings copies the four listener objects below
     * into them, so a later full bind can pass them as the ones to replace.
     */
    private androidx.databinding.InverseBindingListener focusInverseListener;
    private androidx.databinding.InverseBindingListener fullScanInverseListener;
    private androidx.databinding.InverseBindingListener irisInverseListener;
    private androidx.databinding.InverseBindingListener irisFullOpenInverseListener;
    /**
     * Two-way listener for the topItem switch. The 8 is the property id it reacts to, and the
     * checked state is written back into focusLoading. With no view model, or when focusLoading is
     * null, the change is dropped; so is a value equal to the present one, which would rebind the
     * switch and be reported again without end (likewise in the three listeners below).
     */
    private androidx.databinding.ViewDataBinding.PropertyChangedInverseListener focusSwitchListener = new PropertyChangedInverseListener(8) {
        @Override
        public void onChange() {
            Boolean value = FragmentFocusAdjustmentBindingImpl.this.topItem.getChecked();
            telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel = FragmentFocusAdjustmentBindingImpl.this.mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFocusLoading = viewModel.getFocusLoading();
                if (viewModelFocusLoading != null && !java.util.Objects.equals(viewModelFocusLoading.getValue(), value)) {
                    viewModelFocusLoading.setValue(
                        value
                    );
                }
            }
        }
    };
    /**
     * This has the same shape as the listener above, but for property id 20. It copies topItem's
     * switchDisabled value into autoFocusing, the same LiveData that irisFullOpenListener writes
     * and that executeBindings pushes back into both rows' switchDisabled.
     */
    private androidx.databinding.ViewDataBinding.PropertyChangedInverseListener fullScanSwitchListener = new PropertyChangedInverseListener(20) {
        @Override
        public void onChange() {
            Boolean value = FragmentFocusAdjustmentBindingImpl.this.topItem.getSwitchDisabled();
            telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel = FragmentFocusAdjustmentBindingImpl.this.mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAutoFocusing = viewModel.getAutoFocusing();
                if (viewModelAutoFocusing != null && !java.util.Objects.equals(viewModelAutoFocusing.getValue(), value)) {
                    viewModelAutoFocusing.setValue(
                        value
                    );
                }
            }
        }
    };
    /**
     * This mirrors focusSwitchListener for the lower row. bottomItem's checked state goes into
     * sliderEnabled, which executeBindings reads back into bottomItem.setChecked under mask 0xc01.
     */
    private androidx.databinding.ViewDataBinding.PropertyChangedInverseListener irisSwitchListener = new PropertyChangedInverseListener(8) {
        @Override
        public void onChange() {
            Boolean value = FragmentFocusAdjustmentBindingImpl.this.bottomItem.getChecked();
            telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel = FragmentFocusAdjustmentBindingImpl.this.mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSliderEnabled = viewModel.getSliderEnabled();
                if (viewModelSliderEnabled != null && !java.util.Objects.equals(viewModelSliderEnabled.getValue(), value)) {
                    viewModelSliderEnabled.setValue(
                        value
                    );
                }
            }
        }
    };
    /**
     * The lower row's switchDisabled also lands in autoFocusing, so a change from either row
     * reaches both rows on the next bind under mask 0xc04.
     */
    private androidx.databinding.ViewDataBinding.PropertyChangedInverseListener irisFullOpenListener = new PropertyChangedInverseListener(20) {
        @Override
        public void onChange() {
            Boolean value = FragmentFocusAdjustmentBindingImpl.this.bottomItem.getSwitchDisabled();
            telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel = FragmentFocusAdjustmentBindingImpl.this.mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAutoFocusing = viewModel.getAutoFocusing();
                if (viewModelAutoFocusing != null && !java.util.Objects.equals(viewModelAutoFocusing.getValue(), value)) {
                    viewModelAutoFocusing.setValue(
                        value
                    );
                }
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = -1L;
    
    /**
     * mapBindings walks the root view once and fills a 17-slot array using sIncludes and
     * sViewsWithIds. The private constructor then takes each view out of that array by slot.
     */
    public FragmentFocusAdjustmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentFocusAdjustmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observable slots, matching localFieldId 0 to 9 in onFieldChange.
        // Each cast relies on the layout putting that view type at the listed slot; a mismatch
        // throws ClassCastException here.
        super(bindingComponent, root, 10
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.telvelia.common.ButtonSolidLargePrimary) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (telvelia.ezconnect.app.databinding.SurfaceListSettingsSliderBinding) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (telvelia.ezconnect.app.databinding.SurfaceListSettingsText2IconBinding) bindings[10]
            , (telvelia.ezconnect.app.databinding.SurfaceListSettingsText2IconBinding) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (telvelia.ezconnect.app.databinding.SurfaceListSettingsSliderBinding) bindings[8]
            );
        // Views with binding expressions have the tag that mapBindings used to find them cleared.
        // Included bindings are instead passed to setContainedBinding, which records this binding
        // as their container.
        this.solidButton.setTag(null);
        this.leftPanel.setTag(null);
        setContainedBinding(this.leftSlider);
        this.contentLayout.setTag(null);
        setContainedBinding(this.topItem);
        setContainedBinding(this.bottomItem);
        this.rightPanel.setTag(null);
        // The four row containers that hold the includes are kept as fields only so their tags can
        // be cleared; nothing else in this class touches them.
        this.focusRow = (android.widget.LinearLayout) bindings[2];
        this.focusRow.setTag(null);
        this.fullScanRow = (android.widget.LinearLayout) bindings[3];
        this.fullScanRow.setTag(null);
        this.irisRow = (android.widget.LinearLayout) bindings[5];
        this.irisRow.setTag(null);
        this.irisOpenRow = (android.widget.LinearLayout) bindings[6];
        this.irisOpenRow.setTag(null);
        setContainedBinding(this.rightSlider);
        // setRootTag stores this binding on the root view, so the binding can later be looked up
        // from that view.
        setRootTag(root);
        // listeners
        clickListener = new telvelia.ezconnect.app.generated.callback.OnClickListener(this, 1);
        // This sets mDirtyFlags to 0x800 and schedules the first executeBindings, which then runs
        // every update, including the one-time texts and listeners.
        invalidateAll();
    }
    
    /**
     * The flags are overwritten with 0x800 (2048), not ORed. Every mask in executeBindings
     * contains 0x800, for example 0x800 & 0xc01 = 0x800, so all updates run. The included bindings
     * are invalidated too, then one rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2048L;
        }
        rightSlider.invalidateAll();
        leftSlider.invalidateAll();
        topItem.invalidateAll();
        bottomItem.invalidateAll();
        requestRebind();
    }
    
    /**
     * Returns true if any bit of this binding is set or any of the four included bindings reports
     * pending work. Only the read of this binding's own flags is done under the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rightSlider.hasPendingBindings()) {
            return true;
        }
        if (leftSlider.hasPendingBindings()) {
            return true;
        }
        if (topItem.hasPendingBindings()) {
            return true;
        }
        if (bottomItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, and each
     * handler sets one bit. The slots used there are 0 sliderEnabled (0x1), 1 buttonStatus (0x2),
     * 2 autoFocusing (0x4), 3 autoFocusLoading (0x8), 7 focusLoading (0x80) and 8 remoteFocus
     * (0x100). Slots 4, 5, 6 and 9 map to 0x10, 0x20, 0x40 and 0x200. A true result makes the base
     * class schedule a rebind; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFocusChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onStatusChanged((androidx.lifecycle.MutableLiveData<com.telvelia.common.ButtonStatus>) object, fieldId);
            case 2 :
                return onAutoChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onIrisChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onFarTextChanged((telvelia.ezconnect.app.databinding.SurfaceListSettingsText2IconBinding) object, fieldId);
            case 5 :
                return onNearTextChanged((telvelia.ezconnect.app.databinding.SurfaceListSettingsText2IconBinding) object, fieldId);
            case 6 :
                return onIrisSliderChanged((telvelia.ezconnect.app.databinding.SurfaceListSettingsSliderBinding) object, fieldId);
            case 7 :
                return onFullScanChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onRemoteFocusChanged((androidx.lifecycle.MutableLiveData<telvelia.ivewer.app.focusadjustment.RemoteFocus>) object, fieldId);
            case 9 :
                return onFocusSliderChanged((telvelia.ezconnect.app.databinding.SurfaceListSettingsSliderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is registered to the model's sliderEnabled. Only fieldId 0 sets bit 0x1; any other id
     * leaves the flags untouched and returns false. The handlers below follow the same pattern,
     * each with its own bit.
     */
    private boolean onFocusChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFocusLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 holds buttonStatus. Bit 0x2 selects the solidButton.setStatus update.
     */
    private boolean onStatusChanged(androidx.lifecycle.MutableLiveData<com.telvelia.common.ButtonStatus> ViewModelButtonStatus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 holds autoFocusing. Bit 0x4 refreshes switchDisabled on both rows.
     */
    private boolean onAutoChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAutoFocusing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 holds autoFocusLoading. Bit 0x8 drives the visibility swap between leftPanel and
     * rightPanel.
     */
    private boolean onIrisChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAutoFocusLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFarTextChanged(telvelia.ezconnect.app.databinding.SurfaceListSettingsText2IconBinding LeftPanelFar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 16L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onNearTextChanged(telvelia.ezconnect.app.databinding.SurfaceListSettingsText2IconBinding LeftPanelNear, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 32L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIrisSliderChanged(telvelia.ezconnect.app.databinding.SurfaceListSettingsSliderBinding BottomItemIrisSlider, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 64L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7 holds focusLoading. Bit 0x80 selects topItem.setChecked.
     */
    private boolean onFullScanChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFocusLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 128L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8 holds remoteFocus. Bit 0x100 refreshes both sliders' range, value and content
     * description.
     */
    private boolean onRemoteFocusChanged(androidx.lifecycle.MutableLiveData<telvelia.ivewer.app.focusadjustment.RemoteFocus> ViewModelRemoteFocus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 256L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFocusSliderChanged(telvelia.ezconnect.app.databinding.SurfaceListSettingsSliderBinding LeftPanelFocusSlider, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 512L;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * This receives clicks from clickListener, which is set on solidButton as a debounced click.
     * sourceId is not checked because only id 1 is ever created here. With no model the click does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg) {
        telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onAutoFocusClick();
        }
    }
    
    /**
     * The included bindings get the same owner, so their LiveData observers start and stop
     * together with this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rightSlider.setLifecycleOwner(lifecycleOwner);
        leftSlider.setLifecycleOwner(lifecycleOwner);
        topItem.setLifecycleOwner(lifecycleOwner);
        bottomItem.setLifecycleOwner(lifecycleOwner);
    }
    
    /**
     * Only variable id 22 is accepted, cast to FocusAdjustmentViewModel, so a wrong type throws
     * ClassCastException. Any other id returns false, telling the caller the variable was not
     * handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    /**
     * Bit 0x400 is part of every read mask in executeBindings, so a new model, or null, rereads
     * all LiveData and rebuilds the step callbacks. notifyPropertyChanged(22) tells observers of
     * this binding that the variable changed.
     */
    @Override
    public void setViewModel(@Nullable telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 1024L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    /**
     * The flags are taken and cleared under the lock, so a change arriving mid-bind sets a fresh
     * bit and causes another pass instead of being lost. Phase one reads model values for each
     * mask present, phase two writes the views under the same masks, and last the included
     * bindings run their own pending work. A missing model or value leaves the locals at null, 0
     * or false, and those defaults are written to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelFocusStateMax = 0;
        telvelia.ivewer.app.focusadjustment.RemoteFocus viewModelRemoteFocusGetValue = null;
        telvelia.ivewer.app.focusadjustment.FocusRangeState ViewModelRemoteFocusZoom = null;
        int ViewModelRemoteFocusZoomValue = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAutoFocusLoading = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAutoFocusing = null;
        telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel = mViewModel;
        int viewModelFocusStateMin = 0;
        int ViewModelRemoteFocusFocusValue = 0;
        int ViewModelRemoteFocusZoomMin = 0;
        FocusState viewModelFocusStateState = null;
        java.lang.String ViewModelRemoteFocusZoomState = null;
        java.lang.String ViewModelRemoteFocusFocusState = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSliderEnabled = null;
        androidx.lifecycle.LiveData<com.telvelia.common.ButtonStatus> viewModelButtonStatus = null;
        int ViewModelRemoteFocusZoomMax = 0;
        FocusState zoomState = null;
        telvelia.ivewer.app.focusadjustment.FocusRangeState ViewModelRemoteFocusFocus = null;
        com.telvelia.common.ButtonStatus viewModelButtonStatusGetValue = null;
        androidx.lifecycle.LiveData<telvelia.ivewer.app.focusadjustment.RemoteFocus> viewModelRemoteFocus = null;
        java.lang.Boolean viewModelAutoFocusLoadingGetValue = null;
        boolean viewModelAutoFocusLoadingSafeUnbox = false;
        java.lang.Boolean viewModelAutoFocusingGetValue = null;
        java.lang.Boolean viewModelSliderEnabledGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFocusLoading = null;
        java.lang.Boolean viewModelFocusLoadingGetValue = null;
        Function0Impl viewModelOnZoomStepDown = null;
        Function0Impl1 viewModelOnZoomStepUp = null;
        Function0Impl2 viewModelOnFocusStepDown = null;
        Function0Impl3 viewModelOnFocusStepUp = null;
        int viewModelAutoFocusLoadingViewVISIBLEViewGONE = 0;
        int viewModelAutoFocusLoadingViewGONEViewVISIBLE = 0;
    
        // 0xd8f is the union of all read masks below. When only bits 0x10, 0x20, 0x40 or 0x200 are
        // set, no model value is read at all.
        if ((dirtyFlags & 0xd8fL) != 0) {
    
                // For example, a sliderEnabled change sets 0x1. Since 0x1 & 0xc01 is nonzero, only
                // this read and bottomItem.setChecked run.
                if ((dirtyFlags & 0xc01L) != 0) {
	                    if (viewModel != null) {
	                        // read viewModel.sliderEnabled
	                        viewModelSliderEnabled = viewModel.getSliderEnabled();
	                    }
	                    // Registering slot 0 with the current LiveData, or with null when there is
	                    // no model, replaces the observer left from any earlier model, so changes
	                    // on a discarded model stop arriving.
	                    updateLiveDataRegistration(0, viewModelSliderEnabled);
	
		                if (viewModelSliderEnabled != null) {
		                    // read viewModel.sliderEnabled.getValue()
		                    viewModelSliderEnabledGetValue = viewModelSliderEnabled.getValue();
		                }
                }
                // 0xc00 means only a first bind or a new view model rebuilds the step callbacks.
                // The four holders are reused, and each setValue() call rebinds the holder to the
                // current model.
                if ((dirtyFlags & 0xc00L) != 0) {

                        // The holders are touched only when a model is present. With null, the
                        // four locals stay null and the slider icons receive null handlers.
                        if (viewModel != null) {
                            // read viewModel::onZoomStepDown
                            zoomStepDownCallback = (zoomStepDownCallback == null) ? new Function0Impl() : zoomStepDownCallback;
                            viewModelOnZoomStepDown = zoomStepDownCallback.setValue(viewModel);
                            // read viewModel::onZoomStepUp
                            zoomStepUpCallback = (zoomStepUpCallback == null) ? new Function0Impl1() : zoomStepUpCallback;
                            viewModelOnZoomStepUp = zoomStepUpCallback.setValue(viewModel);
                            // read viewModel::onFocusStepDown
                            focusStepDownCallback = (focusStepDownCallback == null) ? new Function0Impl2() : focusStepDownCallback;
                            viewModelOnFocusStepDown = focusStepDownCallback.setValue(viewModel);
                            // read viewModel::onFocusStepUp
                            focusStepUpCallback = (focusStepUpCallback == null) ? new Function0Impl3() : focusStepUpCallback;
                            viewModelOnFocusStepUp = focusStepUpCallback.setValue(viewModel);
                        }
                }
                if ((dirtyFlags & 0xc02L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.buttonStatus
                            viewModelButtonStatus = viewModel.getButtonStatus();
                        }
                        updateLiveDataRegistration(1, viewModelButtonStatus);


                        if (viewModelButtonStatus != null) {
                            // read viewModel.buttonStatus.getValue()
                            viewModelButtonStatusGetValue = viewModelButtonStatus.getValue();
                        }
                }
                if ((dirtyFlags & 0xc04L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.autoFocusing
                            viewModelAutoFocusing = viewModel.getAutoFocusing();
                        }
                        updateLiveDataRegistration(2, viewModelAutoFocusing);


                        if (viewModelAutoFocusing != null) {
                            // read viewModel.autoFocusing.getValue()
                            viewModelAutoFocusingGetValue = viewModelAutoFocusing.getValue();
                        }
                }
                if ((dirtyFlags & 0xc08L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.autoFocusLoading
                            viewModelAutoFocusLoading = viewModel.getAutoFocusLoading();
                        }
                        updateLiveDataRegistration(3, viewModelAutoFocusLoading);


                        if (viewModelAutoFocusLoading != null) {
                            // read viewModel.autoFocusLoading.getValue()
                            viewModelAutoFocusLoadingGetValue = viewModelAutoFocusLoading.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.autoFocusLoading.getValue())
                        viewModelAutoFocusLoadingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAutoFocusLoadingGetValue);
                if((dirtyFlags & 0xc08L) != 0) {
                    if(viewModelAutoFocusLoadingSafeUnbox) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                        // If loading is true, leftPanel is VISIBLE and rightPanel GONE; if it is
                        // false or null (safeUnbox gives false), the reverse. Exactly one panel is
                        // shown.
                        viewModelAutoFocusLoadingViewVISIBLEViewGONE = (viewModelAutoFocusLoadingSafeUnbox) ? View.VISIBLE : View.GONE;
                        viewModelAutoFocusLoadingViewGONEViewVISIBLE = (viewModelAutoFocusLoadingSafeUnbox) ? View.GONE : View.VISIBLE;
                }
                if ((dirtyFlags & 0xc80L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.focusLoading
                            viewModelFocusLoading = viewModel.getFocusLoading();
                        }
                        updateLiveDataRegistration(7, viewModelFocusLoading);


                        if (viewModelFocusLoading != null) {
                            // read viewModel.focusLoading.getValue()
                            viewModelFocusLoadingGetValue = viewModelFocusLoading.getValue();
                        }
                }
                // This walks from remoteFocus to zoom or focus to their fields, stopping at the
                // first null. For example, a RemoteFocus with a null zoom leaves the zoom min, max
                // and value at 0 and its state name null, while focus is still read.
                if ((dirtyFlags & 0xd00L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.remoteFocus
                            viewModelRemoteFocus = viewModel.getRemoteFocus();
                        }
                        updateLiveDataRegistration(8, viewModelRemoteFocus);


                        if (viewModelRemoteFocus != null) {
                            // read viewModel.remoteFocus.getValue()
                            viewModelRemoteFocusGetValue = viewModelRemoteFocus.getValue();
                        }


                        if (viewModelRemoteFocusGetValue != null) {
                            // read viewModel.remoteFocus.zoom
                            ViewModelRemoteFocusZoom = viewModelRemoteFocusGetValue.getZoom();
                            // read viewModel.remoteFocus.focus
                            ViewModelRemoteFocusFocus = viewModelRemoteFocusGetValue.getFocus();
                        }


                        if (ViewModelRemoteFocusZoom != null) {
                            // read viewModel.remoteFocus.zoom.state
                            zoomState = ViewModelRemoteFocusZoom.getState();
                            // read viewModel.remoteFocus.zoom.value
                            ViewModelRemoteFocusZoomValue = ViewModelRemoteFocusZoom.getValue();
                            // read viewModel.remoteFocus.zoom.min
                            ViewModelRemoteFocusZoomMin = ViewModelRemoteFocusZoom.getMin();
                            // read viewModel.remoteFocus.zoom.max
                            ViewModelRemoteFocusZoomMax = ViewModelRemoteFocusZoom.getMax();
                        }
                        // The focus range supplies the left slider's max, min, value and the state
                        // used for its description.
                        if (ViewModelRemoteFocusFocus != null) {
                            // read viewModel.remoteFocus.focus.max
                            viewModelFocusStateMax = ViewModelRemoteFocusFocus.getMax();
                            // read viewModel.remoteFocus.focus.min
                            viewModelFocusStateMin = ViewModelRemoteFocusFocus.getMin();
                            // read viewModel.remoteFocus.focus.state
                            viewModelFocusStateState = ViewModelRemoteFocusFocus.getState();
                            // read viewModel.remoteFocus.focus.value
                            ViewModelRemoteFocusFocusValue = ViewModelRemoteFocusFocus.getValue();
                        }


                        // name() gives the enum constant's name, which becomes the content
                        // description. A null state leaves the description null.
                        if (zoomState != null) {
                            // read viewModel.remoteFocus.zoom.state.name()
                            ViewModelRemoteFocusZoomState = zoomState.name();
                        }
                        if (viewModelFocusStateState != null) {
                            // read viewModel.remoteFocus.focus.state.name()
                            ViewModelRemoteFocusFocusState = viewModelFocusStateState.name();
                        }
                }
        }
        // 0x800 is set only by invalidateAll, so this block runs on the first bind and on each
        // full invalidation, not on model changes. It attaches the click listener, fixed slider
        // titles and summaries, row subtitles, accessory types and the inverse listeners.
        if ((dirtyFlags & 0x800L) != 0) {

                this.solidButton.setOnDebounceClick(this.clickListener);
                this.leftSlider.setTitle(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.far));
                this.leftSlider.setSummary(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.near));
                // Each call swaps the previously recorded listener (null on the first bind) for
                // the one given. topItem and bottomItem each receive two: one for checked, one for
                // switchDisabled.
                androidx.databinding.ViewDataBinding.setBindingInverseListener(
                    this.topItem, focusInverseListener, focusSwitchListener);
                this.topItem.setAccessoryType(AccessoryType.Switch);
                androidx.databinding.ViewDataBinding.setBindingInverseListener(
                    this.topItem, fullScanInverseListener, fullScanSwitchListener);
                this.topItem.setSubtitle(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.full_range_scan_focus));
                androidx.databinding.ViewDataBinding.setBindingInverseListener(
                    this.bottomItem, irisInverseListener, irisSwitchListener);
                this.bottomItem.setAccessoryType(AccessoryType.Switch);
                androidx.databinding.ViewDataBinding.setBindingInverseListener(
                    this.bottomItem, irisFullOpenInverseListener, irisFullOpenListener);
                this.bottomItem.setSubtitle(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.fully_opened_iris));
                this.rightSlider.setTitle(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.tele));
                this.rightSlider.setSummary(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.wide));
        }
        // The ButtonStatus is passed as read; it is null when the model or its value is missing.
        if ((dirtyFlags & 0xc02L) != 0) {

                this.solidButton.setStatus(viewModelButtonStatusGetValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

                // setContentDescription exists only from API level 4 on, which is why the check is
                // needed.
                if(getBuildSdkInt() >= 4) {
                    this.leftPanel.setContentDescription(ViewModelRemoteFocusFocusState);
                    this.leftSlider.getRoot().setContentDescription(ViewModelRemoteFocusFocusState);
                    this.rightSlider.getRoot().setContentDescription(ViewModelRemoteFocusZoomState);
                }
                // The bounds are written before the value, so the value is set against the new
                // range rather than the previous one. With no data, all three are 0.
                this.leftSlider.setValueTo(viewModelFocusStateMax);
                this.leftSlider.setValueFrom(viewModelFocusStateMin);
                this.leftSlider.setValue(ViewModelRemoteFocusFocusValue);
                this.rightSlider.setValueTo(ViewModelRemoteFocusZoomMax);
                this.rightSlider.setValueFrom(ViewModelRemoteFocusZoomMin);
                this.rightSlider.setValue(ViewModelRemoteFocusZoomValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

                this.leftPanel.setVisibility(viewModelAutoFocusLoadingViewVISIBLEViewGONE);
                this.rightPanel.setVisibility(viewModelAutoFocusLoadingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc00L) != 0) {

                // With no model, these callbacks are null, which clears the icon click handlers.
                this.leftSlider.setOnIconStartClick(viewModelOnFocusStepDown);
                this.leftSlider.setOnIconEndClick(viewModelOnFocusStepUp);
                this.rightSlider.setOnIconStartClick(viewModelOnZoomStepDown);
                this.rightSlider.setOnIconEndClick(viewModelOnZoomStepUp);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

                // Writing focusLoading into topItem can fire focusSwitchListener. That listener
                // writes back only when the value differs, so the round trip ends here.
                this.topItem.setChecked(viewModelFocusLoadingGetValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

                // Both rows take the same autoFocusing value, and a null Boolean is passed as is.
                this.topItem.setSwitchDisabled(viewModelAutoFocusingGetValue);
                this.bottomItem.setSwitchDisabled(viewModelAutoFocusingGetValue);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

                this.bottomItem.setChecked(viewModelSliderEnabledGetValue);
        }
        // These are recorded only after the views above are updated, so the next full bind passes
        // them as the listeners to remove.
        if ((dirtyFlags & 0x800L) != 0) {
            // batch finished
            this.focusInverseListener = focusSwitchListener;
            this.fullScanInverseListener = fullScanSwitchListener;
            this.irisInverseListener = irisSwitchListener;
            this.irisFullOpenInverseListener = irisFullOpenListener;
        }
        // The included bindings bind after this one has pushed its values into them, so they apply
        // those values in this same pass.
        executeBindingsOn(rightSlider);
        executeBindingsOn(leftSlider);
        executeBindingsOn(topItem);
        executeBindingsOn(bottomItem);
    }
    // Listener Stub Implementations
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel;
        public kotlin.Unit invoke() {
            // Only reachable after setValue() was given a non-null model, since setValue() hands
            // out this instance only in that case.
            this.viewModel.onZoomStepDown();
            return null;
        }
        public Function0Impl setValue(telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel value) {
            this.viewModel = value;
            return ((value) == (null)) ? null : this;
        }
    }
    /**
     * Same holder pattern, calling onZoomStepUp; it is set as the right slider's end-icon click.
     */
    public static class Function0Impl1 implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel;
        public kotlin.Unit invoke() {
            this.viewModel.onZoomStepUp();
            return null;
        }
        public Function0Impl1 setValue(telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel value) {
            this.viewModel = value;
            return ((value) == (null)) ? null : this;
        }
    }
    /**
     * Calls onFocusStepDown; it is set as the left slider's start-icon click.
     */
    public static class Function0Impl2 implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel;
        public kotlin.Unit invoke() {
            this.viewModel.onFocusStepDown();
            return null;
        }
        public Function0Impl2 setValue(telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel value) {
            this.viewModel = value;
            return ((value) == (null)) ? null : this;
        }
    }
    /**
     * Calls onFocusStepUp; it is set as the left slider's end-icon click.
     */
    public static class Function0Impl3 implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel;
        public kotlin.Unit invoke() {
            this.viewModel.onFocusStepUp();
            return null;
        }
        public Function0Impl3 setValue(telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel value) {
            this.viewModel = value;
            return ((value) == (null)) ? null : this;
        }
    }
}
