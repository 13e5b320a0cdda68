/*
 * Binds an account-info screen to an AccountInfoViewModel. Two text views show the view model's
 * account and summary strings, one row and the two included layouts follow its visibility ints,
 * and five rows get its click listeners. Observable changes and setViewModel only set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits and re-reads
 * only the members whose bit is set, or everything when the view-model or invalidate-all bit is
 * set. The included progress and message bindings are invalidated, given the lifecycle owner,
 * checked for pending work and executed together with this one.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccountInfoActivityBindingImpl extends AccountInfoActivityBinding  {

    /**
     * Tells mapBindings that both included layouts sit under the view at slot 0 and go into slots
     * 8 and 9 of the 12-slot bindings array. The constructor then casts slot 9 to the message
     * binding and slot 8 to the progress binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places the two views that have ids but no bound expressions at slots 10 and 11. The
     * constructor hands them to the superclass as a RelativeLayout and an ImageView.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"progress_layout_simple", "message_layout_simple"},
            new int[] {8, 9},
            new int[] { telvelia.ezconnect.app.R.layout.progress_layout_simple,
                telvelia.ezconnect.app.R.layout.message_layout_simple});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.action_bar, 10);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.arrow, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView1 and mboundView3 take the accountText and summaryText strings. The
     * RelativeLayouts 2, 4, 5, 6 and 7 receive the view model's click listeners, and 6 also
     * follows privacyVisibility.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;

    /**
     * mapBindings walks the root into a 12-slot array: slots 0 to 7 are tagged views, 8 and 9 are
     * the included bindings, and 10 and 11 are the id-only views. The private constructor unpacks
     * that array.
     */
    public AccountInfoActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AccountInfoActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 7 is the number of observable listener slots, matching cases 0 to 6 in
        // onFieldChange. Each cast must match the view type in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 7
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) bindings[9]
            , (telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view; the same is done for each bound
        // view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        // Attaches the included bindings to this one, so a rebind request from either is forwarded
        // here and they are executed from this binding's pass.
        setContainedBinding(this.messageLayout);
        setContainedBinding(this.progressLayout);
        setRootTag(root);
        // Leaves only the invalidate-all bit set, so the first pass reads every view-model member.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        progressLayout.invalidateAll();
        messageLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending when this binding has any dirty bit or either included binding has
        // pending work. Only the own flag word needs the lock.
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
        boolean variableSet = true;
        if (68 == variableId) {
            setViewModel((telvelia.mvaas.app.account.AccountInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable telvelia.mvaas.app.account.AccountInfoViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        progressLayout.setLifecycleOwner(lifecycleOwner);
        messageLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPrivacyVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeMessageLayout((telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) object, fieldId);
            case 2 :
                return onChangeViewModelProgressVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelAccountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelMessageVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeProgressLayout((telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding) object, fieldId);
            case 6 :
                return onChangeViewModelSummaryText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2. The bit is outside the 0x1dd mask, so it updates none of this binding's
     * views and only leads to a pass that runs the children.
     */
    private boolean onChangeMessageLayout(telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding MessageLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20. Like slot 1, it matches no mask in executeBindings.
     */
    private boolean onChangeProgressLayout(telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding ProgressLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0, bit 0x1. It matches only the 0x181 blocks, so only mboundView6's visibility is
     * redone.
     */
    private boolean onChangeViewModelPrivacyVisibility(androidx.databinding.ObservableInt ViewModelPrivacyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8. It matches 0x188 and refreshes mboundView1's text.
     */
    private boolean onChangeViewModelAccountText(androidx.databinding.ObservableField<java.lang.String> ViewModelAccountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4. It matches 0x184 and refreshes the progress layout root's visibility.
     */
    private boolean onChangeViewModelProgressVisibility(androidx.databinding.ObservableInt ViewModelProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10. It matches 0x190 and refreshes the message layout root's visibility.
     */
    private boolean onChangeViewModelMessageVisibility(androidx.databinding.ObservableInt ViewModelMessageVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40. It matches 0x1c0 and refreshes mboundView3's text.
     */
    private boolean onChangeViewModelSummaryText(androidx.databinding.ObservableField<java.lang.String> ViewModelSummaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null or 0, and that is what the views receive when the view model or one
        // of its members is null.
        java.lang.String viewModelAccountTextGet = null;
        telvelia.mvaas.app.account.AccountInfoViewModel.ClickLogout viewModelLogoutClick = null;
        java.lang.String viewModelSummaryTextGet = null;
        androidx.databinding.ObservableInt viewModelPrivacyVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAccountText = null;
        androidx.databinding.ObservableInt viewModelProgressVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSummaryText = null;
        telvelia.mvaas.app.account.AccountInfoViewModel viewModel = this.mViewModel;
        int viewModelMessageVisibilityInt = 0;
        telvelia.mvaas.app.account.AccountInfoViewModel.ClickDeleteAccount viewModelDeleteAccountClick = null;
        telvelia.mvaas.app.account.AccountInfoViewModel.ClickChangePassword viewModelChangePasswordClick = null;
        int viewModelProgressVisibilityInt = 0;
        telvelia.mvaas.app.account.AccountInfoViewModel.ClickNickname viewModelNicknameClick = null;
        int viewModelPrivacyVisibilityInt = 0;
        telvelia.mvaas.app.account.AccountInfoViewModel.ClickPrivacyPolice viewModelPrivacyClick = null;
        androidx.databinding.ObservableInt viewModelMessageVisibility = null;

        // 0x1dd is the union of the masks below (0x1, 0x4, 0x8, 0x10, 0x40, 0x80 and 0x100). The
        // child-binding bits 0x2 and 0x20 are left out because they need no reads here.
        if ((dirtyFlags & 0x1ddL) != 0) {


            // 0x181 is privacyVisibility's bit plus the view-model and invalidate-all bits. For
            // example, with only 0x1 set, this block and the write to mboundView6 run, while 0x1 &
            // 0x184 is 0, so the progress block is skipped.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.privacyVisibility
                        viewModelPrivacyVisibility = viewModel.privacyVisibility;
                    }
                    // Moves slot 0's listener onto the current observable, or clears it when that
                    // is null. This runs even without a view model, so a replaced view model's old
                    // field no longer reaches onFieldChange.
                    updateRegistration(0, viewModelPrivacyVisibility);


                    if (viewModelPrivacyVisibility != null) {
                        // read viewModel.privacyVisibility.get()
                        viewModelPrivacyVisibilityInt = viewModelPrivacyVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        viewModelProgressVisibility = viewModel.progressVisibility;
                    }
                    updateRegistration(2, viewModelProgressVisibility);


                    if (viewModelProgressVisibility != null) {
                        // read viewModel.progressVisibility.get()
                        viewModelProgressVisibilityInt = viewModelProgressVisibility.get();
                    }
            }
            // The click listeners are plain fields, not observables, so they are re-read only when
            // the view model changes or on invalidate-all.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.logoutClick
                        viewModelLogoutClick = viewModel.logoutClick;
                        // read viewModel.privacyClick
                        viewModelPrivacyClick = viewModel.privacyClick;
                        // read viewModel.changePasswordClick
                        viewModelChangePasswordClick = viewModel.changePasswordClick;
                        // read viewModel.nicknameClick
                        viewModelNicknameClick = viewModel.nicknameClick;
                        // read viewModel.deleteAccountClick
                        viewModelDeleteAccountClick = viewModel.deleteAccountClick;
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.accountText
                        viewModelAccountText = viewModel.accountText;
                    }
                    updateRegistration(3, viewModelAccountText);


                    if (viewModelAccountText != null) {
                        // read viewModel.accountText.get()
                        viewModelAccountTextGet = viewModelAccountText.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageVisibility
                        viewModelMessageVisibility = viewModel.messageVisibility;
                    }
                    updateRegistration(4, viewModelMessageVisibility);


                    if (viewModelMessageVisibility != null) {
                        // read viewModel.messageVisibility.get()
                        viewModelMessageVisibilityInt = viewModelMessageVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.summaryText
                        viewModelSummaryText = viewModel.summaryText;
                    }
                    updateRegistration(6, viewModelSummaryText);


                    if (viewModelSummaryText != null) {
                        // read viewModel.summaryText.get()
                        viewModelSummaryTextGet = viewModelSummaryText.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x181L) != 0) {

            // The write phase reuses the read masks, so a view is touched only when its value was
            // re-read above.
            this.mboundView6.setVisibility(viewModelPrivacyVisibilityInt);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelAccountTextGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // The included layouts' visibility is set on their root views, because their content
            // belongs to the separate child bindings.
            this.messageLayout.getRoot().setVisibility(viewModelMessageVisibilityInt);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // When there is no view model, these listeners are null, which removes any listener
            // set earlier.
            this.mboundView2.setOnClickListener(viewModelNicknameClick);
            this.mboundView4.setOnClickListener(viewModelChangePasswordClick);
            this.mboundView5.setOnClickListener(viewModelDeleteAccountClick);
            this.mboundView6.setOnClickListener(viewModelPrivacyClick);
            this.mboundView7.setOnClickListener(viewModelLogoutClick);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelSummaryTextGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.progressLayout.getRoot().setVisibility(viewModelProgressVisibilityInt);
        }
        // The included bindings run last, after this pass has set their roots' visibility.
        executeBindingsOn(progressLayout);
        executeBindingsOn(messageLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.privacyVisibility
        flag 1 (0x2L): messageLayout
        flag 2 (0x4L): viewModel.progressVisibility
        flag 3 (0x8L): viewModel.accountText
        flag 4 (0x10L): viewModel.messageVisibility
        flag 5 (0x20L): progressLayout
        flag 6 (0x40L): viewModel.summaryText
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
