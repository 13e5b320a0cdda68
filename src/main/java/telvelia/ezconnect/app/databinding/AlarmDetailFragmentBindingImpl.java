/*
 * Shows one alarm's details from an AlarmDetailViewModel. Six text views follow observable string
 * fields, the progress bar follows a loading flag, and an action button's visibility follows a
 * snapshot flag while its clicks go to the view model's onClick. Each of the eight observable
 * fields owns one registration slot (0 to 7) and one dirty bit (0x1 to 0x80); 0x100 marks a new
 * view model and 0x200 a full invalidation. executeBindings reads and re-registers only the fields
 * whose own bit or a shared bit is set, then pushes those values to their views.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import telvelia.ezconnect.app.R;

public class AlarmDetailFragmentBindingImpl extends AlarmDetailFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Action bar, title and image view are found by id into slots 9 to 11; the other slots
        // come from the layout's tags.
        sViewsWithIds.put(R.id.action_bar, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.imageView, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // OnClickListener
    private OnClickListenerImpl mViewModelOnClickAndroidViewView;

    public AlarmDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root LinearLayout at 0, eight tagged views at 1 to 8, and the three
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AlarmDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight observable fields are tracked, one for each updateRegistration slot used in
        // executeBindings.
        super(bindingComponent, root, 8
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        // Only the tag-located views have their tags cleared; the id-mapped views in slots 9 to 11
        // keep theirs.
        this.actionButton.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.channelTextView.setTag(null);
        this.eventTimeTextView.setTag(null);
        this.eventTypeTextView.setTag(null);
        this.deviceNameTextView.setTag(null);
        this.statusTextView.setTag(null);
        this.eventInfoTextView.setTag(null);
        setRootTag(root);
        // Forces the first pass to bind every view, even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 alone is enough because every mask in executeBindings includes it through
                // its 0x300 part.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Any id other than the one setViewModel reports to notifyPropertyChanged returns false.
        if (68 == variableId) {
            setViewModel((com.telvelia.app.alarmlist.AlarmDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.telvelia.app.alarmlist.AlarmDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is in every mask, so a new view model re-reads and re-registers all eight
            // fields and rebinds every view.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a registration slot to its handler. The slot numbers match the first argument of
        // each updateRegistration call in executeBindings, so changing one side means changing the
        // other.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelChannel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelEventInfo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDeviceName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelEventTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelEventType((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelStatus((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelHasSnapshot((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        // Here and in each handler below, only fieldId 0, the whole-value change that
        // ObservableField and ObservableBoolean report from set(), marks the bit and asks for a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slots and bits pair up in order: slot n sets bit 1 << n, so channel (slot 1) sets 0x2 and
     * hasSnapshot (slot 7) sets 0x80.
     */
    private boolean onChangeViewModelChannel(androidx.databinding.ObservableField<java.lang.String> ViewModelChannel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEventInfo(androidx.databinding.ObservableField<java.lang.String> ViewModelEventInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceName(androidx.databinding.ObservableField<java.lang.String> ViewModelDeviceName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEventTime(androidx.databinding.ObservableField<java.lang.String> ViewModelEventTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEventType(androidx.databinding.ObservableField<java.lang.String> ViewModelEventType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.databinding.ObservableField<java.lang.String> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasSnapshot(androidx.databinding.ObservableBoolean ViewModelHasSnapshot, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; a field change arriving during the pass sets a
            // fresh bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, false or 0. A value is applied to its view only under the same
        // mask that computed it, so the defaults of skipped blocks are never written.
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        java.lang.String viewModelChannelGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelEventInfo = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDeviceName = null;
        com.telvelia.app.alarmlist.AlarmDetailViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelEventTime = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelEventType = null;
        androidx.databinding.ObservableBoolean viewModelHasSnapshot = null;
        int viewModelHasSnapshotViewVISIBLEViewGONE = 0;
        java.lang.String viewModelEventInfoGet = null;
        java.lang.String viewModelDeviceNameGet = null;
        java.lang.String viewModelStatusGet = null;
        java.lang.String viewModelEventTypeGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelStatus = null;
        java.lang.String viewModelEventTimeGet = null;
        android.view.View.OnClickListener viewModelOnClickAndroidViewView = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelChannel = null;
        androidx.databinding.ObservableBoolean viewModelLoading = null;

        // 0x3ff covers all ten tracked bits; a pass with none of them set skips every block, and
        // each view update below also finds its mask clear.
        if ((dirtyFlags & 0x3ffL) != 0) {
                    // Each block's mask is its own field bit plus 0x100 and 0x200, so it runs when
                    // that field changed, the view model was replaced, or everything was
                    // invalidated.
                    if ((dirtyFlags & 0x301L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.loading
                            viewModelLoading = viewModel.loading;
                        }
                        // Registering even when the field is null drops the observer left on the
                        // previous view model's field.
                        updateRegistration(0, viewModelLoading);
                                // A null view model or null field leaves loading false, giving
                                // View.GONE for the progress bar.
                                boolean viewModelLoadingGet = false;
                            if (viewModelLoading != null) {
                                // read viewModel.loading.get()
                                viewModelLoadingGet = viewModelLoading.get();
                            }


                                if((dirtyFlags & 0x301L) != 0) {
                                    if(viewModelLoadingGet) {
                                            dirtyFlags |= 0x2000L;
                                    }
                                    else {
                                            dirtyFlags |= 0x1000L;
                                    }
                                }


                                    // read viewModel.loading.get() ? View.VISIBLE : View.GONE
                                    viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                    if ((dirtyFlags & 0x302L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.channel
                            viewModelChannel = viewModel.channel;
                        }
                        updateRegistration(1, viewModelChannel);


                            // A null field leaves the text null, which empties channelTextView
                            // when it is applied below.
                            if (viewModelChannel != null) {
                                // read viewModel.channel.get()
                                viewModelChannelGet = viewModelChannel.get();
                            }
                    }
                    if ((dirtyFlags & 0x304L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.eventInfo
                            viewModelEventInfo = viewModel.eventInfo;
                        }
                        updateRegistration(2, viewModelEventInfo);


                            if (viewModelEventInfo != null) {
                                // read viewModel.eventInfo.get()
                                viewModelEventInfoGet = viewModelEventInfo.get();
                            }
                    }
                    if ((dirtyFlags & 0x308L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.deviceName
                            viewModelDeviceName = viewModel.deviceName;
                        }
                        updateRegistration(3, viewModelDeviceName);


                            if (viewModelDeviceName != null) {
                                // read viewModel.deviceName.get()
                                viewModelDeviceNameGet = viewModelDeviceName.get();
                            }
                    }
                    if ((dirtyFlags & 0x310L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.eventTime
                            viewModelEventTime = viewModel.eventTime;
                        }
                        updateRegistration(4, viewModelEventTime);


                            if (viewModelEventTime != null) {
                                // read viewModel.eventTime.get()
                                viewModelEventTimeGet = viewModelEventTime.get();
                            }
                    }
                    if ((dirtyFlags & 0x320L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.eventType
                            viewModelEventType = viewModel.eventType;
                        }
                        updateRegistration(5, viewModelEventType);


                            if (viewModelEventType != null) {
                                // read viewModel.eventType.get()
                                viewModelEventTypeGet = viewModelEventType.get();
                            }
                    }
                    // Example: viewModel.status.set(...) reaches onChangeViewModelStatus, giving
                    // bit 0x40; only this block and statusTextView's update pass their masks.
                    if ((dirtyFlags & 0x340L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.status
                            viewModelStatus = viewModel.status;
                        }
                        updateRegistration(6, viewModelStatus);


                            if (viewModelStatus != null) {
                                // read viewModel.status.get()
                                viewModelStatusGet = viewModelStatus.get();
                            }
                    }
                    // The click listener depends only on the view model object and not on any
                    // observable field, so only 0x100 or 0x200 rebuilds it.
                    if ((dirtyFlags & 0x300L) != 0) {

                            // The listener object is created once and reused, with setValue
                            // pointing it at the current view model.
                            if (viewModel != null) {
                                // read viewModel::onClick
                                viewModelOnClickAndroidViewView = (((mViewModelOnClickAndroidViewView == null) ? (mViewModelOnClickAndroidViewView = new OnClickListenerImpl()) : mViewModelOnClickAndroidViewView).setValue(viewModel));
                            }
                    }
                    if ((dirtyFlags & 0x380L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.hasSnapshot
                            viewModelHasSnapshot = viewModel.hasSnapshot;
                        }
                        updateRegistration(7, viewModelHasSnapshot);
                                // Example: hasSnapshot null or false gives View.GONE for
                                // actionButton; true gives View.VISIBLE.
                                boolean viewModelHasSnapshotGet = false;
                            if (viewModelHasSnapshot != null) {
                                // read viewModel.hasSnapshot.get()
                                viewModelHasSnapshotGet = viewModelHasSnapshot.get();
                            }


                                if((dirtyFlags & 0x380L) != 0) {
                                    if(viewModelHasSnapshotGet) {
                                            dirtyFlags |= 0x800L;
                                    }
                                    else {
                                            dirtyFlags |= 0x400L;
                                    }
                                }


                                    // read viewModel.hasSnapshot.get() ? View.VISIBLE : View.GONE
                                    viewModelHasSnapshotViewVISIBLEViewGONE = ((viewModelHasSnapshotGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x300L) != 0) {
            // With a null view model the listener stays null and actionButton's click listener is
            // removed.
            this.actionButton.setOnClickListener(viewModelOnClickAndroidViewView);
        }
        // actionButton's visibility and listener update separately: a hasSnapshot change (bit
        // 0x80) touches only its visibility.
        if ((dirtyFlags & 0x380L) != 0) {
            this.actionButton.setVisibility(viewModelHasSnapshotViewVISIBLEViewGONE);
        }
        // Example: viewModel.loading.set(true) gives dirty bit 0x1; 0x1 & 0x301 is nonzero, so the
        // progress bar becomes VISIBLE, while the 0x302 to 0x340 text updates are skipped.
        if ((dirtyFlags & 0x301L) != 0) {
            this.progressBar.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // TextViewBindingAdapter.setText compares with the current text and skips the call
            // when nothing changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelTextView, viewModelChannelGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventTimeTextView, viewModelEventTimeGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventTypeTextView, viewModelEventTypeGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNameTextView, viewModelDeviceNameGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusTextView, viewModelStatusGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventInfoTextView, viewModelEventInfoGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Forwards actionButton clicks to AlarmDetailViewModel.onClick; setValue returns null for a
     * null view model, so the listener is installed only while it holds one.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.telvelia.app.alarmlist.AlarmDetailViewModel value;
        public OnClickListenerImpl setValue(com.telvelia.app.alarmlist.AlarmDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
