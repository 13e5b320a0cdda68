/*
 * Binds a password-change screen to a ChangePasswordViewModel in both directions. Observable
 * fields of the view model are registered under local ids 1 to 11, and the two included layouts
 * under 0 and 12. A change to any of them sets bit 1 << id in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the lock, re-reads only the fields whose
 * bits are set, and pushes the values onto the views, finishing with the included layouts. In the
 * other direction, text typed into the three EditTexts is copied back into string fields of the
 * view model by the three InverseBindingListeners.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import telvelia.ezconnect.app.R;
import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareItemModel;

public class ChangePasswordActivityBindingImpl extends ChangePasswordActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The binding array has 11 slots. The root (slot 0) includes progress_layout_simple, bound
        // at slot 7, and message_layout_simple, bound at slot 8; the constructor casts those slots
        // to the matching child binding types.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"progress_layout_simple", "message_layout_simple"},
            new int[] {7, 8},
            new int[] {telvelia.ezconnect.app.R.layout.progress_layout_simple,
                telvelia.ezconnect.app.R.layout.message_layout_simple});
        // Views found by id rather than by binding tag get fixed slots: the action bar goes in 9
        // and the warning image in 10. Slot 9 is cast to RelativeLayout and slot 10 to ImageView
        // in the constructor, so the types in the layout must match.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 9);
        sViewsWithIds.put(R.id.warningImage, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView4;
    /**
     * Runs when the text in oldPasswordInput changes and stores that text in
     * viewModel.confirmPassword. If the view model or that field is null, the edit stays only in
     * the view and nothing is stored.
     */
    private InverseBindingListener currentPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmPassword.get()
            //         is viewModel.confirmPassword.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(oldPasswordInput);
            // viewModel
            telvelia.mvaas.app.account.ChangePasswordViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.confirmPassword
            androidx.databinding.ObservableField<java.lang.String> viewModelConfirmPassword = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Without a view model, as before setViewModel is called, the typed text is dropped
            // here.
            if (viewModelJavaLangObjectNull) {


                viewModelConfirmPassword = viewModel.confirmPassword;
                // viewModel.confirmPassword != null
                boolean viewModelConfirmPasswordJavaLangObjectNull = false;
                viewModelConfirmPasswordJavaLangObjectNull = (viewModelConfirmPassword) != (null);
                if (viewModelConfirmPasswordJavaLangObjectNull) {




                    viewModelConfirmPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of newPasswordInput into viewModel.currentPassword, with the same null
     * guards as the listener above.
     */
    private InverseBindingListener newPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.currentPassword.get()
            //         is viewModel.currentPassword.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(newPasswordInput);
            // viewModel.currentPassword
            androidx.databinding.ObservableField<java.lang.String> viewModelCurrentPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            telvelia.mvaas.app.account.ChangePasswordViewModel viewModel = mViewModel;
            // viewModel.currentPassword != null
            boolean viewModelCurrentPasswordJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelCurrentPassword = viewModel.currentPassword;

                viewModelCurrentPasswordJavaLangObjectNull = (viewModelCurrentPassword) != (null);
                if (viewModelCurrentPasswordJavaLangObjectNull) {




                    viewModelCurrentPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of confirmPasswordInput into viewModel.newPassword, skipping the write when
     * the view model or the field is null.
     */
    private InverseBindingListener confirmPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.newPassword.get()
            //         is viewModel.newPassword.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(confirmPasswordInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.newPassword
            androidx.databinding.ObservableField<java.lang.String> viewModelNewPassword = null;
            // viewModel.newPassword != null
            boolean viewModelNewPasswordJavaLangObjectNull = false;
            // viewModel
            telvelia.mvaas.app.account.ChangePasswordViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelNewPassword = viewModel.newPassword;

                viewModelNewPasswordJavaLangObjectNull = (viewModelNewPassword) != (null);
                if (viewModelNewPasswordJavaLangObjectNull) {




                    viewModelNewPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ChangePasswordActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 11-element array, using sIncludes and
        // sViewsWithIds to decide which slot each view or included binding lands in.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ChangePasswordActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of local observable ids. onFieldChange handles ids 0 through 12, so
        // adding a registration means raising this count.
        super(bindingComponent, root, 13
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags that mapBindings used to locate these views, so the tags no longer hold
        // binding data.
        this.oldPasswordInput.setTag(null);
        this.newPasswordInput.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        // Registers the included binding as a child so that its changes reach onFieldChange under
        // local id 0; progressLayout below uses id 12.
        setContainedBinding(this.messageLayout);
        this.confirmPasswordInput.setTag(null);
        setContainedBinding(this.progressLayout);
        this.formLayout.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // The first call marks everything dirty, so the first executeBindings pass reads every
        // field and attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask in executeBindings contains 0x4000, so this
                // one bit forces a full rebind. Replacing the starting all-ones value here is
                // harmless.
                mDirtyFlags = 0x4000L;
        }
        // Included layouts keep their own dirty flags and must be invalidated separately.
        progressLayout.invalidateAll();
        messageLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bits still set mean a rebind is queued but has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included layout also counts, because executeBindings runs them
        // last.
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
        boolean variableSet = true;
        // 68 is the id this binding routes to setViewModel. Any other id is rejected with false,
        // and the variable is left unset.
        if (68 == variableId) {
            setViewModel((telvelia.mvaas.app.account.ChangePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable telvelia.mvaas.app.account.ChangePasswordViewModel viewModel) {
        // The view model is stored outside the lock; executeBindings reads mViewModel once into a
        // local after it has taken the flags.
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x2000 is part of every read mask except the 0x4000-only one. A new view model
            // therefore re-reads every field and re-registers all listeners on the new instance.
            mDirtyFlags |= 0x2000L;
        }
        // Notifies observers of this binding that variable 68 changed, then schedules the rebind.
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        progressLayout.setLifecycleOwner(lifecycleOwner);
        messageLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change on local id n to a handler that sets bit 1 << n. For example, id 3 sets
        // 0x8. Local ids 1 to 11 mean whatever executeBindings registered under them, so follow
        // the updateRegistration calls there. A true return makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMessageLayout((telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) object, fieldId);
            case 1 :
                return onChangeViewModelPrimaryVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelOldPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelNewPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelConfirmPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelLabelColor((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelSecondaryState((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeViewModelTertiaryState((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeViewModelConfirmText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelQuaternaryState((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeViewModelRootVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeProgressLayout((telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageLayout(telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding MessageLayout, int fieldId) {
        // fieldId 0 marks the whole observable as changed. Any other field id is ignored here, and
        // false is returned.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryVisibility(androidx.databinding.ObservableInt ViewModelPrimaryVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2 is registered in executeBindings as viewModel.confirmPassword, so this bit re-reads
     * that field and resets the text of oldPasswordInput.
     */
    private boolean onChangeViewModelOldPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelOldPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 3 is registered as viewModel.errorMessage. Bit 0x8 refreshes the text of submitButton.
     */
    private boolean onChangeViewModelNewPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelNewPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4 is registered as viewModel.currentPassword. Bit 0x10 refreshes the text of
     * newPasswordInput.
     */
    private boolean onChangeViewModelConfirmPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelConfirmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelColor(androidx.databinding.ObservableInt ViewModelLabelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(androidx.databinding.ObservableBoolean ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondaryState(androidx.databinding.ObservableInt ViewModelSecondaryState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTertiaryState(androidx.databinding.ObservableInt ViewModelTertiaryState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 9 is registered as viewModel.newPassword. Bit 0x200 refreshes the text of
     * confirmPasswordInput.
     */
    private boolean onChangeViewModelConfirmText(androidx.databinding.ObservableField<java.lang.String> ViewModelConfirmText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuaternaryState(androidx.databinding.ObservableInt ViewModelQuaternaryState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRootVisibility(androidx.databinding.ObservableInt ViewModelRootVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 12 is the included progress layout. Its bit 0x1000 lies outside the 0x6ffe read mask, so
     * it triggers no view-model reads.
     */
    private boolean onChangeProgressLayout(telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding ProgressLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The defaults stay in place when the view model or a field is null. Visibility 0 is
        // View.VISIBLE, so a missing view model leaves those views shown with null text.
        long dirtyFlags = 0;
        int viewModelPrimaryVisibilityGet = 0;
        telvelia.mvaas.app.account.ChangePasswordViewModel.ClickSave viewModelSaveClickListener = null;
        androidx.databinding.ObservableInt viewModelPrimaryVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelConfirmPassword = null;
        androidx.databinding.ObservableInt viewModelConfirmPasswordBorder = null;
        int viewModelConfirmPasswordBorderGet = 0;
        androidx.databinding.ObservableBoolean viewModelEnabled = null;
        boolean viewModelEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelNewPassword = null;
        java.lang.String viewModelConfirmPasswordGet = null;
        java.lang.String viewModelNewPasswordGet = null;
        androidx.databinding.ObservableInt viewModelFeedbackVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelErrorMessage = null;
        androidx.databinding.ObservableInt viewModelNewPasswordBorder = null;
        java.lang.String viewModelErrorMessageGet = null;
        int viewModelNewPasswordBorderGet = 0;
        java.lang.String viewModelCurrentPasswordGet = null;
        androidx.databinding.ObservableInt viewModelCurrentPasswordBorder = null;
        int viewModelCurrentPasswordBorderGet = 0;
        int viewModelFeedbackVisibilityGet = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentPassword = null;
        androidx.databinding.ObservableInt viewModelErrorVisibility = null;
        int viewModelErrorVisibilityGet = 0;

        // Taking a snapshot and clearing it under the lock means that a change arriving mid-pass
        // sets fresh bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        telvelia.mvaas.app.account.ChangePasswordViewModel viewModel = mViewModel;

        // 0x6ffe covers bits 1 to 11 plus 0x2000 and 0x4000, but not 0x1 or 0x1000. For example,
        // dirtyFlags 0x1 from the message layout gives 0x1 & 0x6ffe = 0, so every read is skipped.
        if ((dirtyFlags & 0x6ffeL) != 0) {


            // Each block fires on its own bit or on a view-model or full refresh. For example, 0x2
            // & 0x6002 is nonzero, while 0x4 & 0x6002 is 0.
            if ((dirtyFlags & 0x6002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.primaryVisibility
                        viewModelPrimaryVisibility = viewModel.primaryVisibility;
                    }
                    // Moves the listener for id 1 onto the current observable. A null argument, as
                    // with no view model, drops the registration.
                    updateRegistration(1, viewModelPrimaryVisibility);


                    if (viewModelPrimaryVisibility != null) {
                        // read viewModel.primaryVisibility.get()
                        viewModelPrimaryVisibilityGet = viewModelPrimaryVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x6004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmPassword
                        viewModelConfirmPassword = viewModel.confirmPassword;
                    }
                    updateRegistration(2, viewModelConfirmPassword);


                    if (viewModelConfirmPassword != null) {
                        // read viewModel.confirmPassword.get()
                        viewModelConfirmPasswordGet = viewModelConfirmPassword.get();
                    }
            }
            if ((dirtyFlags & 0x6008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.errorMessage;
                    }
                    updateRegistration(3, viewModelErrorMessage);


                    if (viewModelErrorMessage != null) {
                        // read viewModel.errorMessage.get()
                        viewModelErrorMessageGet = viewModelErrorMessage.get();
                    }
            }
            if ((dirtyFlags & 0x6010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentPassword
                        viewModelCurrentPassword = viewModel.currentPassword;
                    }
                    updateRegistration(4, viewModelCurrentPassword);


                    if (viewModelCurrentPassword != null) {
                        // read viewModel.currentPassword.get()
                        viewModelCurrentPasswordGet = viewModelCurrentPassword.get();
                    }
            }
            if ((dirtyFlags & 0x6020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorVisibility
                        viewModelErrorVisibility = viewModel.errorVisibility;
                    }
                    updateRegistration(5, viewModelErrorVisibility);


                    if (viewModelErrorVisibility != null) {
                        // read viewModel.errorVisibility.get()
                        viewModelErrorVisibilityGet = viewModelErrorVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x6040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabled = viewModel.enabled;
                    }
                    updateRegistration(6, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        // read viewModel.enabled.get()
                        viewModelEnabledGet = viewModelEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x6080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmPasswordBorder
                        viewModelConfirmPasswordBorder = viewModel.confirmPasswordBorder;
                    }
                    updateRegistration(7, viewModelConfirmPasswordBorder);


                    if (viewModelConfirmPasswordBorder != null) {
                        // read viewModel.confirmPasswordBorder.get()
                        viewModelConfirmPasswordBorderGet = viewModelConfirmPasswordBorder.get();
                    }
            }
            // saveClickListener is not observable and has no bit of its own. It is re-read only
            // when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x6000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.saveClickListener
                        viewModelSaveClickListener = viewModel.saveClickListener;
                    }
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentPasswordBorder
                        viewModelCurrentPasswordBorder = viewModel.currentPasswordBorder;
                    }
                    updateRegistration(8, viewModelCurrentPasswordBorder);


                    if (viewModelCurrentPasswordBorder != null) {
                        // read viewModel.currentPasswordBorder.get()
                        viewModelCurrentPasswordBorderGet = viewModelCurrentPasswordBorder.get();
                    }
            }
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.newPassword
                        viewModelNewPassword = viewModel.newPassword;
                    }
                    updateRegistration(9, viewModelNewPassword);


                    if (viewModelNewPassword != null) {
                        // read viewModel.newPassword.get()
                        viewModelNewPasswordGet = viewModelNewPassword.get();
                    }
            }
            if ((dirtyFlags & 0x6400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.newPasswordBorder
                        viewModelNewPasswordBorder = viewModel.newPasswordBorder;
                    }
                    updateRegistration(10, viewModelNewPasswordBorder);


                    if (viewModelNewPasswordBorder != null) {
                        // read viewModel.newPasswordBorder.get()
                        viewModelNewPasswordBorderGet = viewModelNewPasswordBorder.get();
                    }
            }
            if ((dirtyFlags & 0x6800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.feedbackVisibility
                        viewModelFeedbackVisibility = viewModel.feedbackVisibility;
                    }
                    updateRegistration(11, viewModelFeedbackVisibility);


                    if (viewModelFeedbackVisibility != null) {
                        // read viewModel.feedbackVisibility.get()
                        viewModelFeedbackVisibilityGet = viewModelFeedbackVisibility.get();
                    }
            }
        }
        // The apply phase uses the same masks as the read phase, so a view is only touched when
        // its value was just re-read.
        if ((dirtyFlags & 0x6080L) != 0) {

            // Passes the int read from viewModel.confirmPasswordBorder to
            // UpgradeFirmwareItemModel.bindBackgroundResource for oldPasswordInput.
            UpgradeFirmwareItemModel.bindBackgroundResource(this.oldPasswordInput, viewModelConfirmPasswordBorderGet);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged,
            // which keeps the inverse listener from writing the same value straight back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oldPasswordInput, viewModelConfirmPasswordGet);
        }
        // The watchers that feed the inverse listeners are attached only on a full invalidate,
        // which the constructor triggers once.
        if ((dirtyFlags & 0x4000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.oldPasswordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currentPasswordListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPasswordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPasswordListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmPasswordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, confirmPasswordListener);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            UpgradeFirmwareItemModel.bindBackgroundResource(this.newPasswordInput, viewModelCurrentPasswordBorderGet);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newPasswordInput, viewModelCurrentPasswordGet);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            // The button's enabled state follows viewModel.enabled. With no view model the button
            // is disabled, because the default is false.
            this.mboundView4.setEnabled(viewModelEnabledGet);
        }
        if ((dirtyFlags & 0x6000L) != 0) {

            this.mboundView4.setOnClickListener(viewModelSaveClickListener);
        }
        if ((dirtyFlags & 0x6800L) != 0) {

            // Only the root view of the included message layout is shown or hidden; its own
            // bindings run in executeBindingsOn below.
            this.messageLayout.getRoot().setVisibility(viewModelFeedbackVisibilityGet);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            UpgradeFirmwareItemModel.bindBackgroundResource(this.confirmPasswordInput, viewModelNewPasswordBorderGet);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPasswordInput, viewModelNewPasswordGet);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            // The included progress layout's root follows viewModel.primaryVisibility.
            this.progressLayout.getRoot().setVisibility(viewModelPrimaryVisibilityGet);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            // formLayout follows viewModel.errorVisibility.
            this.formLayout.setVisibility(viewModelErrorVisibilityGet);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            // submitButton shows viewModel.errorMessage as its text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.submitButton, viewModelErrorMessageGet);
        }
        // The included layouts bind after this binding has set their root visibility.
        executeBindingsOn(progressLayout);
        executeBindingsOn(messageLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
