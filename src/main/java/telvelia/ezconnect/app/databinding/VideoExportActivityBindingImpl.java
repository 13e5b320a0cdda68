/*
 * Binds the video export screen's views to a VideoExportViewModel and keeps them in step with it.
 * Sixteen observable slots are kept registered: fifteen observable fields of the view model plus
 * the view model itself. Each change is recorded as a bit in mDirtyFlags. setViewModel,
 * invalidateAll and the per-slot change handlers set bits and request a rebind. executeBindings
 * then snapshots and clears the bits, re-reads and re-registers only the observables whose masks
 * match, and pushes text, visibility, enabled state, images, seek bar progress and click listeners
 * onto the views. Six small listener classes forward clicks to view model methods and are reused
 * across rebinds.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvelia.app.VideoExportViewModel;

import telvelia.ezconnect.app.R;
import telvelia.mvaas.app.LoginActivity;

public class VideoExportActivityBindingImpl extends VideoExportActivityBinding {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here carry no binding expressions and are found by id into bindings slots
        // 21 to 34, while slots 0 to 20 are the views found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 21);
        sViewsWithIds.put(R.id.picker_layout, 22);
        sViewsWithIds.put(R.id.start_margin, 23);
        sViewsWithIds.put(R.id.end_margin, 24);
        sViewsWithIds.put(R.id.text_date_time, 25);
        sViewsWithIds.put(R.id.relativeLayout, 26);
        sViewsWithIds.put(R.id.datepicker, 27);
        sViewsWithIds.put(R.id.text_length, 28);
        sViewsWithIds.put(R.id.text_interval, 29);
        sViewsWithIds.put(R.id.text_from, 30);
        sViewsWithIds.put(R.id.text_to, 31);
        sViewsWithIds.put(R.id.warning_image, 32);
        sViewsWithIds.put(R.id.message_title, 33);
        sViewsWithIds.put(R.id.message_context, 34);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Views with bound values that the base class does not expose are held here so executeBindings
     * can reach them.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button continueButton;
    @NonNull
    private final android.widget.TextView nextText;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.Button mboundView17;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    private OnClickListenerImpl mViewmodelIncreaseDurationA;
    /**
     * Cached listener instances: each is created on first use in executeBindings and then
     * re-pointed at the current view model on later rebinds instead of being allocated again.
     */
    private OnClickListenerImpl1 mViewmodelHideDialogA;
    private OnClickListenerImpl2 mViewmodelDecreaseDurationA;
    private OnClickListenerImpl3 mViewmodelCancelExportA;
    private OnClickListenerImpl4 mViewmodelStartExportA;
    private OnClickListenerImpl5 mViewmodelOnButtonClickA;
    /**
     * Bits 0x1 to 0x8000 mark local slots 0 to 15, 0x10000 marks view model property 51 and
     * 0x20000 marks a full invalidation; starting at -1 means every bit reads as set until the
     * first assignment.
     */
    private long mDirtyFlags = -1L;

    public VideoExportActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 35-slot array, indices 0 to 34, which the private constructor then
        // casts view by view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private VideoExportActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 is the number of local observable slots, matching cases 0 to 15 in onFieldChange; the
        // other arguments hand the base class its public view fields by bindings slot.
        super(bindingComponent, root, 16
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            , (com.telvelia.view.ScrollTimePickerDelegate2) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.TextView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.SeekBar) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[32]
            );
        // Each tagged view has its binding tag cleared once it has been mapped.
        this.blockerView.setTag(null);
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.dialogLayout.setTag(null);
        this.messageBox.setTag(null);
        this.messageOutside.setTag(null);
        this.outside.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.continueButton = (android.widget.Button) bindings[12];
        this.continueButton.setTag(null);
        this.nextText = (android.widget.TextView) bindings[15];
        this.nextText.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.Button) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.nextButton.setTag(null);
        this.resultButton.setTag(null);
        this.messageLayout.setTag(null);
        this.scrollView.setTag(null);
        this.seekbar.setTag(null);
        this.startLayout.setTag(null);
        this.textVideoLength.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x20000 lies in every mask tested by executeBindings, so one
        // pass refreshes every view whatever bits were set before.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // requestRebind only schedules the pass; the views change when executeBindings later runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a field change, a new view model or invalidateAll, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel variable belongs to this layout; any other id returns false so the
        // caller can tell it was not applied, and a wrong object type for id 68 fails the cast
        // with ClassCastException.
        boolean variableSet = true;
        // 68 is the binding id of the viewModel variable
        if (68 == variableId) {
            setViewModel((VideoExportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VideoExportViewModel ViewModel) {
        // Registering the view model itself as local slot 14 routes its property changes to
        // onChangeViewModel, replacing whatever was registered in that slot before.
        updateRegistration(14, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4000 is part of every mask in executeBindings, so a new view model causes
            // every observable field to be read and registered again from the new instance and the
            // listeners to be re-pointed.
            mDirtyFlags |= 0x4000L;
        }
        // Tells observers of this binding that the viewModel variable changed.
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot number passed to updateRegistration; true means a dirty bit was
        // set and the base class schedules a rebind, false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVideoLengthText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitleText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelExportButtonText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelToolbarTitle((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelExportEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelMessageVisibility((ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModelStatusText((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModelScrollVisibility((ObservableInt) object, fieldId);
            case 8 :
                return onChangeViewModelBlockerText((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeViewModelMessageImage((ObservableInt) object, fieldId);
            case 10 :
                return onChangeViewModelDialogVisibility((ObservableInt) object, fieldId);
            case 11 :
                return onChangeViewModelStartVisibility((ObservableInt) object, fieldId);
            case 12 :
                return onChangeViewModelMessageBoxText((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeViewModelOutsideImage((ObservableInt) object, fieldId);
            case 14 :
                return onChangeViewModel((VideoExportViewModel) object, fieldId);
            case 15 :
                return onChangeViewModelNextLabel((ObservableField<String>) object, fieldId);
        }
        // Only slots 0 to 15 are ever registered in this class, so other numbers simply fall
        // through to false.
        return false;
    }
    // fieldId 0 means the whole observable changed
    private boolean onChangeViewModelVideoLengthText(ObservableField<String> viewModelVideoLengthText, int fieldId) {
        // Slot 0 sets bit 0x1; a change reported with any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each handler here follows the same rule, slot n sets bit 1 << n; for example slot 9,
     * messageImage, sets 0x200.
     */
    private boolean onChangeViewModelTitleText(ObservableField<String> viewModelTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelExportButtonText(ObservableField<String> viewModelExportButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(ObservableField<String> viewModelToolbarTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelExportEnabled(ObservableBoolean viewModelExportEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageVisibility(ObservableInt viewModelMessageVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusText(ObservableField<String> viewModelStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScrollVisibility(ObservableInt viewModelScrollVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBlockerText(ObservableField<String> viewModelBlockerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageImage(ObservableInt viewModelMessageImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDialogVisibility(ObservableInt viewModelDialogVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartVisibility(ObservableInt viewModelStartVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageBoxText(ObservableField<String> viewModelMessageBoxText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOutsideImage(ObservableInt viewModelOutsideImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change sets 0x4000, which refreshes everything, while property 51 sets only
     * 0x10000, which among the masks in executeBindings matches just 0x34000 and 0x3ffff.
     */
    private boolean onChangeViewModel(VideoExportViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // property 51 drives the seek bar progress
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNextLabel(ObservableField<String> viewModelNextLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change arriving while views are being updated
        // sets fresh bits and schedules another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works with one view model reference.
        VideoExportViewModel viewModel = mViewModel;
        // Defaults stay in place when the view model or an observable is null: views then get null
        // text, progress 0, a disabled continue button and visibility 0, which is View.VISIBLE.
        int viewModelDurationSeconds = 0;
        String videoLengthText = null;
        String titleText = null;
        String exportButtonText = null;
        String toolbarTitle = null;
        boolean exportEnabled = false;
        int messageVisibility = 0;
        String statusText = null;
        int scrollVisibility = 0;
        String blockerText = null;
        int messageImage = 0;
        int dialogVisibility = 0;
        int startVisibility = 0;
        String messageBoxText = null;
        int outsideImage = 0;
        String nextLabel = null;
        OnClickListenerImpl viewModelIncreaseDuration = null;
        OnClickListenerImpl1 viewModelHideDialog = null;
        OnClickListenerImpl2 viewModelDecreaseDuration = null;
        OnClickListenerImpl3 viewModelCancelExport = null;
        OnClickListenerImpl4 viewModelStartExport = null;
        OnClickListenerImpl5 viewModelOnButtonClick = null;

        // 0x3ffff covers all eighteen bits, so every read below is skipped when nothing is dirty.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            // Mask 0x34000 is a full invalidation, a new view model or property 51; for example,
            // dirtyFlags 0x10000 reads only getDurationSeconds here and later only sets the seek
            // bar progress.
            if ((dirtyFlags & 0x34000L) != 0) {
                if (viewModel != null) {
                    // The duration is read by a plain getter, not through an observable field, so
                    // it is refreshed only by a property 51 notification, a new view model or a
                    // full pass.
                    viewModelDurationSeconds = viewModel.getDurationSeconds();
                }
            }
            // Each block pairs one observable with mask 0x24000 plus that slot's bit; after
            // videoLengthText changes, dirtyFlags is 0x1, so only this block and the
            // textVideoLength update at the end run.
            if ((dirtyFlags & 0x24001L) != 0) {
                ObservableField<String> viewModelVideoLengthText = null;
                if (viewModel != null) {
                    viewModelVideoLengthText = viewModel.videoLengthText;
                }
                // Runs even when the field is null so slot 0 always follows the current view
                // model's field rather than one from an earlier instance.
                updateRegistration(0, viewModelVideoLengthText);
                if (viewModelVideoLengthText != null) {
                    videoLengthText = viewModelVideoLengthText.get();
                }
            }
            if ((dirtyFlags & 0x24002L) != 0) {
                ObservableField<String> viewModelTitleText = null;
                if (viewModel != null) {
                    viewModelTitleText = viewModel.titleText;
                }
                updateRegistration(1, viewModelTitleText);
                if (viewModelTitleText != null) {
                    titleText = viewModelTitleText.get();
                }
            }
            if ((dirtyFlags & 0x24004L) != 0) {
                ObservableField<String> viewModelExportButtonText = null;
                if (viewModel != null) {
                    viewModelExportButtonText = viewModel.exportButtonText;
                }
                updateRegistration(2, viewModelExportButtonText);
                if (viewModelExportButtonText != null) {
                    exportButtonText = viewModelExportButtonText.get();
                }
            }
            if ((dirtyFlags & 0x24008L) != 0) {
                ObservableField<String> viewModelToolbarTitle = null;
                if (viewModel != null) {
                    viewModelToolbarTitle = viewModel.toolbarTitle;
                }
                updateRegistration(3, viewModelToolbarTitle);
                if (viewModelToolbarTitle != null) {
                    toolbarTitle = viewModelToolbarTitle.get();
                }
            }
            if ((dirtyFlags & 0x24010L) != 0) {
                ObservableBoolean viewModelExportEnabled = null;
                if (viewModel != null) {
                    viewModelExportEnabled = viewModel.exportEnabled;
                }
                updateRegistration(4, viewModelExportEnabled);
                if (viewModelExportEnabled != null) {
                    exportEnabled = viewModelExportEnabled.get();
                }
            }
            if ((dirtyFlags & 0x24020L) != 0) {
                ObservableInt viewModelMessageVisibility = null;
                if (viewModel != null) {
                    viewModelMessageVisibility = viewModel.messageVisibility;
                }
                updateRegistration(5, viewModelMessageVisibility);
                if (viewModelMessageVisibility != null) {
                    messageVisibility = viewModelMessageVisibility.get();
                }
            }
            if ((dirtyFlags & 0x24040L) != 0) {
                ObservableField<String> viewModelStatusText = null;
                if (viewModel != null) {
                    viewModelStatusText = viewModel.statusText;
                }
                updateRegistration(6, viewModelStatusText);
                if (viewModelStatusText != null) {
                    statusText = viewModelStatusText.get();
                }
            }
            // Listeners are rebuilt only on a full pass or a new view model; with a null view
            // model they all stay null, so the setOnClickListener calls below remove the click
            // handlers.
            if ((dirtyFlags & 0x24000L) != 0) {
                if (viewModel != null) {
                    // Each listener object is created once and kept; setValue re-points it at the
                    // current view model.
                    if (mViewmodelIncreaseDurationA == null) {
                        mViewmodelIncreaseDurationA = new OnClickListenerImpl();
                    }
                    viewModelIncreaseDuration = mViewmodelIncreaseDurationA.setValue(viewModel);
                    if (mViewmodelHideDialogA == null) {
                        mViewmodelHideDialogA = new OnClickListenerImpl1();
                    }
                    viewModelHideDialog = mViewmodelHideDialogA.setValue(viewModel);
                    if (mViewmodelDecreaseDurationA == null) {
                        mViewmodelDecreaseDurationA = new OnClickListenerImpl2();
                    }
                    viewModelDecreaseDuration = mViewmodelDecreaseDurationA.setValue(viewModel);
                    if (mViewmodelCancelExportA == null) {
                        mViewmodelCancelExportA = new OnClickListenerImpl3();
                    }
                    viewModelCancelExport = mViewmodelCancelExportA.setValue(viewModel);
                    if (mViewmodelStartExportA == null) {
                        mViewmodelStartExportA = new OnClickListenerImpl4();
                    }
                    viewModelStartExport = mViewmodelStartExportA.setValue(viewModel);
                    if (mViewmodelOnButtonClickA == null) {
                        mViewmodelOnButtonClickA = new OnClickListenerImpl5();
                    }
                    viewModelOnButtonClick = mViewmodelOnButtonClickA.setValue(viewModel);
                }
            }
            if ((dirtyFlags & 0x24080L) != 0) {
                ObservableInt viewModelScrollVisibility = null;
                if (viewModel != null) {
                    viewModelScrollVisibility = viewModel.scrollVisibility;
                }
                updateRegistration(7, viewModelScrollVisibility);
                if (viewModelScrollVisibility != null) {
                    scrollVisibility = viewModelScrollVisibility.get();
                }
            }
            if ((dirtyFlags & 0x24100L) != 0) {
                ObservableField<String> viewModelBlockerText = null;
                if (viewModel != null) {
                    viewModelBlockerText = viewModel.blockerText;
                }
                updateRegistration(8, viewModelBlockerText);
                if (viewModelBlockerText != null) {
                    blockerText = viewModelBlockerText.get();
                }
            }
            if ((dirtyFlags & 0x24200L) != 0) {
                ObservableInt viewModelMessageImage = null;
                if (viewModel != null) {
                    viewModelMessageImage = viewModel.messageImage;
                }
                updateRegistration(9, viewModelMessageImage);
                if (viewModelMessageImage != null) {
                    messageImage = viewModelMessageImage.get();
                }
            }
            if ((dirtyFlags & 0x24400L) != 0) {
                ObservableInt viewModelDialogVisibility = null;
                if (viewModel != null) {
                    viewModelDialogVisibility = viewModel.dialogVisibility;
                }
                updateRegistration(10, viewModelDialogVisibility);
                if (viewModelDialogVisibility != null) {
                    dialogVisibility = viewModelDialogVisibility.get();
                }
            }
            if ((dirtyFlags & 0x24800L) != 0) {
                ObservableInt viewModelStartVisibility = null;
                if (viewModel != null) {
                    viewModelStartVisibility = viewModel.startVisibility;
                }
                updateRegistration(11, viewModelStartVisibility);
                if (viewModelStartVisibility != null) {
                    startVisibility = viewModelStartVisibility.get();
                }
            }
            // messageBoxText is slot 12, bit 0x1000, which gives this block the mask 0x25000.
            if ((dirtyFlags & 0x25000L) != 0) {
                ObservableField<String> viewModelMessageBoxText = null;
                if (viewModel != null) {
                    viewModelMessageBoxText = viewModel.messageBoxText;
                }
                updateRegistration(12, viewModelMessageBoxText);
                if (viewModelMessageBoxText != null) {
                    messageBoxText = viewModelMessageBoxText.get();
                }
            }
            if ((dirtyFlags & 0x26000L) != 0) {
                ObservableInt viewModelOutsideImage = null;
                if (viewModel != null) {
                    viewModelOutsideImage = viewModel.outsideImage;
                }
                updateRegistration(13, viewModelOutsideImage);
                if (viewModelOutsideImage != null) {
                    outsideImage = viewModelOutsideImage.get();
                }
            }
            // nextLabel is slot 15, bit 0x8000, which gives this block the mask 0x2c000.
            if ((dirtyFlags & 0x2c000L) != 0) {
                ObservableField<String> viewModelNextLabel = null;
                if (viewModel != null) {
                    viewModelNextLabel = viewModel.nextLabel;
                }
                updateRegistration(15, viewModelNextLabel);
                if (viewModelNextLabel != null) {
                    nextLabel = viewModelNextLabel.get();
                }
            }
        }
        // Each view is written only under the same mask that read its value, so a default left by
        // a skipped read is never applied to a view.
        if ((dirtyFlags & 0x24100L) != 0) {
            TextViewBindingAdapter.setText(this.blockerView, blockerText);
        }
        if ((dirtyFlags & 0x24000L) != 0) {
            this.cancelButton.setOnClickListener(viewModelIncreaseDuration);
            this.confirmButton.setOnClickListener(viewModelDecreaseDuration);
            this.continueButton.setOnClickListener(viewModelStartExport);
            this.mboundView17.setOnClickListener(viewModelOnButtonClick);
            this.nextButton.setOnClickListener(viewModelCancelExport);
            this.resultButton.setOnClickListener(viewModelHideDialog);
            // bindSeekBar runs before the seek bar progress is set whenever both masks match, as
            // on a new view model or a full pass.
            VideoExportViewModel.bindSeekBar(this.seekbar, viewModel);
        }
        if ((dirtyFlags & 0x24400L) != 0) {
            this.dialogLayout.setVisibility(dialogVisibility);
        }
        if ((dirtyFlags & 0x25000L) != 0) {
            TextViewBindingAdapter.setText(this.messageBox, messageBoxText);
        }
        if ((dirtyFlags & 0x24200L) != 0) {
            // Image resources arrive from the view model as ints and are applied through
            // LoginActivity.setImageSrc, messageImage to messageOutside and outsideImage to
            // outside.
            LoginActivity.setImageSrc(this.messageOutside, messageImage);
        }
        if ((dirtyFlags & 0x26000L) != 0) {
            LoginActivity.setImageSrc(this.outside, outsideImage);
        }
        if ((dirtyFlags & 0x24008L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, toolbarTitle);
        }
        if ((dirtyFlags & 0x24010L) != 0) {
            // Follows exportEnabled, so with no view model the continue button stays disabled.
            this.continueButton.setEnabled(exportEnabled);
        }
        if ((dirtyFlags & 0x2c000L) != 0) {
            TextViewBindingAdapter.setText(this.nextText, nextLabel);
        }
        if ((dirtyFlags & 0x24040L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView16, statusText);
        }
        if ((dirtyFlags & 0x24004L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView17, exportButtonText);
        }
        if ((dirtyFlags & 0x24002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, titleText);
        }
        if ((dirtyFlags & 0x24020L) != 0) {
            this.messageLayout.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0x24080L) != 0) {
            this.scrollView.setVisibility(scrollVisibility);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            // The progress is the duration in seconds as returned by getDurationSeconds, with no
            // scaling.
            SeekBarBindingAdapter.setProgress(this.seekbar, viewModelDurationSeconds);
        }
        if ((dirtyFlags & 0x24800L) != 0) {
            this.startLayout.setVisibility(startVisibility);
        }
        if ((dirtyFlags & 0x24001L) != 0) {
            TextViewBindingAdapter.setText(this.textVideoLength, videoLengthText);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the view model that clicks are forwarded to; setValue returns null for a null view
         * model, so the binding never attaches an instance that has nothing to call.
         */
        private VideoExportViewModel value;
        public OnClickListenerImpl setValue(VideoExportViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.increaseDuration(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding the clicked view to hideDialog;
     * executeBindings sets it on resultButton.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private VideoExportViewModel value;
        public OnClickListenerImpl1 setValue(VideoExportViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.hideDialog(arg0);
        }
    }
    /**
     * Same pattern, forwarding the clicked view to decreaseDuration.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private VideoExportViewModel value;
        public OnClickListenerImpl2 setValue(VideoExportViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.decreaseDuration(arg0);
        }
    }
    /**
     * Same pattern, forwarding the clicked view to cancelExport.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private VideoExportViewModel value;
        public OnClickListenerImpl3 setValue(VideoExportViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.cancelExport(arg0);
        }
    }
    /**
     * Same pattern, forwarding the clicked view to startExport; executeBindings sets it on
     * continueButton, whose enabled state follows exportEnabled.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private VideoExportViewModel value;
        public OnClickListenerImpl4 setValue(VideoExportViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.startExport(arg0);
        }
    }
    /**
     * Same pattern, forwarding the clicked view to onButtonClick; executeBindings sets it on the
     * button whose text is exportButtonText.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private VideoExportViewModel value;
        public OnClickListenerImpl5 setValue(VideoExportViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onButtonClick(arg0);
        }
    }
}
