/*
 * Binds an alarm-management screen to an AlarmManagementViewModel. The root and four layouts
 * follow its visibility ints, a title follows its supported flag, two text views show its status
 * and message strings, and the OK button and two layouts get its click and touch handling.
 * Observable changes and setViewModel set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits, then re-reads and writes only what the set bits
 * cover. The seven observables sit in listener slots 0 to 6 via updateRegistration, and
 * onFieldChange maps each slot back to its bit.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvelia.app.AlarmManagementViewModel;

public class ActivityAlarmManagementBindingImpl extends ActivityAlarmManagementBinding  {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the views that have ids but no bound expressions at slots 9 to 15 of the 16-slot
     * bindings array. The constructor passes them on, so slot 14 becomes notSupportLayout and slot
     * 15 notSupportedMessage.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.action_bar, 9);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.title, 10);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.list_view, 11);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.empty_msg, 12);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.btn_refresh, 13);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.not_support_sublayout, 14);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.messageTitle, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView5 shows statusText and mboundView6 shows message. mboundView0 is the root view,
     * whose visibility follows cancelVisibility.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    /**
     * mapBindings fills 16 slots: 0 to 8 are the tagged views that carry expressions, and 9 to 15
     * are the id-only views.
     */
    public ActivityAlarmManagementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityAlarmManagementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 listener slots match cases 0 to 6 in onFieldChange. Each cast must agree with the
        // layout's view type, or construction throws ClassCastException.
        super(bindingComponent, root, 7
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.Button) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            );
        // Clears the tags that mapBindings used to find the bound views, including those now held
        // in superclass fields.
        this.emptyLayout.setTag(null);
        this.notSupportedTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.listLayout.setTag(null);
        this.alarmLayout.setTag(null);
        this.okAlarm.setTag(null);
        this.bottomLayout.setTag(null);
        setRootTag(root);
        // Afterwards only the invalidate-all bit is set, so the first pass reads everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // There are no included bindings, so only this binding's flags are reset. 0x100 alone is
        // enough because it is part of every mask below.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no children, pending work means just a nonzero flag word.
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
        if (68 == variableId) {
            setViewModel((AlarmManagementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AlarmManagementViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCancelVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelListVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelStatusText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelEmptyLayoutVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelBottomVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelSupported((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, bit 0x1. It matches only 0x181, so only the root's visibility is rewritten.
     */
    private boolean onChangeViewModelCancelVisibility(androidx.databinding.ObservableInt ViewModelCancelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelListVisibility(androidx.databinding.ObservableInt ViewModelListVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40. It matches 0x1c0 and refreshes mboundView6's text.
     */
    private boolean onChangeViewModelMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8. It matches 0x188 and refreshes emptyLayout's visibility.
     */
    private boolean onChangeViewModelEmptyLayoutVisibility(androidx.databinding.ObservableInt ViewModelEmptyLayoutVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10. It matches 0x190 and refreshes alarmLayout's visibility.
     */
    private boolean onChangeViewModelBottomVisibility(androidx.databinding.ObservableInt ViewModelBottomVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20. It matches 0x1a0, so notSupportedTitle's visibility is recomputed.
     */
    private boolean onChangeViewModelSupported(androidx.databinding.ObservableBoolean ViewModelSupported, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4. It matches 0x184 and refreshes mboundView5's text.
     */
    private boolean onChangeViewModelStatusText(androidx.databinding.ObservableField<java.lang.String> ViewModelStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so a change that arrives during binding
        // sets new bits for the next pass rather than being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null, false or 0, and those values reach the views when the view model
        // or one of its members is null.
        androidx.databinding.ObservableInt viewModelCancelVisibility = null;
        java.lang.String viewModelMessageGet = null;
        boolean viewModelSupportedGet = false;
        androidx.databinding.ObservableInt viewModelEmptyLayoutVisibility = null;
        androidx.databinding.ObservableInt viewModelBottomVisibility = null;
        java.lang.String viewModelStatusTextGet = null;
        int viewModelSupportedViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
        androidx.databinding.ObservableInt viewModelListVisibility = null;
        AlarmManagementViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelStatusText = null;
        int viewModelEmptyLayoutVisibilityInt = 0;
        androidx.databinding.ObservableBoolean viewModelSupported = null;
        int viewModelListVisibilityInt = 0;
        int viewModelCancelVisibilityInt = 0;
        int viewModelBottomVisibilityInt = 0;
        AlarmManagementViewModel.ClickOK viewModelOkClick = null;

        // 0x1ff covers bits 0 to 8, so any set bit enters the read phase.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // For example, when cancelVisibility changes, bit 0x1 makes this block read it. Of the
            // writes, only the root's visibility (mask 0x181) then runs.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cancelVisibility
                        viewModelCancelVisibility = viewModel.cancelVisibility;
                    }
                    // Moves slot 0's listener onto the current observable, or clears it when that
                    // is null, so an old view model's field stops reaching onFieldChange.
                    updateRegistration(0, viewModelCancelVisibility);


                    if (viewModelCancelVisibility != null) {
                        // read viewModel.cancelVisibility.get()
                        viewModelCancelVisibilityInt = viewModelCancelVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.listVisibility
                        viewModelListVisibility = viewModel.listVisibility;
                    }
                    // Slot 1's registration follows the same rule, and so does each
                    // updateRegistration below for its own slot.
                    updateRegistration(1, viewModelListVisibility);


                    if (viewModelListVisibility != null) {
                        // read viewModel.listVisibility.get()
                        viewModelListVisibilityInt = viewModelListVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.statusText;
                    }
                    updateRegistration(2, viewModelStatusText);


                    if (viewModelStatusText != null) {
                        // read viewModel.statusText.get()
                        viewModelStatusTextGet = viewModelStatusText.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyLayoutVisibility
                        viewModelEmptyLayoutVisibility = viewModel.emptyLayoutVisibility;
                    }
                    updateRegistration(3, viewModelEmptyLayoutVisibility);


                    if (viewModelEmptyLayoutVisibility != null) {
                        // read viewModel.emptyLayoutVisibility.get()
                        viewModelEmptyLayoutVisibilityInt = viewModelEmptyLayoutVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomVisibility
                        viewModelBottomVisibility = viewModel.bottomVisibility;
                    }
                    updateRegistration(4, viewModelBottomVisibility);


                    if (viewModelBottomVisibility != null) {
                        // read viewModel.bottomVisibility.get()
                        viewModelBottomVisibilityInt = viewModelBottomVisibility.get();
                    }
            }
            // When the view model or its supported field is null, viewModelSupportedGet stays
            // false. In that case notSupportedTitle is shown, and it is hidden with GONE only when
            // supported is true.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.supported
                        viewModelSupported = viewModel.supported;
                    }
                    updateRegistration(5, viewModelSupported);


                    if (viewModelSupported != null) {
                        // read viewModel.supported.get()
                        viewModelSupportedGet = viewModelSupported.get();
                    }
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(viewModelSupportedGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.supported.get() ? View.GONE : View.VISIBLE
                    viewModelSupportedViewGONEViewVISIBLE = ((viewModelSupportedGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.message;
                    }
                    updateRegistration(6, viewModelMessage);


                    if (viewModelMessage != null) {
                        // read viewModel.message.get()
                        viewModelMessageGet = viewModelMessage.get();
                    }
            }
            // okClick is a plain field, so it is re-read only when the view model changes or on
            // invalidate-all.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.okClick
                        viewModelOkClick = viewModel.okClick;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x188L) != 0) {

            // The write phase reuses the read masks, so each view is written only when its value
            // was re-read above.
            this.emptyLayout.setVisibility(viewModelEmptyLayoutVisibilityInt);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // Applies the GONE or VISIBLE value worked out from supported above.
            this.notSupportedTitle.setVisibility(viewModelSupportedViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelStatusTextGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelMessageGet);
        }
        // listLayout follows listVisibility. With no view model it receives 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0x182L) != 0) {

            this.listLayout.setVisibility(viewModelListVisibilityInt);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.alarmLayout.setVisibility(viewModelBottomVisibilityInt);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // bindTouchListener is called on alarmLayout and bottomLayout with the current view
            // model, which may be null. This happens only when the view model is set or on
            // invalidate-all, never on an observable change.
            AlarmManagementViewModel.bindTouchListener(this.alarmLayout, viewModel);
            this.okAlarm.setOnClickListener(viewModelOkClick);
            AlarmManagementViewModel.bindTouchListener(this.bottomLayout, viewModel);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The root view's visibility follows cancelVisibility and is written last in the pass.
            this.mboundView0.setVisibility(viewModelCancelVisibilityInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cancelVisibility
        flag 1 (0x2L): viewModel.listVisibility
        flag 2 (0x4L): viewModel.statusText
        flag 3 (0x8L): viewModel.emptyLayoutVisibility
        flag 4 (0x10L): viewModel.bottomVisibility
        flag 5 (0x20L): viewModel.supported
        flag 6 (0x40L): viewModel.message
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidate all
        flag 9 (0x200L): viewModel.supported.get() ? View.GONE : View.VISIBLE
        flag 10 (0x400L): viewModel.supported.get() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
