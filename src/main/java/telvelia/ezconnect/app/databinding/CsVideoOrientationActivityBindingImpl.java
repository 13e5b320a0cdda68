/*
 * Binds a video orientation settings screen to a CS_VideoOrientationViewModel in both directions.
 * The model's flipChecked and mirrorChecked observables set two switches, and toggling a switch
 * writes back into them through inverse listeners. isLoadFailed and isSaving show or hide the
 * included message and progress layouts. Change callbacks and setViewModel OR bits into
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits, registers again
 * the observables it reads, and updates only the matching views; the switch listeners are attached
 * only on a full invalidate.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CsVideoOrientationActivityBindingImpl extends CsVideoOrientationActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both included layouts hang off the root at index 0 and go into slots 3 and 4 of a
        // 10-slot array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"progress_layout", "message_layout_simple"},
            new int[] {3, 4},
            new int[] {telvelia.ezconnect.app.R.layout.progress_layout,
                telvelia.ezconnect.app.R.layout.message_layout_simple});
        // The action bar, button3, flip layout and the two labels go to slots 5 to 9. The switches
        // in slots 1 and 2 are not placed through this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.action_bar, 5);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.button3, 6);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.flip_layout, 7);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.text_flip, 8);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.text_mirror, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener flipListener = new androidx.databinding.InverseBindingListener() {
        // Runs when the flip switch's checked state changes from the view side and copies
        // isChecked into viewModel.flipChecked. It does nothing if the model or that field is
        // null. The write fires onChangeFlipObservable (bit 0x2) and a rebind that sets the switch
        // to the same value.
        @Override
        public void onChange() {
            // Inverse of viewModel.flipChecked
            boolean flipChecked = flipSwitch.isChecked();
            // viewModel
            telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.flipChecked
            androidx.databinding.ObservableBoolean viewModelFlipChecked = null;
            // viewModel.flipChecked != null
            boolean viewModelFlipCheckedJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFlipChecked = viewModel.flipChecked;

                viewModelFlipCheckedJavaLangObjectNull = (viewModelFlipChecked) != (null);
                if (viewModelFlipCheckedJavaLangObjectNull) {




                    viewModelFlipChecked.set(flipChecked);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener mirrorListener = new androidx.databinding.InverseBindingListener() {
        // Same as flipListener for the mirror switch. The write to mirrorChecked comes back
        // through local field id 0 as bit 0x1.
        @Override
        public void onChange() {
            // Inverse of viewModel.mirrorChecked
            boolean mirrorChecked = mirrorSwitch.isChecked();
            // viewModel
            telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mirrorChecked
            androidx.databinding.ObservableBoolean viewModelMirrorChecked = null;
            // viewModel.mirrorChecked != null
            boolean viewModelMirrorCheckedJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMirrorChecked = viewModel.mirrorChecked;

                viewModelMirrorCheckedJavaLangObjectNull = (viewModelMirrorChecked) != (null);
                if (viewModelMirrorCheckedJavaLangObjectNull) {




                    viewModelMirrorChecked.set(mirrorChecked);
                }
            }
        }
    };

    /**
     * mapBindings fills 10 slots from the root using the two tables above.
     */
    public CsVideoOrientationActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CsVideoOrientationActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 6 covers ids 0 to 5 in onFieldChange. The switch casts rely on slots 1
        // and 2.
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) bindings[4]
            , (telvelia.ezconnect.app.databinding.ProgressLayoutBinding) bindings[3]
            , (android.widget.Switch) bindings[1]
            , (android.widget.Switch) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.messageLayout);
        setContainedBinding(this.progressLayout);
        this.flipSwitch.setTag(null);
        this.mirrorSwitch.setTag(null);
        setRootTag(root);
        // The inverse listeners are field initializers, so they already exist when this first full
        // pass is scheduled.
        invalidateAll();
    }

    /**
     * 0x80 is in every mask and is the only bit that attaches the switch listeners. Replacing the
     * flags with it forces a complete pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        progressLayout.invalidateAll();
        messageLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        if (messageLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 68 reaches setViewModel. Other ids return false, and an object of the
        // wrong type with id 68 fails on the cast.
        boolean variableSet = true;
            if (68 == variableId) {
                setViewModel((telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel ViewModel) {
        // Bit 0x40 is in all four observable masks (0xc1, 0xc2, 0xc8, 0xe0), so a new model makes
        // the next pass reread every field. With null, both switches end up unchecked and both
        // included layouts GONE.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progressLayout.setLifecycleOwner(lifecycleOwner);
        this.messageLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the registrations in executeBindings: 0 mirrorChecked, 1 flipChecked, 3
        // isLoadFailed, 5 isSaving, with 2 and 4 for the included layouts. The handlers for 3 and
        // 5 carry names unlike the fields they receive.
        switch (localFieldId) {
            case 0 :
                return onChangeMirrorObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFlipObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeProgressLayout((telvelia.ezconnect.app.databinding.ProgressLayoutBinding) object, fieldId);
            case 3 :
                return onChangeMessageObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeMessageLayout((telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) object, fieldId);
            case 5 :
                return onChangeLoadingObservable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMirrorObservable(androidx.databinding.ObservableBoolean MirrorObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlipObservable(androidx.databinding.ObservableBoolean FlipObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressLayout(telvelia.ezconnect.app.databinding.ProgressLayoutBinding ProgressLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Receives isLoadFailed, registered as id 3. Bit 0x8 feeds mask 0xc8, the message layout's
     * visibility.
     */
    private boolean onChangeMessageObservable(androidx.databinding.ObservableBoolean MessageObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessageLayout(telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding MessageLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Receives isSaving, registered as id 5. Bit 0x20 feeds mask 0xe0, the progress layout's
     * visibility.
     */
    private boolean onChangeLoadingObservable(androidx.databinding.ObservableBoolean LoadingObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and clear happen under the lock, so a switch toggle that arrives mid-pass
        // leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean mirrorObservable = null;
        androidx.databinding.ObservableBoolean flipObservable = null;
        androidx.databinding.ObservableBoolean isLoadFailed = null;
        androidx.databinding.ObservableBoolean isSaving = null;
        boolean mirrorObservableGetValue = false;
        boolean flipObservableGetValue = false;
        boolean isLoadFailedGetValue = false;
        boolean isSavingGetValue = false;
        int isLoadFailedBooleanViewVISIBLEViewGONE = 0;
        int isSavingBooleanViewVISIBLEViewGONE = 0;
        telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel viewModel = mViewModel;

        // 0xeb joins the four field masks. Example: the user turns the mirror switch on,
        // mirrorListener sets mirrorChecked, and bit 0x1 is ORed in. Only the 0xc1 block runs,
        // followed by setChecked and onMirrorCheckedChanged for the mirror switch. The flip
        // switch, message layout and progress layout are not touched.
        if ((dirtyFlags & 0xebL) != 0) {


                // The switch blocks keep the raw boolean for setChecked below instead of turning
                // it into a visibility value.
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mirrorChecked
                        mirrorObservable = viewModel.mirrorChecked;
                    }
                    updateRegistration(0, mirrorObservable);

                    if (mirrorObservable != null) {
                        // read viewModel.mirrorChecked.get()
                        mirrorObservableGetValue = mirrorObservable.get();
                    }
                    if((dirtyFlags & 0xc1L) != 0) {
                        if(mirrorObservableGetValue) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                }

                if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.flipChecked
                        flipObservable = viewModel.flipChecked;
                    }
                    updateRegistration(1, flipObservable);

                    if (flipObservable != null) {
                        // read viewModel.flipChecked.get()
                        flipObservableGetValue = flipObservable.get();
                    }
                    if((dirtyFlags & 0xc2L) != 0) {
                        if(flipObservableGetValue) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                }

                if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isLoadFailed
                        isLoadFailed = viewModel.isLoadFailed;
                    }
                    updateRegistration(3, isLoadFailed);

                    if (isLoadFailed != null) {
                        // read viewModel.isLoadFailed.get()
                        isLoadFailedGetValue = isLoadFailed.get();
                    }
                    if((dirtyFlags & 0xc8L) != 0) {
                        if(isLoadFailedGetValue) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read viewModel.isLoadFailed.get() ? View.VISIBLE : View.GONE
                        isLoadFailedBooleanViewVISIBLEViewGONE = ((isLoadFailedGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // isSaving maps to the progress layout, and false gives GONE.
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isSaving
                        isSaving = viewModel.isSaving;
                    }
                    updateRegistration(5, isSaving);

                    if (isSaving != null) {
                        // read viewModel.isSaving.get()
                        isSavingGetValue = isSaving.get();
                    }
                    if((dirtyFlags & 0xe0L) != 0) {
                        if(isSavingGetValue) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // read viewModel.isSaving.get() ? View.VISIBLE : View.GONE
                        isSavingBooleanViewVISIBLEViewGONE = ((isSavingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.messageLayout.getRoot().setVisibility(isLoadFailedBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.progressLayout.getRoot().setVisibility(isSavingBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // After the switch is set, the switch and the current model, possibly null, are passed
            // to a static method of the view model. This happens on every flip change, on model
            // swaps and on full invalidates.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.flipSwitch, flipObservableGetValue);
            telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel.onFlipCheckedChanged(this.flipSwitch, viewModel);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // No plain OnCheckedChangeListener is passed, so each switch reports its changes only
            // through its inverse listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.flipSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, flipListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mirrorSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, mirrorListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mirrorSwitch, mirrorObservableGetValue);
            telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel.onMirrorCheckedChanged(this.mirrorSwitch, viewModel);
        }
        // The included bindings apply their own pending work after this binding's views are
        // updated.
        executeBindingsOn(progressLayout);
        executeBindingsOn(messageLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
