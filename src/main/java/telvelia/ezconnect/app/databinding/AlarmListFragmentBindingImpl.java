/*
 * Keeps the alarm list screen's views in step with an AlarmListViewModel. It records which of the
 * view model's observable fields changed as bits in a mask and re-applies only the text, icon,
 * visibility and click handlers fed by those fields. setViewModel or invalidateAll set bits and
 * request a rebind. executeBindings later takes and clears the mask, reads the view model,
 * registers listeners on its observables and writes the results to the views. Each registered
 * observable reports back through onFieldChange, which sets that field's bit so the next pass
 * touches only the views that depend on it. Every access to the mask after construction holds the
 * binding's monitor.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvelia.app.alarmlist.AlarmListViewModel;

import telvelia.ezconnect.app.R;
import telvelia.mvaas.app.LoginActivity;

/**
 * Concrete binding for the alarm list layout; the public view fields and the mViewModel reference
 * it fills and reads live in the superclass.
 */
public class AlarmListFragmentBindingImpl extends AlarmListFragmentBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to binding slots 13 to 20 so mapBindings can place views that carry
     * only an id; the lower slots come from views the layout marks for binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These slot numbers must match the indices the private constructor casts; for example
        // R.id.check_cancel in slot 17 becomes the TextView passed third to the superclass.
        sViewsWithIds.put(R.id.action_bar, 13);
        sViewsWithIds.put(R.id.swipe_layout, 14);
        sViewsWithIds.put(R.id.check_layout, 15);
        sViewsWithIds.put(R.id.check_ok, 16);
        sViewsWithIds.put(R.id.check_cancel, 17);
        sViewsWithIds.put(R.id.moreEditsLayout, 18);
        sViewsWithIds.put(R.id.title_more_edits, 19);
        sViewsWithIds.put(R.id.listviewMoreEdits, 20);
    }
    // views
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    /**
     * Layout whose visibility follows viewModel.detailShown.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * Clicking it calls onDetailClick on the bound view model.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Receives viewModel.iconRes whenever bit 0x2 or either of the view model or invalidate bits
     * is set.
     */
    @NonNull
    private final android.widget.ImageView mboundView4;
    /**
     * Shows the text of viewModel.message.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Visible only while viewModel.failed reads true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    /**
     * Clicking it calls onReloadClick.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Clicking it calls onEmptyClick.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Each listener is created once and then re-pointed at the current view model through
     * setValue, so a rebind does not allocate new listeners.
     */
    private OnClickListenerImpl mViewModelOnRetryClickAndroi;
    private OnClickListenerImpl1 mViewModelOnEmptyClickAndroi;
    private OnClickListenerImpl2 mViewModelOnDetailClickAndro;
    private OnClickListenerImpl3 mViewModelOnReloadClickAndro;

    /**
     * Maps the root's view tree into 21 slots, indices 0 to 20, and hands them to the private
     * constructor.
     */
    public AlarmListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Casts the mapped slots to their view types; the 8 passed to the superclass is the count of
     * observable local fields, matching registration ids 0 to 7 used in executeBindings.
     */
    private AlarmListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ListView) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[14]
            , (android.widget.TextView) bindings[19]
            );
        // The tag each bound view carried for mapping is cleared once that view has been captured.
        this.actionButton.setTag(null);
        this.alarmDataText.setTag(null);
        this.alarmRecyclerView.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.overlayLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks the binding dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 alone is enough, because every block in executeBindings tests a mask
                // that includes it. Assigning rather than OR-ing drops any bits already pending,
                // which does no harm since this bit covers them.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a change has been recorded that executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 42 is accepted and routed to setViewModel; any other id returns false,
        // so the caller knows this layout has no such variable.
        if (42 == variableId) {
            setViewModel((AlarmListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AlarmListViewModel ViewModel) {
        // The reference is written before the bit is set, so the rebind that follows reads the new
        // view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 reruns every view-model block, which re-registers listeners on the new
            // model's observables in place of the old ones.
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding under the same id 42 that setVariable accepts.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration, so each case matches one
        // observable read in executeBindings; for example, 3 is viewModel.loading.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActionsVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelEmptyIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelActionText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelDataText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelEmptyMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelDetailVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown id causes no rebind.
        return false;
    }
    /**
     * Each handler sets its own bit, here 0x1 for viewModel.failed, and returns true to ask for a
     * rebind. Observable values report a whole-value change with field id 0, so other ids are
     * ignored.
     */
    private boolean onChangeViewModelActionsVisible(androidx.databinding.ObservableBoolean ViewModelActionsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which reruns only the icon block unless the view model bits are also set.
     */
    private boolean onChangeViewModelEmptyIcon(androidx.databinding.ObservableInt ViewModelEmptyIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionText(androidx.databinding.ObservableField<java.lang.String> ViewModelActionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which reruns the block that sets visibility on both the recycler and the progress
     * bar.
     */
    private boolean onChangeViewModelLoading(androidx.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDataText(androidx.databinding.ObservableField<java.lang.String> ViewModelDataText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelEmptyMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(androidx.databinding.ObservableBoolean ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x80, the last of the eight per-observable bits; bits 0x100 and 0x200 are reserved for
     * the view model and for invalidateAll.
     */
    private boolean onChangeViewModelDetailVisible(androidx.databinding.ObservableBoolean ViewModelDetailVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them under the lock, so a change that arrives while
        // views are being written sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works from a single view model reference.
        AlarmListViewModel viewModel = mViewModel;
        // Only the views whose block ran receive these values. With a null view model the blocks
        // still run and read false, 0 or null, so most views are hidden, the icon gets 0 and the
        // listeners are cleared, while the recycler shows because loading reads false.
        int viewModelEmptyIconGetValue = 0;
        OnClickListenerImpl viewModelOnRetryClick = null;
        OnClickListenerImpl1 viewModelOnEmptyClick = null;
        OnClickListenerImpl2 viewModelOnDetailClick = null;
        OnClickListenerImpl3 viewModelOnReloadClick = null;
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        int viewModelEmptyViewVISIBLEViewGONE = 0;
        java.lang.String viewModelActionTextGetValue = null;
        int viewModelDetailVisibleViewVISIBLEViewGONE = 0;
        java.lang.String viewModelEmptyMessageGetValue = null;
        int viewModelLoadingViewGONEViewVISIBLE = 0;
        java.lang.String viewModelDataTextGetValue = null;
        int viewModelActionsVisibleViewVISIBLEViewGONE = 0;

        // 0x3ff covers bits 0 to 9, that is the eight observable bits plus the view model and
        // invalidate bits.
        if ((dirtyFlags & 0x3ffL) != 0) {

                // Runs when viewModel.failed changed (0x1), or when the view model was replaced or
                // everything was invalidated (0x300).
                if ((dirtyFlags & 0x301L) != 0) {
                        ObservableBoolean viewModelActionsVisible = null;
                        if (viewModel != null) {
                            // read viewModel.failed
                            viewModelActionsVisible = viewModel.failed;
                        }
                        // Registering under id 0 routes later changes of this observable to
                        // onFieldChange case 0; a null argument removes any earlier registration
                        // for that id.
                        updateRegistration(0, viewModelActionsVisible);

                        boolean viewModelActionsVisibleGet = false;
                        if (viewModelActionsVisible != null) {
                            viewModelActionsVisibleGet = viewModelActionsVisible.get();
                        }
                        if((dirtyFlags & 0x301L) != 0) {
                            dirtyFlags |= viewModelActionsVisibleGet ? 0x80000L : 0x40000L;
                        }

                        // read viewModel.failed ? VISIBLE : GONE
                        viewModelActionsVisibleViewVISIBLEViewGONE = viewModelActionsVisibleGet ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x302L) != 0) {
                        ObservableInt viewModelEmptyIcon = null;
                        if (viewModel != null) {
                            // read viewModel.iconRes
                            viewModelEmptyIcon = viewModel.iconRes;
                        }
                        updateRegistration(1, viewModelEmptyIcon);

                        // The icon value stays 0 when the view model or its iconRes is null.
                        if (viewModelEmptyIcon != null) {
                            // read viewModel.iconRes.get()
                            viewModelEmptyIconGetValue = viewModelEmptyIcon.get();
                        }
                }
                if ((dirtyFlags & 0x304L) != 0) {
                        ObservableField<String> viewModelActionText = null;
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelActionText = viewModel.title;
                        }
                        updateRegistration(2, viewModelActionText);

                        // A null title leaves the text null, which setText applies to the action
                        // button.
                        if (viewModelActionText != null) {
                            // read viewModel.title.get()
                            viewModelActionTextGetValue = viewModelActionText.get();
                        }
                }
                // The listeners depend only on the view model reference, so only 0x100 and 0x200
                // rebuild them. With a null view model they stay null and the views below lose
                // their click handlers.
                if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                        // read viewModel::onRetryClick
                        if (mViewModelOnRetryClickAndroi == null) {
                            mViewModelOnRetryClickAndroi = new OnClickListenerImpl();
                        }
                        // setValue returns the same cached listener, now pointing at this view
                        // model.
                        viewModelOnRetryClick = mViewModelOnRetryClickAndroi.setValue(viewModel);

                        // read viewModel::onEmptyClick
                        if (mViewModelOnEmptyClickAndroi == null) {
                            mViewModelOnEmptyClickAndroi = new OnClickListenerImpl1();
                        }
                        viewModelOnEmptyClick = mViewModelOnEmptyClickAndroi.setValue(viewModel);

                        // read viewModel::onDetailClick
                        if (mViewModelOnDetailClickAndro == null) {
                            mViewModelOnDetailClickAndro = new OnClickListenerImpl2();
                        }
                        viewModelOnDetailClick = mViewModelOnDetailClickAndro.setValue(viewModel);

                        // read viewModel::onReloadClick
                        if (mViewModelOnReloadClickAndro == null) {
                            mViewModelOnReloadClickAndro = new OnClickListenerImpl3();
                        }
                        viewModelOnReloadClick = mViewModelOnReloadClickAndro.setValue(viewModel);
                }
                if ((dirtyFlags & 0x308L) != 0) {
                        ObservableBoolean viewModelLoading = null;
                        if (viewModel != null) {
                            // read viewModel.loading
                            viewModelLoading = viewModel.loading;
                        }
                        updateRegistration(3, viewModelLoading);

                        boolean viewModelLoadingGet = false;
                        if (viewModelLoading != null) {
                            viewModelLoadingGet = viewModelLoading.get();
                        }
                        if((dirtyFlags & 0x308L) != 0) {
                            dirtyFlags |= viewModelLoadingGet ? 0x20000L : 0x10000L;
                        }

                        // For example, loading true gives VISIBLE for the progress bar and GONE
                        // for the recycler, and false gives the reverse, so exactly one of the two
                        // shows.
                        boolean viewModelNotLoading = !viewModelLoadingGet;
                        // read viewModel.loading ? VISIBLE : GONE
                        viewModelLoadingViewVISIBLEViewGONE = viewModelLoadingGet ? View.VISIBLE : View.GONE;
                        if((dirtyFlags & 0x308L) != 0) {
                            dirtyFlags |= viewModelNotLoading ? 0x8000L : 0x4000L;
                        }
                        // read viewModel.loading ? GONE : VISIBLE
                        viewModelLoadingViewGONEViewVISIBLE = viewModelNotLoading ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x310L) != 0) {
                        ObservableField<String> viewModelDataText = null;
                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelDataText = viewModel.subtitle;
                        }
                        updateRegistration(4, viewModelDataText);

                        if (viewModelDataText != null) {
                            // read viewModel.subtitle.get()
                            viewModelDataTextGetValue = viewModelDataText.get();
                        }
                }
                if ((dirtyFlags & 0x320L) != 0) {
                        ObservableField<String> viewModelEmptyMessage = null;
                        if (viewModel != null) {
                            // read viewModel.message
                            viewModelEmptyMessage = viewModel.message;
                        }
                        updateRegistration(5, viewModelEmptyMessage);

                        if (viewModelEmptyMessage != null) {
                            // read viewModel.message.get()
                            viewModelEmptyMessageGetValue = viewModelEmptyMessage.get();
                        }
                }
                // Runs when viewModel.empty changed (0x40) or on a view model change, and drives
                // contentLayout.
                if ((dirtyFlags & 0x340L) != 0) {
                        ObservableBoolean viewModelEmpty = null;
                        if (viewModel != null) {
                            // read viewModel.empty
                            viewModelEmpty = viewModel.empty;
                        }
                        updateRegistration(6, viewModelEmpty);

                        boolean viewModelEmptyGet = false;
                        if (viewModelEmpty != null) {
                            viewModelEmptyGet = viewModelEmpty.get();
                        }
                        if((dirtyFlags & 0x340L) != 0) {
                            dirtyFlags |= viewModelEmptyGet ? 0x2000L : 0x1000L;
                        }

                        // read viewModel.empty ? VISIBLE : GONE
                        viewModelEmptyViewVISIBLEViewGONE = viewModelEmptyGet ? View.VISIBLE : View.GONE;
                }
                // Runs when viewModel.detailShown changed (0x80) or on a view model change, and
                // drives mboundView10.
                if ((dirtyFlags & 0x380L) != 0) {
                        ObservableBoolean viewModelDetailVisible = null;
                        if (viewModel != null) {
                            // read viewModel.detailShown
                            viewModelDetailVisible = viewModel.detailShown;
                        }
                        updateRegistration(7, viewModelDetailVisible);

                        boolean viewModelDetailVisibleGet = false;
                        if (viewModelDetailVisible != null) {
                            viewModelDetailVisibleGet = viewModelDetailVisible.get();
                        }
                        if((dirtyFlags & 0x380L) != 0) {
                            dirtyFlags |= viewModelDetailVisibleGet ? 0x800L : 0x400L;
                        }

                        // read viewModel.detailShown ? VISIBLE : GONE
                        viewModelDetailVisibleViewVISIBLEViewGONE = viewModelDetailVisibleGet ? View.VISIBLE : View.GONE;
                }
        }

        // Passing null here removes any earlier handler, which is what happens when the view model
        // is null.
        if ((dirtyFlags & 0x300L) != 0) {
            // The action button runs onRetryClick, and its text comes from viewModel.title further
            // down.
            this.actionButton.setOnClickListener(viewModelOnRetryClick);
            this.mboundView11.setOnClickListener(viewModelOnDetailClick);
            this.mboundView8.setOnClickListener(viewModelOnReloadClick);
            this.mboundView9.setOnClickListener(viewModelOnEmptyClick);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, viewModelActionTextGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.alarmDataText, viewModelDataTextGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // The recycler and the progress bar take opposite values from the same loading read.
            this.alarmRecyclerView.setVisibility(viewModelLoadingViewGONEViewVISIBLE);
            this.mboundView1.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // contentLayout shows only while viewModel.empty reads true.
            this.contentLayout.setVisibility(viewModelEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            this.mboundView10.setVisibility(viewModelDetailVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // iconRes is an int resource id applied through LoginActivity.setImageSrc
            // rather than a stock adapter.
            LoginActivity.setImageSrc(this.mboundView4, viewModelEmptyIconGetValue);
        }
        // Applies viewModel.message to mboundView5; a null message is passed on as null.
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelEmptyMessageGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // mboundView7 follows viewModel.failed.
            this.mboundView7.setVisibility(viewModelActionsVisibleViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model the click is forwarded to; it is replaced on each rebind through
         * setValue.
         */
        private AlarmListViewModel value;
        /**
         * Returns null rather than this when given null, so the caller installs no listener for a
         * missing view model.
         */
        public OnClickListenerImpl setValue(AlarmListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRetryClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to onEmptyClick; installed on mboundView9.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private AlarmListViewModel value;
        public OnClickListenerImpl1 setValue(AlarmListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEmptyClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to onDetailClick; installed on mboundView11.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private AlarmListViewModel value;
        public OnClickListenerImpl2 setValue(AlarmListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDetailClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to onReloadClick; installed on mboundView8.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private AlarmListViewModel value;
        public OnClickListenerImpl3 setValue(AlarmListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onReloadClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.failed
        flag 1 (0x2L): viewModel.iconRes
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.loading
        flag 4 (0x10L): viewModel.subtitle
        flag 5 (0x20L): viewModel.message
        flag 6 (0x40L): viewModel.empty
        flag 7 (0x80L): viewModel.detailShown
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): viewModel.detailShown ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.detailShown ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): viewModel.empty ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.empty ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): viewModel.loading ? View.GONE : View.VISIBLE
        flag 15 (0x8000L): viewModel.loading ? View.GONE : View.VISIBLE
        flag 16 (0x10000L): viewModel.loading ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): viewModel.loading ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): viewModel.failed ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): viewModel.failed ? View.VISIBLE : View.GONE
    flag mapping end*/
}
