/*
 * Ties the mute-options layout to its view model through a dirty-flag bitmask. The constructor
 * maps the inflated views into the base class fields and marks everything dirty. setViewModel and
 * changes to the two observed ObservableInt fields each set their own bit. The next
 * executeBindings pass reads and clears the bits under a lock and reapplies only the views that
 * depend on them. Click listeners and typefaces follow the view model itself, option10Row's
 * visibility follows muteTimeVisibility, and bottomRow's visibility follows muteOptionsVisibility.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import telvelia.ezconnect.app.R;

public class NotificationSettingsMuteOptionsActivityBindingImpl extends NotificationSettingsMuteOptionsActivityBinding {

    /**
     * This layout has no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the action bar is found by its resource id, and it is stored at index 23 of the
        // bindings array. Every other bound view is located by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 23);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public NotificationSettingsMuteOptionsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the size of the bindings array: indices 0 to 22 hold tagged views and index 23
        // holds the action bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private NotificationSettingsMuteOptionsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding watches, slots 0 and 1 in
        // onFieldChange. Indices do not follow field order: option10Label comes from index 1,
        // bottomRow from 21 and confirmButton from 22. Any change to the layout's view order must
        // be matched here.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[22]
            , (android.widget.RelativeLayout) bindings[21]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing each tag removes the lookup markers mapBindings relied on. actionBar is skipped
        // because it was found by id.
        this.mboundView0.setTag(null);
        this.option1Row.setTag(null);
        this.option1Label.setTag(null);
        this.option2Row.setTag(null);
        this.option2Label.setTag(null);
        this.option3Row.setTag(null);
        this.option3Label.setTag(null);
        this.option4Row.setTag(null);
        this.option4Label.setTag(null);
        this.option5Row.setTag(null);
        this.option5Label.setTag(null);
        this.option6Row.setTag(null);
        this.option6Label.setTag(null);
        this.option7Row.setTag(null);
        this.option7Label.setTag(null);
        this.option8Row.setTag(null);
        this.option8Label.setTag(null);
        this.option9Row.setTag(null);
        this.option9Label.setTag(null);
        this.option10Row.setTag(null);
        this.option10Label.setTag(null);
        this.confirmButton.setTag(null);
        this.bottomRow.setTag(null);
        // setRootTag attaches this binding to the root view so it can be retrieved from that view
        // later. invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 instead of OR-ing is enough because 0x8 falls inside every mask
                // executeBindings tests (0xd, 0xc, 0xe). The next pass therefore redoes all
                // bindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do. The flags start as all
            // ones and are zeroed only when a pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 68 is the id this class answers to for the view model. Any other id returns false, so
        // the caller knows the variable was not accepted here.
        if (68 == variableId) {
            setViewModel((com.telvelia.app.NotificationsSettingsMuteOptionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.telvelia.app.NotificationsSettingsMuteOptionsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 lies in all three masks, so a new view model refreshes listeners, typefaces
            // and both visibilities. notifyPropertyChanged lets observers of this binding see the
            // change, and requestRebind schedules the pass instead of binding at once.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for
        // muteOptionsVisibility and 1 for muteTimeVisibility. Unknown slots return false, meaning
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMuteOptionsVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelMuteTimeVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMuteOptionsVisibility(androidx.databinding.ObservableInt ViewModelMuteOptionsVisibility, int fieldId) {
        // Only fieldId 0, the id an ObservableInt reports when its value is set, marks bit 0x1.
        // That bit is tested only by mask 0xd, so the pass touches just bottomRow's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMuteTimeVisibility(androidx.databinding.ObservableInt ViewModelMuteTimeVisibility, int fieldId) {
        // Bit 0x2 is tested only by mask 0xe, so a change here updates option10Row's visibility
        // and nothing else.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together under the lock means a change arriving mid-pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both visibility ints default to 0, which equals View.VISIBLE. A null view model or a
        // null observable therefore leaves the rows shown.
        int viewModelMuteOptionsVisibilityViewGONEViewVISIBLE = 0;
        int viewModelMuteTimeVisibilityViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableInt viewModelMuteOptionsVisibility = null;
        com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.ClickOK viewModelOkClickListener = null;
        com.telvelia.app.NotificationsSettingsMuteOptionsViewModel viewModel = this.viewModel;
        com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.onClickOptions viewModelOptionClickListener = null;
        androidx.databinding.ObservableInt viewModelMuteTimeVisibility = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.muteOptionsVisibility
                        viewModelMuteOptionsVisibility = viewModel.muteOptionsVisibility;
                    }
                    // The call registers even when the observable is null, which drops the
                    // listener from any previous observable in slot 0. An old view model then
                    // stops triggering rebinds.
                    updateRegistration(0, viewModelMuteOptionsVisibility);


                    if (viewModelMuteOptionsVisibility != null) {
                        // read viewModel.muteOptionsVisibility.get()
                        viewModelMuteOptionsVisibilityViewGONEViewVISIBLE = viewModelMuteOptionsVisibility.get();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.okClickListener
                        viewModelOkClickListener = viewModel.okClickListener;
                        // read viewModel.optionClickListener
                        viewModelOptionClickListener = viewModel.optionClickListener;
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.muteTimeVisibility
                        viewModelMuteTimeVisibility = viewModel.muteTimeVisibility;
                    }
                    // Same as slot 0: re-registering slot 1 detaches the listener from the
                    // previous muteTimeVisibility observable.
                    updateRegistration(1, viewModelMuteTimeVisibility);


                    if (viewModelMuteTimeVisibility != null) {
                        // read viewModel.muteTimeVisibility.get()
                        viewModelMuteTimeVisibilityViewGONEViewVISIBLE = viewModelMuteTimeVisibility.get();
                    }
            }
        }
        // Example: setViewModel alone leaves 0x4, and 0x4 & 0xc is nonzero, so every listener and
        // typeface here is reapplied. A lone 0x1 from muteOptionsVisibility gives 0x1 & 0xc = 0
        // and skips this block.
        if ((dirtyFlags & 0xcL) != 0) {

            // Rows one to nine share the one option click listener read from the view model. When
            // the view model is null, that listener is null and any previous listener is removed.
            this.option1Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option1Label, viewModel);
            this.option2Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option2Label, viewModel);
            this.option3Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option3Label, viewModel);
            this.option4Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option4Label, viewModel);
            this.option5Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option5Label, viewModel);
            this.option6Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option6Label, viewModel);
            this.option7Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option7Label, viewModel);
            this.option8Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option8Label, viewModel);
            this.option9Row.setOnClickListener(viewModelOptionClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option9Label, viewModel);
            // Row ten and the bottom row get their behavior from the static bindTouchListener
            // helper instead of the option click listener.
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.bindTouchListener(this.option10Row, viewModel);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.applyTypeface(this.option10Label, viewModel);
            this.confirmButton.setOnClickListener(viewModelOkClickListener);
            com.telvelia.app.NotificationsSettingsMuteOptionsViewModel.bindTouchListener(this.bottomRow, viewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.option10Row.setVisibility(viewModelMuteTimeVisibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The ObservableInt value goes straight to setVisibility, so whatever it holds is used
            // as a View visibility constant.
            this.bottomRow.setVisibility(viewModelMuteOptionsVisibilityViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.muteOptionsVisibility
        flag 1 (0x2L): viewModel.muteTimeVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
