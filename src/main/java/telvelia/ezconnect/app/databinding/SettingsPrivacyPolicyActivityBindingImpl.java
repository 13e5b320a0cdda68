/*
 * Binds the privacy settings screen to a view model and keeps its views in step with it. The
 * constructor maps the view tree into a 13-slot array: slots 0–8 hold tagged views, slot 9 the
 * included progress layout binding, and slots 10–12 views found by id. Each observable on the view
 * model gets a local field id 0–5 and a dirty bit; a change sets that bit and schedules a rebind.
 * executeBindings takes and clears the bits, reads only the values whose bits are set, and writes
 * them to the views. The included progress binding is invalidated, given the lifecycle owner and
 * executed together with this one.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import telvelia.ezconnect.app.R;

public class SettingsPrivacyPolicyActivityBindingImpl extends SettingsPrivacyPolicyActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 13 must equal the count passed to mapBindings; the include entry on root slot 0
        // puts the progress_layout binding into slot 9.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"progress_layout"},
            new int[] {9},
            new int[] {R.layout.progress_layout});
        // Views without a binding tag are located by id and land in slots 10–12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.progress_layout, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private final ProgressLayoutBinding mboundView2;
    @NonNull
    private final android.widget.Switch notifySwitch;
    @NonNull
    private final android.widget.Switch shareSwitch;
    @NonNull
    private final android.widget.RelativeLayout footerLayout;

    public SettingsPrivacyPolicyActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the 13-slot array that the private constructor
        // then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SettingsPrivacyPolicyActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable fields tracked, matching local ids 0–5 handled in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[7]
            );
        // Once a view is captured, its tag is cleared, so the tag is no longer set on the view.
        this.acceptButton.setTag(null);
        this.bodyText.setTag(null);
        this.bodyText0.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView2 = (ProgressLayoutBinding) bindings[9];
        // Registering the included binding as a child ties its updates to this binding.
        setContainedBinding(this.mboundView2);
        this.notifySwitch = (android.widget.Switch) bindings[1];
        this.notifySwitch.setTag(null);
        this.shareSwitch = (android.widget.Switch) bindings[3];
        this.shareSwitch.setTag(null);
        this.footerLayout = (android.widget.RelativeLayout) bindings[6];
        this.footerLayout.setTag(null);
        this.scrollView.setTag(null);
        this.settingsPrivacyPolicyCancelButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 7 is set, yet every mask in executeBindings (0xc1, 0xc2, 0xc4, 0xc8,
                // 0xd0, 0xc0, 0xe0) contains 0x80, so this single bit makes every branch run.
                mDirtyFlags = 0x80L;
        }
        // The included layout is invalidated too, so a full refresh also covers the progress
        // views.
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work can sit either in this binding's bits or in the included binding, so
            // both are checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 68 is the id of the viewModel variable; for any other id the value is ignored and false
        // tells the caller it was not handled.
        if (68 == variableId) {
            setViewModel((com.telvelia.app.SettingsPrivacyPolicyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.telvelia.app.SettingsPrivacyPolicyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is part of every mask in executeBindings, so a new view model re-reads all
            // fields and moves every listener registration to the new observables.
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that the viewModel property changed.
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The progress layout binding gets the same owner so its observers follow the same
        // lifecycle.
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; an unknown slot
        // returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContentVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelCancelVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelTapToCancelVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelAnalysisText((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 4 :
                return onChangeViewModelCollectionText((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 5 :
                return onChangeViewModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelContentVisibility(androidx.databinding.ObservableInt ViewModelContentVisibility, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableInt.set reports; any other id returns
        // false and leaves the bits unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCancelVisibility(androidx.databinding.ObservableInt ViewModelCancelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTapToCancelVisibility(androidx.databinding.ObservableInt ViewModelTapToCancelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the visibility handlers, with bit 0x8 for the analysis text.
     */
    private boolean onChangeViewModelAnalysisText(androidx.databinding.ObservableField<java.lang.CharSequence> ViewModelAnalysisText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCollectionText(androidx.databinding.ObservableField<java.lang.CharSequence> ViewModelCollectionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 covers the enabled flag, which drives both switches.
     */
    private boolean onChangeViewModelEnabled(androidx.databinding.ObservableBoolean ViewModelEnabled, int fieldId) {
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
        long dirtyFlags = 0;
        // The bits are read and cleared under the lock, so a change that arrives while binding
        // runs sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model or a field is null; a visibility of 0 is
        // View.VISIBLE, so with no view model the bound views are shown.
        int viewModelContentVisibilityGet = 0;
        java.lang.CharSequence viewModelCollectionTextGet = null;
        com.telvelia.app.BaseSettingsPrivacyPolicyViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelAnalysisText = null;
        androidx.databinding.ObservableInt viewModelContentVisibility = null;
        androidx.databinding.ObservableInt viewModelCancelVisibility = null;
        androidx.databinding.ObservableInt viewModelTapToCancelVisibility = null;
        int viewModelTapToCancelVisibilityGet = 0;
        com.telvelia.app.BaseSettingsPrivacyPolicyViewModel.ClickCancel viewModelClickCancel = null;
        java.lang.CharSequence viewModelAnalysisTextGet = null;
        androidx.databinding.ObservableBoolean viewModelEnabled = null;
        int viewModelCancelVisibilityGet = 0;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelCollectionText = null;
        com.telvelia.app.BaseSettingsPrivacyPolicyViewModel.ClickTryAgain viewModelClickTryAgain = null;
        boolean viewModelEnabledGet = false;

        // 0xff covers all eight bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is bit 0 plus the view model and invalidate bits; a change to contentVisibility
            // alone (0x1) runs only this read and the scrollView update below.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.contentVisibility
                        viewModelContentVisibility = viewModel.contentVisibility;
                    }
                    // Moves the listener for slot 0 to the current observable, or drops it when
                    // the value is null, so later set() calls arrive as localFieldId 0.
                    updateRegistration(0, viewModelContentVisibility);


                    if (viewModelContentVisibility != null) {
                        // read viewModel.contentVisibility.get()
                        viewModelContentVisibilityGet = viewModelContentVisibility.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.cancelVisibility
                        viewModelCancelVisibility = viewModel.cancelVisibility;
                    }
                    updateRegistration(1, viewModelCancelVisibility);


                    if (viewModelCancelVisibility != null) {
                        // read viewModel.cancelVisibility.get()
                        viewModelCancelVisibilityGet = viewModelCancelVisibility.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.tapToCancelVisibility
                        viewModelTapToCancelVisibility = viewModel.tapToCancelVisibility;
                    }
                    updateRegistration(2, viewModelTapToCancelVisibility);


                    if (viewModelTapToCancelVisibility != null) {
                        // read viewModel.tapToCancelVisibility.get()
                        viewModelTapToCancelVisibilityGet = viewModelTapToCancelVisibility.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.analysisText
                        viewModelAnalysisText = viewModel.analysisText;
                    }
                    updateRegistration(3, viewModelAnalysisText);


                    if (viewModelAnalysisText != null) {
                        // read viewModel.analysisText.get()
                        viewModelAnalysisTextGet = viewModelAnalysisText.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.collectionText
                        viewModelCollectionText = viewModel.collectionText;
                    }
                    updateRegistration(4, viewModelCollectionText);


                    if (viewModelCollectionText != null) {
                        // read viewModel.collectionText.get()
                        viewModelCollectionTextGet = viewModelCollectionText.get();
                    }
            }
            // The click handlers are plain fields with no observable bit, so they are re-read only
            // when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0xc0L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.clickCancel
                        viewModelClickCancel = viewModel.clickCancel;
                    }



                    if (viewModel != null) {
                        // read viewModel.clickTryAgain
                        viewModelClickTryAgain = viewModel.clickTryAgain;
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabled = viewModel.enabled;
                    }
                    updateRegistration(5, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        // read viewModel.enabled.get()
                        viewModelEnabledGet = viewModelEnabled.get();
                    }
            }
        }
        // Listeners and the static bind helpers run only when the view model changes or on a full
        // refresh, not on single field changes.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.acceptButton.setOnClickListener(viewModelClickCancel);
            com.telvelia.app.BaseSettingsPrivacyPolicyViewModel.bindAnalysisCheckedChange(this.notifySwitch, viewModel);
            com.telvelia.app.BaseSettingsPrivacyPolicyViewModel.bindCollectionCheckedChange(this.shareSwitch, viewModel);
            com.telvelia.app.BaseSettingsPrivacyPolicyViewModel.bindLayout(this.footerLayout, viewModel);
            com.telvelia.app.BaseSettingsPrivacyPolicyViewModel.bindLayout(this.scrollView, viewModel);
            this.settingsPrivacyPolicyCancelButton.setOnClickListener(viewModelClickTryAgain);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The included progress layout's root takes its visibility from tapToCancelVisibility.
            this.mboundView2.getRoot().setVisibility(viewModelTapToCancelVisibilityGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.footerLayout.setVisibility(viewModelCancelVisibilityGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // One enabled value controls both switches together.
            this.notifySwitch.setEnabled(viewModelEnabledGet);
            this.shareSwitch.setEnabled(viewModelEnabledGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, viewModelAnalysisTextGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText0, viewModelCollectionTextGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // With contentVisibility null the default 0 is applied, which leaves scrollView
            // visible.
            this.scrollView.setVisibility(viewModelContentVisibilityGet);
        }
        // The included binding's pending work runs after this binding's own view updates.
        executeBindingsOn(mboundView2);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.contentVisibility
        flag 1 (0x2L): viewModel.cancelVisibility
        flag 2 (0x4L): viewModel.tapToCancelVisibility
        flag 3 (0x8L): viewModel.analysisText
        flag 4 (0x10L): viewModel.collectionText
        flag 5 (0x20L): viewModel.enabled
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
