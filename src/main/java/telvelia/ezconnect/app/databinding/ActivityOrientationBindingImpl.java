/*
 * Binds the orientation screen's layout to an OrientationViewModel and keeps its views in step
 * with the view model. The mirror, flip and rotation flags, the loading flag and the save status
 * drive the visibility of the buttons, the loading and result views and the content area. A click
 * on the title view asks the view model to save. Setters and LiveData callbacks set bits in
 * mDirtyFlags and request a rebind, and executeBindings later reads and clears those bits and
 * updates only the views they cover. The four included button layouts and the included result
 * layout follow this binding through invalidation, pending checks, the lifecycle owner and
 * rebinding.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import telvelia.ezconnect.app.generated.callback.OnClickListener;
import telvelia.ivewer.app.orientation.OrientationStatus;

/**
 * Also serves as the click target: mCallback1 routes title clicks back through
 * _internalCallbackOnClick with source id 1.
 */
public class ActivityOrientationBindingImpl extends ActivityOrientationBinding implements OnClickListener.Listener {

    /**
     * Maps a view slot to the layouts it includes: slot 0, the root, includes
     * layout_failed_to_apply into slot 10, and slot 2, the LinearLayout, includes four
     * orientation_button layouts into slots 6 to 9.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with no binding expression, looked up by id and placed in slots 11 to 14 of the
     * 15-slot bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"layout_failed_to_apply"}, new int[]{10}, new int[]{telvelia.ezconnect.app.R.layout.layout_failed_to_apply});
        sIncludes.setIncludes(2, new String[]{"orientation_button", "orientation_button", "orientation_button", "orientation_button"},
            new int[]{6,7,8,9}, new int[]{telvelia.ezconnect.app.R.layout.orientation_button, telvelia.ezconnect.app.R.layout.orientation_button,
                telvelia.ezconnect.app.R.layout.orientation_button, telvelia.ezconnect.app.R.layout.orientation_button});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.orientationNavigationBar, 11);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.preview, 12);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.previewSnapshot, 13);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.orientation, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Container holding the four included button layouts.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Content area whose visibility follows the loading flag and the save status in
     * executeBindings.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Maps the inflated view tree into a 15-slot array using the include and id tables, then hands
     * that array to the private constructor.
     */
    public ActivityOrientationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityOrientationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable local fields and matches ids 0 to 9 in onFieldChange;
        // each cast takes the view or included binding that mapBindings stored in that slot.
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[1]
            , (telvelia.ezconnect.app.databinding.LayoutFailedToApplyBinding) bindings[10]
            , (telvelia.ezconnect.app.databinding.OrientationButtonBinding) bindings[8]
            , (telvelia.ezconnect.app.databinding.OrientationButtonBinding) bindings[7]
            , (telvelia.ezconnect.app.databinding.OrientationButtonBinding) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (telvelia.ezconnect.app.databinding.OrientationButtonBinding) bindings[6]
            , (android.widget.ImageView) bindings[5]
            );
        // Each view's tag is cleared once the view has been mapped to its slot.
        this.orientationTitleView.setTag(null);
        // Registers each included binding as a child of this one.
        setContainedBinding(this.orientationSuccessOrFailedView);
        setContainedBinding(this.orientationFlipButton);
        setContainedBinding(this.orientationLeftButton);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        setContainedBinding(this.orientationMirrorButton);
        this.orientationLoadingView.setTag(null);
        setContainedBinding(this.orientationRightButton);
        this.orientationSuccessView.setTag(null);
        // Tags the root so that this binding can be found again from its view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Sets the full-refresh bit so that the first pass fills every view, including the fixed
        // button texts and icons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The bits are assigned rather than ORed: 0x800 alone already meets every mask tested
            // in executeBindings, so earlier bits would add nothing.
            mDirtyFlags = 0x800L;
        }
        // Included layouts keep their own dirty state, so each one is invalidated as well.
        orientationRightButton.invalidateAll();
        orientationLeftButton.invalidateAll();
        orientationFlipButton.invalidateAll();
        orientationMirrorButton.invalidateAll();
        orientationSuccessOrFailedView.invalidateAll();
        // Schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or any included binding still has
        // pending bindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (orientationRightButton.hasPendingBindings()) {
            return true;
        }
        if (orientationLeftButton.hasPendingBindings()) {
            return true;
        }
        if (orientationFlipButton.hasPendingBindings()) {
            return true;
        }
        if (orientationMirrorButton.hasPendingBindings()) {
            return true;
        }
        if (orientationSuccessOrFailedView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 68 is the variable id routed to setViewModel; any other id leaves everything unchanged
        // and returns false.
        if (68 == variableId) {
            setViewModel((telvelia.ivewer.app.orientation.OrientationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable telvelia.ivewer.app.orientation.OrientationViewModel ViewModel) {
        // Bit 0x400 is part of every view model mask, so the next pass re-reads and re-registers
        // all five LiveData values from the new view model, or resets them to defaults if it is
        // null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies listeners of this binding that property 68 has changed.
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // LiveData updates only reach a binding while a lifecycle owner is set, so the owner is
        // passed down to every included layout too.
        super.setLifecycleOwner(lifecycleOwner);
        orientationRightButton.setLifecycleOwner(lifecycleOwner);
        orientationLeftButton.setLifecycleOwner(lifecycleOwner);
        orientationFlipButton.setLifecycleOwner(lifecycleOwner);
        orientationMirrorButton.setLifecycleOwner(lifecycleOwner);
        orientationSuccessOrFailedView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a local field id to its dirty bit, with id n setting bit 1 << n: ids 0 to 3 and 9
        // are the included layouts, and ids 4 to 8 are the view model LiveData registered in
        // executeBindings. A true result makes the base class schedule a rebind; an unknown id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeOrientationLeftButton((telvelia.ezconnect.app.databinding.OrientationButtonBinding) object, fieldId);
            case 1 :
                return onChangeOrientationSuccessOrFailedView((telvelia.ezconnect.app.databinding.LayoutFailedToApplyBinding) object, fieldId);
            case 2 :
                return onChangeOrientationRightButton((telvelia.ezconnect.app.databinding.OrientationButtonBinding) object, fieldId);
            case 3 :
                return onChangeOrientationMirrorButton((telvelia.ezconnect.app.databinding.OrientationButtonBinding) object, fieldId);
            case 4 :
                return onChangeViewModelMirrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelRotationEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelStatus((androidx.lifecycle.MutableLiveData<telvelia.ivewer.app.orientation.OrientationStatus>) object, fieldId);
            case 8 :
                return onChangeViewModelFlipVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeOrientationFlipButton((telvelia.ezconnect.app.databinding.OrientationButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrientationLeftButton(telvelia.ezconnect.app.databinding.OrientationButtonBinding OrientationLeftButton, int fieldId) {
        // Only fieldId 0 marks the whole object dirty; any other property id is ignored and
        // returns false. The handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrientationSuccessOrFailedView(telvelia.ezconnect.app.databinding.LayoutFailedToApplyBinding OrientationSuccessOrFailedView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrientationRightButton(telvelia.ezconnect.app.databinding.OrientationButtonBinding OrientationRightButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrientationMirrorButton(telvelia.ezconnect.app.databinding.OrientationButtonBinding OrientationMirrorButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 4, registered by the mirror block of executeBindings; example: a change sets
     * 0x10, which lies inside masks 0xdf0 and 0xc10.
     */
    private boolean onChangeViewModelMirrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMirrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRotationEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRotationEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.MutableLiveData<telvelia.ivewer.app.orientation.OrientationStatus> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlipVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFlipVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrientationFlipButton(telvelia.ezconnect.app.databinding.OrientationButtonBinding OrientationFlipButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        telvelia.ivewer.app.orientation.OrientationViewModel viewModel = mViewModel;
        // the content area shows while loading, otherwise only after a successful save
        boolean contentVisible = true;
        int mirrorVisibility;
        int rotationVisibility;
        boolean viewModelLoadingValue;
        OrientationStatus viewModelStatusValue;
        boolean viewModelStatusIsSaveOrientationSettingSuccess;
        int successVisibility;
        int failVisibility;
        int flipVisibility;
        LiveData<OrientationStatus> viewModelStatus;
        int loadingVisibility;

        // 0xdf0 covers a full refresh, a new view model and LiveData ids 4 to 8. Without any of
        // these, no value is read and every local keeps its default.
        if ((dirtyFlags & 0xdf0L) != 0) {
            // Runs for 0xc10, meaning a full refresh, a new view model or a mirror change.
            // safeUnbox turns a missing view model or a null value into false, so the mirror
            // button is GONE by default.
            if ((dirtyFlags & 0xc10L) != 0) {
                LiveData<Boolean> viewModelMirrorVisible = null;
                if (viewModel != null) {
                    viewModelMirrorVisible = viewModel.getMirrorState();
                }
                // Re-registers local field 4 on the current LiveData and replaces any earlier
                // registration, so later changes reach onChangeViewModelMirrorVisible.
                updateLiveDataRegistration(4, viewModelMirrorVisible);
                boolean viewModelMirrorVisibleValue = ViewDataBinding.safeUnbox(viewModelMirrorVisible != null ? viewModelMirrorVisible.getValue() : null);
                dirtyFlags |= viewModelMirrorVisibleValue ? 0x8000000L : 0x4000000L;
                mirrorVisibility = viewModelMirrorVisibleValue ? View.VISIBLE : View.GONE;
            } else {
                mirrorVisibility = 0;
            }
            // A single rotation flag drives both the left and the right button.
            if ((dirtyFlags & 0xc20L) != 0) {
                LiveData<Boolean> viewModelRotationEnabled = null;
                if (viewModel != null) {
                    viewModelRotationEnabled = viewModel.getRotationEnabled();
                }
                updateLiveDataRegistration(5, viewModelRotationEnabled);
                boolean viewModelRotationEnabledValue = ViewDataBinding.safeUnbox(viewModelRotationEnabled != null ? viewModelRotationEnabled.getValue() : null);
                dirtyFlags |= viewModelRotationEnabledValue ? 0x8000L : 0x4000L;
                rotationVisibility = viewModelRotationEnabledValue ? View.VISIBLE : View.GONE;
            } else {
                rotationVisibility = 0;
            }
            // Runs on a loading change or a status change (0xcc0), because the content area below
            // depends on both values.
            if ((dirtyFlags & 0xcc0L) != 0) {
                LiveData<Boolean> viewModelLoading = null;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(6, viewModelLoading);
                viewModelLoadingValue = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                // Bit 0x40000 records that loading is false; it decides further down whether the
                // save status is read for the content area.
                dirtyFlags |= viewModelLoadingValue ? 0x80000L : 0x40000L;
                if ((dirtyFlags & 0xc40L) != 0) {
                    dirtyFlags |= viewModelLoadingValue ? 0x2000000L : 0x1000000L;
                }
                // Example: loading false with bit 0xc40 set gives GONE, and loading true gives
                // VISIBLE. After a status-only change 0xc40 is clear, and this value is never
                // applied.
                loadingVisibility = ((dirtyFlags & 0xc40L) != 0 && !viewModelLoadingValue) ? View.GONE : View.VISIBLE;
            } else {
                viewModelLoadingValue = false;
                loadingVisibility = 0;
            }
            // A null status, or any status other than the two save results, hides both the success
            // view and the failed layout.
            if ((dirtyFlags & 0xc80L) != 0) {
                viewModelStatus = null;
                if (viewModel != null) {
                    viewModelStatus = viewModel.getStatus();
                }
                updateLiveDataRegistration(7, viewModelStatus);
                viewModelStatusValue = viewModelStatus != null ? viewModelStatus.getValue() : null;
                viewModelStatusIsSaveOrientationSettingSuccess = viewModelStatusValue == OrientationStatus.SaveOrientationSettingSuccess;
                boolean viewModelStatusIsSaveOrientationSettingFail = viewModelStatusValue == OrientationStatus.SaveOrientationSettingFail;
                dirtyFlags |= viewModelStatusIsSaveOrientationSettingSuccess ? 0x2000L : 0x1000L;
                dirtyFlags |= viewModelStatusIsSaveOrientationSettingFail ? 0x20000L : 0x10000L;
                successVisibility = viewModelStatusIsSaveOrientationSettingSuccess ? View.VISIBLE : View.GONE;
                failVisibility = viewModelStatusIsSaveOrientationSettingFail ? View.VISIBLE : View.GONE;
            } else {
                viewModelStatus = null;
                viewModelStatusValue = null;
                failVisibility = 0;
                successVisibility = 0;
                viewModelStatusIsSaveOrientationSettingSuccess = false;
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                LiveData<Boolean> viewModelFlipVisible = null;
                if (viewModel != null) {
                    viewModelFlipVisible = viewModel.getFlipState();
                }
                updateLiveDataRegistration(8, viewModelFlipVisible);
                boolean viewModelFlipVisibleValue = ViewDataBinding.safeUnbox(viewModelFlipVisible != null ? viewModelFlipVisible.getValue() : null);
                dirtyFlags |= viewModelFlipVisibleValue ? 0x200000L : 0x100000L;
                flipVisibility = viewModelFlipVisibleValue ? View.VISIBLE : View.GONE;
            } else {
                flipVisibility = 0;
            }
        } else {
            // Every apply mask below is a subset of 0xdf0, so on this path no view of this layout
            // is updated; only the included layouts run their own bindings.
            loadingVisibility = 0;
            viewModelStatusValue = null;
            mirrorVisibility = 0;
            rotationVisibility = 0;
            flipVisibility = 0;
            failVisibility = 0;
            successVisibility = 0;
            viewModelLoadingValue = false;
            viewModelStatus = null;
            viewModelStatusIsSaveOrientationSettingSuccess = false;
        }
        // When loading is false the content area depends on the status, so the status is read here
        // even if the status block did not run, for example after a loading-only change. With no
        // view model, the comparison uses the null status value and yields false.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (viewModel != null) {
                viewModelStatus = viewModel.getStatus();
            }
            updateLiveDataRegistration(7, viewModelStatus);
            viewModelStatusIsSaveOrientationSettingSuccess = (viewModelStatus != null ? viewModelStatus.getValue() : viewModelStatusValue)
                    == OrientationStatus.SaveOrientationSettingSuccess;
            if ((dirtyFlags & 0xc80L) != 0) {
                dirtyFlags |= viewModelStatusIsSaveOrientationSettingSuccess ? 0x2000L : 0x1000L;
            }
        }
        int contentVisibility;
        // Worked cases: loading true keeps the content visible; loading false with
        // SaveOrientationSettingSuccess shows it; loading false with any other or a null status
        // hides it.
        if ((dirtyFlags & 0xcc0L) != 0) {
            if (!viewModelLoadingValue) {
                contentVisible = viewModelStatusIsSaveOrientationSettingSuccess;
            }
            dirtyFlags |= contentVisible ? 0x800000L : 0x400000L;
            contentVisibility = contentVisible ? View.VISIBLE : View.GONE;
        } else {
            contentVisibility = 0;
        }
        // Each view is updated only when one of its inputs is dirty, so unchanged views are left
        // untouched.
        if ((dirtyFlags & 0xc80L) != 0) {
            this.orientationSuccessOrFailedView.getRoot().setVisibility(failVisibility);
            this.orientationSuccessView.setVisibility(successVisibility);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            this.orientationFlipButton.getRoot().setVisibility(flipVisibility);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            this.orientationLeftButton.getRoot().setVisibility(rotationVisibility);
            this.orientationRightButton.getRoot().setVisibility(rotationVisibility);
        }
        if ((dirtyFlags & 0xcc0L) != 0) {
            this.mboundView3.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.orientationMirrorButton.getRoot().setVisibility(mirrorVisibility);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            this.orientationLoadingView.setVisibility(loadingVisibility);
        }
        // Only a full refresh sets the fixed icons and labels of the four buttons and attaches the
        // title click listener; setting a new view model does not reapply them.
        if ((dirtyFlags & 0x800L) != 0) {
            this.orientationFlipButton.setDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), telvelia.ezconnect.app.R.drawable.icon_general_flip_line));
            this.orientationFlipButton.setText(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.Flip));
            this.orientationLeftButton.setDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), telvelia.ezconnect.app.R.drawable.icon_general_anticlockwise_line));
            this.orientationLeftButton.setText(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.Left));
            this.orientationMirrorButton.setDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), telvelia.ezconnect.app.R.drawable.icon_general_mirror_line));
            this.orientationMirrorButton.setText(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.Mirror));
            this.orientationRightButton.setDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), telvelia.ezconnect.app.R.drawable.icon_general_clockwise_line));
            this.orientationRightButton.setText(getRoot().getResources().getString(telvelia.ezconnect.app.R.string.Right));
            this.orientationTitleView.setOnClickListener(mCallback1);
        }
        // Runs the pending bindings of each included layout after this pass has pushed its values,
        // so they are applied in this same pass.
        executeBindingsOn(orientationRightButton);
        executeBindingsOn(orientationLeftButton);
        executeBindingsOn(orientationFlipButton);
        executeBindingsOn(orientationMirrorButton);
        executeBindingsOn(orientationSuccessOrFailedView);
    }

    /**
     * Handles title clicks from mCallback1; sourceId is not checked because 1 is the only source.
     * Does nothing without a view model; otherwise it asks the view model to save the orientation
     * setting.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        telvelia.ivewer.app.orientation.OrientationViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.saveOrientationSetting();
        }
    }
    // bit set of bindings that still need to be re-evaluated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
