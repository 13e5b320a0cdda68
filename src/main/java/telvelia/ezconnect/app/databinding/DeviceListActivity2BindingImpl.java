/*
 * Connects a device-list screen's views to a DeviceListActivity2ViewModel, pushing the model's
 * observable values and click handlers onto the views and writing two radio buttons' checked state
 * back. The constructor finds the views, then invalidateAll or setViewModel set bits in
 * mDirtyFlags and request a rebind. executeBindings then reads only the model fields whose bits
 * are set and updates only the views fed by them. Each observable is registered under a local
 * field id equal to its bit number, so a change reported to onFieldChange marks exactly that bit
 * for the next pass. Every method that reads or writes mDirtyFlags takes the instance lock, so
 * bits set while a pass runs are kept for the following pass.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import telvelia.ezconnect.app.R;
import telvelia.ivewer.app.devicelist.DeviceListActivity2ViewModel;

/**
 * Adds three views the parent binding does not expose: mboundView1, which shows toolbarTitle;
 * mboundView11, which shows hintText with its visibility taken from listVisibility; and
 * mboundView13, whose visibility follows loadingVisibility. It also holds the two inverse
 * listeners for the radio buttons and the dirty-bit mask that drives rebinding.
 */
public class DeviceListActivity2BindingImpl extends DeviceListActivity2Binding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no binding
     * expression; mapBindings uses it to place them after the tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The four ids below take slots 21 to 24, just past the tagged views in slots 0 to 20,
        // which makes the array size of 25 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 21);
        sViewsWithIds.put(R.id.search_img, 22);
        sViewsWithIds.put(R.id.device_list, 23);
        sViewsWithIds.put(R.id.progress, 24);
    }
    // views
    @NonNull
    private final TextView mboundView1;
    /**
     * Only written by executeBindings: its text comes from hintText and its visibility from
     * listVisibility.
     */
    @NonNull
    private final TextView mboundView11;
    /**
     * Only its visibility is bound, from loadingVisibility, whenever bit 21 or a full or model
     * rebind is pending.
     */
    @NonNull
    private final RelativeLayout mboundView13;
    // variables
    private InverseBindingListener firstCheckListener = new InverseBindingListener() {
        // Runs when allRadio's checked state changes after
        // CompoundButtonBindingAdapter.setListeners has attached this listener. It reads isChecked
        // and stores it in the static allDevicesSelected field, which then reports field id 14
        // back to this binding.
        @Override
        public void onChange() {
            // Inverse of DeviceListActivity2ViewModel.allDevicesSelected
            //         is DeviceListActivity2ViewModel.allDevicesSelected.set((boolean) callbackArg_0)
            boolean callbackArg_0 = allRadio.isChecked();
            // localize variables for thread safety
            DeviceListActivity2ViewModel viewModel = mViewModel;
            // Read through the class rather than the instance, so the value written here is seen
            // by every binding that registers on this same static field.
            ObservableBoolean viewModelAllDevicesSelected = DeviceListActivity2ViewModel.allDevicesSelected;
            // When the static field is null there is nowhere to store the state, and the click is
            // dropped rather than raising a NullPointerException.
            if (viewModelAllDevicesSelected != null) {
                viewModelAllDevicesSelected.set(callbackArg_0);
            }
        }
    };
    /**
     * Mirror of firstCheckListener for listRadio, feeding the static myFavoritesSelected field
     * that this binding watches under field id 17.
     */
    private InverseBindingListener secondCheckListener = new InverseBindingListener() {
        // Copies listRadio.isChecked() into myFavoritesSelected; because that field is registered,
        // the write marks bit 17 and schedules a pass that resets the checked state and text
        // colour of listRadio.
        @Override
        public void onChange() {
            // Inverse of DeviceListActivity2ViewModel.myFavoritesSelected
            //         is DeviceListActivity2ViewModel.myFavoritesSelected.set((boolean) callbackArg_0)
            boolean callbackArg_0 = listRadio.isChecked();
            // localize variables for thread safety
            DeviceListActivity2ViewModel viewModel = mViewModel;
            // Static like allDevicesSelected, so every binding that registers on it shares the
            // same value.
            ObservableBoolean viewModelMyFavoritesSelected = DeviceListActivity2ViewModel.myFavoritesSelected;
            if (viewModelMyFavoritesSelected != null) {
                viewModelMyFavoritesSelected.set(callbackArg_0);
            }
        }
    };
    // value field ids
    private final static int FIELD_ICONRESOURCE = 0;
    /**
     * Each FIELD id is both the registration slot passed to updateRegistration and the bit number
     * set in mDirtyFlags. For example, FIELD_MESSAGETEXT is 10, so a messageText change sets 1 <<
     * 10 = 0x400L.
     */
    private final static int FIELD_DIALOGVISIBILITY = 1;
    private final static int FIELD_CANCELTEXT = 2;
    private final static int FIELD_REFRESHENABLED = 3;
    private final static int FIELD_TOOLBARTITLE = 4;
    private final static int FIELD_OKVISIBILITY = 5;
    private final static int FIELD_SUBTITLETEXT = 6;
    private final static int FIELD_EMPTYVISIBILITY = 7;
    private final static int FIELD_ICONVISIBILITY = 8;
    private final static int FIELD_SEARCHBARVISIBILITY = 9;
    private final static int FIELD_MESSAGETEXT = 10;
    private final static int FIELD_TITLETEXT = 11;
    private final static int FIELD_DOVISIBILITY = 12;
    private final static int FIELD_SUBTITLEVISIBILITY = 13;
    /**
     * Id 14 watches a static field, so its bit 0x4000L is left out of the 0x7fdbfffL model mask in
     * executeBindings and is handled in a separate block.
     */
    private final static int FIELD_ALLDEVICESSELECTED = 14;
    private final static int FIELD_CANCELVISIBILITY = 15;
    private final static int FIELD_EDITORVISIBILITY = 16;
    /**
     * Id 17, bit 0x20000L, is the second static field; like id 14 it is read even when no view
     * model is set.
     */
    private final static int FIELD_MYFAVORITESSELECTED = 17;
    private final static int FIELD_DIALOGDATA = 18;
    private final static int FIELD_LISTVISIBILITY = 19;
    private final static int FIELD_SEARCHVISIBILITY = 20;
    private final static int FIELD_LOADINGVISIBILITY = 21;
    private final static int FIELD_CONTENTVISIBILITY = 22;
    private final static int FIELD_MYFAVORITESVISIBILITY = 23;
    private final static int FIELD_HINTTEXT = 24;
    // values
    private long mDirtyFlags = -1L;
    /**
     * Created on first need and then reused on later passes, with setValue pointing it at the
     * current model, so a model swap does not allocate a new listener.
     */
    private OnClickListenerImpl mModelOnClickCancelAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the inflated tree from root and fills a 25-slot array, using the view tags
     * for slots 0 to 20 and sViewsWithIds for slots 21 to 24.
     */
    public DeviceListActivity2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the parent constructor's parameter order. Slot 0 is the root
     * container, and slots 21 to 24 are the title layout, search image, recycler view and progress
     * bar found by id.
     */
    private DeviceListActivity2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 25
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (Button) bindings[12]
            , (RecyclerView) bindings[23]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[21]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[18]
            , (RelativeLayout) bindings[15]
            , (TextView) bindings[17]
            , (ProgressBar) bindings[24]
            , (RelativeLayout) bindings[14]
            , (RadioButton) bindings[9]
            , (RadioGroup) bindings[7]
            , (RadioButton) bindings[8]
            , (TextView) bindings[6]
            , (ImageView) bindings[22]
            , (ImageView) bindings[16]
            );
        // Clearing the tags removes the markers mapBindings used to locate each view, so later tag
        // lookups on these views see null instead of binding markers.
        this.emptyLayout.setTag(null);
        this.doneText.setTag(null);
        this.editorText.setTag(null);
        this.shareImage.setTag(null);
        this.updateButton.setTag(null);
        this.container.setTag(null);
        this.contentLayout.setTag(null);
        // These three views are kept here rather than in the parent and are cleared the same way.
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.button1Text.setTag(null);
        this.button2Text.setTag(null);
        this.messageText.setTag(null);
        this.dialogLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.cancelLayout.setTag(null);
        this.allRadio.setTag(null);
        this.radioGroup.setTag(null);
        this.listRadio.setTag(null);
        this.searchText.setTag(null);
        this.iconImage.setTag(null);
        // Tags the root with this binding so the binding can later be recovered from the root
        // view.
        setRootTag(root);
        // Runs last so every view field is assigned before the first pass. It replaces the initial
        // -1L mask with 0x4000000L and schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Forces a full rebind. Every block in executeBindings tests bit 26 (0x4000000L), so a later
     * pass re-reads all fields, re-registers all observables and reattaches the radio listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because bit 26 alone selects every block;
                // any other pending bit would add nothing.
                mDirtyFlags = 0x4000000L;
        }
        // The pass runs later through requestRebind, not inside this call, so several
        // invalidations before that pass collapse into one.
        requestRebind();
    }

    /**
     * Reports whether any dirty bit is set. It is true right after construction or after any field
     * change, and false once executeBindings has copied and cleared the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes the variable with id 13 to setViewModel and returns true. Any other id returns false
     * and changes nothing; for example, setVariable(13, model) binds the model, while
     * setVariable(5, model) returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A non-null object of another class fails the cast with ClassCastException. A null passes
        // the cast and unbinds the model.
        if (13 == variableId) {
            setViewModel((DeviceListActivity2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, marks bit 25 and schedules a rebind. A null model is accepted, and the
     * next pass then writes default values: 0 for ints, false for booleans and null for text and
     * listeners.
     */
    @Override
    public void setViewModel(@Nullable DeviceListActivity2ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 25 (0x2000000L) is in every model block's mask, so all model fields are re-read
            // and re-registered. The two static radio fields use masks without bit 25 and are not
            // re-read.
            mDirtyFlags |= 0x2000000L;
        }
        // Tells observers of this binding that variable 13 changed, separately from scheduling the
        // view update.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot given to
     * updateRegistration, and the matching handler sets that slot's bit. A true result makes the
     * caller request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case FIELD_ICONRESOURCE :
                return onChangeViewModelIconResource((ObservableInt) object, fieldId);
            case FIELD_DIALOGVISIBILITY :
                return onChangeViewModelDialogVisibility((ObservableInt) object, fieldId);
            case FIELD_CANCELTEXT :
                return onChangeViewModelCancelText((ObservableField<String>) object, fieldId);
            case FIELD_REFRESHENABLED :
                return onChangeViewModelRefreshEnabled((ObservableBoolean) object, fieldId);
            case FIELD_TOOLBARTITLE :
                return onChangeViewModelToolbarTitle((ObservableField<String>) object, fieldId);
            case FIELD_OKVISIBILITY :
                return onChangeViewModelOkVisibility((ObservableInt) object, fieldId);
            case FIELD_SUBTITLETEXT :
                return onChangeViewModelSubtitleText((ObservableField<String>) object, fieldId);
            case FIELD_EMPTYVISIBILITY :
                return onChangeViewModelEmptyVisibility((ObservableInt) object, fieldId);
            case FIELD_ICONVISIBILITY :
                return onChangeViewModelIconVisibility((ObservableInt) object, fieldId);
            case FIELD_SEARCHBARVISIBILITY :
                return onChangeViewModelSearchBarVisibility((ObservableInt) object, fieldId);
            case FIELD_MESSAGETEXT :
                return onChangeViewModelMessageText((ObservableField<String>) object, fieldId);
            case FIELD_TITLETEXT :
                return onChangeViewModelTitleText((ObservableField<String>) object, fieldId);
            case FIELD_DOVISIBILITY :
                return onChangeViewModelDoVisibility((ObservableInt) object, fieldId);
            case FIELD_SUBTITLEVISIBILITY :
                return onChangeViewModelSubtitleVisibility((ObservableInt) object, fieldId);
            case FIELD_ALLDEVICESSELECTED :
                return onChangeViewModelAllDevicesSelected((ObservableBoolean) object, fieldId);
            case FIELD_CANCELVISIBILITY :
                return onChangeViewModelCancelVisibility((ObservableInt) object, fieldId);
            case FIELD_EDITORVISIBILITY :
                return onChangeViewModelEditorVisibility((ObservableInt) object, fieldId);
            case FIELD_MYFAVORITESSELECTED :
                return onChangeViewModelMyFavoritesSelected((ObservableBoolean) object, fieldId);
            case FIELD_DIALOGDATA :
                return onChangeViewModelDialogData((ObservableField<Object>) object, fieldId);
            case FIELD_LISTVISIBILITY :
                return onChangeViewModelListVisibility((ObservableInt) object, fieldId);
            case FIELD_SEARCHVISIBILITY :
                return onChangeViewModelSearchVisibility((ObservableInt) object, fieldId);
            case FIELD_LOADINGVISIBILITY :
                return onChangeViewModelLoadingVisibility((ObservableInt) object, fieldId);
            case FIELD_CONTENTVISIBILITY :
                return onChangeViewModelContentVisibility((ObservableInt) object, fieldId);
            case FIELD_MYFAVORITESVISIBILITY :
                return onChangeViewModelMyFavoritesVisibility((ObservableInt) object, fieldId);
            case FIELD_HINTTEXT :
                return onChangeViewModelHintText((ObservableField<String>) object, fieldId);
        }
        // An unknown slot marks nothing and returns false, so no rebind follows.
        return false;
    }
    /**
     * The observable field types report fieldId 0 when their value is set, so only that id marks
     * bit 0 (0x1L). Any other id returns false and leaves the mask alone.
     */
    private boolean onChangeViewModelIconResource(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 1 (0x2L); on the next pass only the dialogLayout visibility block and any block
     * also triggered by another pending bit run.
     */
    private boolean onChangeViewModelDialogVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCancelText(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 3 (0x8L); the next pass re-reads refreshEnabled and passes it to
     * updateButton.setEnabled.
     */
    private boolean onChangeViewModelRefreshEnabled(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOkVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleText(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIconVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchBarVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 10 (0x400L). On the next pass the mask 0x6000400L matches both the read block and
     * the messageText.setText block, and no other view is touched.
     */
    private boolean onChangeViewModelMessageText(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDoVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 14 for the static allDevicesSelected. This also fires after firstCheckListener
     * writes the field, which re-applies the checked state and text colour of allRadio.
     */
    private boolean onChangeViewModelAllDevicesSelected(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCancelVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEditorVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 17 for the static myFavoritesSelected, the counterpart of bit 14 for listRadio.
     */
    private boolean onChangeViewModelMyFavoritesSelected(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 18; the new dialogData object is later stored as the tag of button1Text.
     */
    private boolean onChangeViewModelDialogData(ObservableField<Object> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelListVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContentVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMyFavoritesVisibility(ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 24 (0x1000000L); the hintText blocks test 0x7000000L, which is this bit plus the
     * model bit 25 and the full-rebind bit 26.
     */
    private boolean onChangeViewModelHintText(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: it reads each dirty observable into a local, then writes those locals
     * to the views, with each block guarded by the same mask used when reading. Registrations are
     * refreshed in the read phase, so a swapped model's fields replace the old ones under the same
     * slot ids.
     */
    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock; a change arriving during this pass sets a
        // fresh bit in mDirtyFlags and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int viewModelIconResourceGet = 0;
        // These defaults are written when the model or a field is null. For visibility values, 0
        // equals View.VISIBLE, so with no model the views bound here are shown, not hidden.
        int viewModelDialogVisibilityGet = 0;
        String viewModelCancelTextGet = null;
        boolean viewModelRefreshEnabledGet = false;
        String viewModelToolbarTitleGet = null;
        int viewModelOkVisibilityGet = 0;
        String viewModelSubtitleTextGet = null;
        int viewModelEmptyVisibilityGet = 0;
        int viewModelIconVisibilityGet = 0;
        int viewModelSearchBarVisibilityGet = 0;
        String viewModelMessageTextGet = null;
        String viewModelTitleTextGet = null;
        int viewModelDoVisibilityGet = 0;
        int viewModelSubtitleVisibilityGet = 0;
        int viewModelCancelVisibilityGet = 0;
        int viewModelEditorVisibilityGet = 0;
        Object viewModelDialogDataGet = null;
        int viewModelListVisibilityGet = 0;
        int viewModelSearchVisibilityGet = 0;
        int viewModelLoadingVisibilityGet = 0;
        int viewModelContentVisibilityGet = 0;
        int viewModelMyFavoritesVisibilityGet = 0;
        String viewModelHintTextGet = null;
        // DeviceListActivity2ViewModel.allDevicesSelected.get()
        boolean viewModelAllDevicesSelectedGet = false;
        // allDevicesSelected ? radio_btn_text_checked_dark : radio_btn_text_normal
        int allRadioTextColor = 0;
        // DeviceListActivity2ViewModel.myFavoritesSelected.get()
        boolean viewModelMyFavoritesSelectedGet = false;
        // myFavoritesSelected ? radio_btn_text_checked_dark : radio_btn_text_normal
        int listRadioTextColor = 0;
        // The listeners stay null unless the model block below runs with a non-null model, and in
        // that case the null values detach click handling from the views.
        View.OnClickListener viewModelOnClickCancelAndroidViewViewOnClickListener = null;
        DeviceListActivity2ViewModel.OnClickSearch viewModelOnSearchTouch = null;
        DeviceListActivity2ViewModel.OnClickRadioMyfavorites viewModelOnUseListViewMode = null;
        DeviceListActivity2ViewModel.OnClickUpdateDeviceList viewModelOnUpdateDeviceListTouch = null;
        DeviceListActivity2ViewModel.OnclickBtn1 viewModelOnTryAgainTouch = null;
        DeviceListActivity2ViewModel.OnClickRadioAllDevices viewModelOnGroupingByRoom = null;
        DeviceListActivity2ViewModel.OnClickDoneIcon viewModelOnDoneTouch = null;
        DeviceListActivity2ViewModel.OnClickEditorIcon viewModelOnEditShareTouch = null;
        DeviceListActivity2ViewModel.OnclickBtn2 viewModelOnImportDeivicesTouch = null;
        DeviceListActivity2ViewModel.OnClickShareDevice viewModelOnShareDeviceTouch = null;
        // viewModel
        DeviceListActivity2ViewModel viewModel = mViewModel;

        // 0x7fdbfffL covers bits 0 to 26 except 14 and 17, which belong to the static fields. So
        // this block runs for any model field change, a model swap or a full rebind.
        if ((dirtyFlags & 0x7fdbfffL) != 0) {


                // Each guard combines the field's own bit with bits 25 and 26. For example,
                // 0x6000001L runs for an iconResource change, a new model or invalidateAll.
                if ((dirtyFlags & 0x6000001L) != 0) {

                    // read viewModel.iconResource
                    ObservableInt viewModelIconResource = null;
                    if (viewModel != null) {
                        viewModelIconResource = viewModel.iconResource;
                    }
                    // Registers a listener on this observable under slot 0, replacing the previous
                    // registration; passing null when the model is null removes it.
                    updateRegistration(0, viewModelIconResource);

                    // A model whose field is null leaves the default 0 in place.
                    if (viewModelIconResource != null) {
                        viewModelIconResourceGet = viewModelIconResource.get();
                    }
                }
                // Handlers are re-read only when the model itself changes or on a full rebind,
                // since they are plain fields and not observables that report changes.
                if ((dirtyFlags & 0x6000000L) != 0) {

                    if (viewModel != null) {
                        // Built on first use only, and then reused by setValue on later passes.
                        if (mModelOnClickCancelAndroidViewViewOnClickListener == null) {
                            mModelOnClickCancelAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // read viewModel::onClickCancel
                        viewModelOnClickCancelAndroidViewViewOnClickListener = mModelOnClickCancelAndroidViewViewOnClickListener.setValue(viewModel);
                        viewModelOnSearchTouch = viewModel.onSearchClick;
                        viewModelOnUseListViewMode = viewModel.onMyFavoritesClick;
                        viewModelOnUpdateDeviceListTouch = viewModel.onUpdateDeviceListClick;
                        viewModelOnTryAgainTouch = viewModel.onBtn1Click;
                        viewModelOnGroupingByRoom = viewModel.onAllDevicesClick;
                        // Read through a getter, while the other handlers are read as fields.
                        viewModelOnDoneTouch = viewModel.getDoneIconClick();
                        viewModelOnEditShareTouch = viewModel.onEditorIconClick;
                        viewModelOnImportDeivicesTouch = viewModel.onBtn2Click;
                        viewModelOnShareDeviceTouch = viewModel.onShareDeviceClick;
                    }
                }
                if ((dirtyFlags & 0x6000002L) != 0) {

                    // read viewModel.dialogVisibility
                    ObservableInt viewModelDialogVisibility = null;
                    if (viewModel != null) {
                        viewModelDialogVisibility = viewModel.dialogVisibility;
                    }
                    updateRegistration(1, viewModelDialogVisibility);

                    if (viewModelDialogVisibility != null) {
                        viewModelDialogVisibilityGet = viewModelDialogVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6000004L) != 0) {

                    // read viewModel.cancelText
                    ObservableField<String> viewModelCancelText = null;
                    if (viewModel != null) {
                        viewModelCancelText = viewModel.cancelText;
                    }
                    updateRegistration(2, viewModelCancelText);

                    if (viewModelCancelText != null) {
                        viewModelCancelTextGet = viewModelCancelText.get();
                    }
                }
                if ((dirtyFlags & 0x6000008L) != 0) {

                    // read viewModel.refreshEnabled
                    ObservableBoolean viewModelRefreshEnabled = null;
                    if (viewModel != null) {
                        viewModelRefreshEnabled = viewModel.refreshEnabled;
                    }
                    updateRegistration(3, viewModelRefreshEnabled);

                    if (viewModelRefreshEnabled != null) {
                        viewModelRefreshEnabledGet = viewModelRefreshEnabled.get();
                    }
                }
                if ((dirtyFlags & 0x6000010L) != 0) {

                    // read viewModel.toolbarTitle
                    ObservableField<String> viewModelToolbarTitle = null;
                    if (viewModel != null) {
                        viewModelToolbarTitle = viewModel.toolbarTitle;
                    }
                    updateRegistration(4, viewModelToolbarTitle);

                    if (viewModelToolbarTitle != null) {
                        viewModelToolbarTitleGet = viewModelToolbarTitle.get();
                    }
                }
                if ((dirtyFlags & 0x6000020L) != 0) {

                    // read viewModel.okVisibility
                    ObservableInt viewModelOkVisibility = null;
                    if (viewModel != null) {
                        viewModelOkVisibility = viewModel.okVisibility;
                    }
                    updateRegistration(5, viewModelOkVisibility);

                    if (viewModelOkVisibility != null) {
                        viewModelOkVisibilityGet = viewModelOkVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6000040L) != 0) {

                    // read viewModel.subtitleText
                    ObservableField<String> viewModelSubtitleText = null;
                    if (viewModel != null) {
                        viewModelSubtitleText = viewModel.subtitleText;
                    }
                    updateRegistration(6, viewModelSubtitleText);

                    if (viewModelSubtitleText != null) {
                        viewModelSubtitleTextGet = viewModelSubtitleText.get();
                    }
                }
                if ((dirtyFlags & 0x6000080L) != 0) {

                    // read viewModel.emptyVisibility
                    ObservableInt viewModelEmptyVisibility = null;
                    if (viewModel != null) {
                        viewModelEmptyVisibility = viewModel.emptyVisibility;
                    }
                    updateRegistration(7, viewModelEmptyVisibility);

                    if (viewModelEmptyVisibility != null) {
                        viewModelEmptyVisibilityGet = viewModelEmptyVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6000100L) != 0) {

                    // read viewModel.iconVisibility
                    ObservableInt viewModelIconVisibility = null;
                    if (viewModel != null) {
                        viewModelIconVisibility = viewModel.iconVisibility;
                    }
                    updateRegistration(8, viewModelIconVisibility);

                    if (viewModelIconVisibility != null) {
                        viewModelIconVisibilityGet = viewModelIconVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6000200L) != 0) {

                    // read viewModel.searchBarVisibility
                    ObservableInt viewModelSearchBarVisibility = null;
                    if (viewModel != null) {
                        viewModelSearchBarVisibility = viewModel.searchBarVisibility;
                    }
                    updateRegistration(9, viewModelSearchBarVisibility);

                    if (viewModelSearchBarVisibility != null) {
                        viewModelSearchBarVisibilityGet = viewModelSearchBarVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6000400L) != 0) {

                    // read viewModel.messageText
                    ObservableField<String> viewModelMessageText = null;
                    if (viewModel != null) {
                        viewModelMessageText = viewModel.messageText;
                    }
                    updateRegistration(10, viewModelMessageText);

                    if (viewModelMessageText != null) {
                        viewModelMessageTextGet = viewModelMessageText.get();
                    }
                }
                if ((dirtyFlags & 0x6000800L) != 0) {

                    // read viewModel.titleText
                    ObservableField<String> viewModelTitleText = null;
                    if (viewModel != null) {
                        viewModelTitleText = viewModel.titleText;
                    }
                    updateRegistration(11, viewModelTitleText);

                    if (viewModelTitleText != null) {
                        viewModelTitleTextGet = viewModelTitleText.get();
                    }
                }
                if ((dirtyFlags & 0x6001000L) != 0) {

                    // read viewModel.doVisibility
                    ObservableInt viewModelDoVisibility = null;
                    if (viewModel != null) {
                        viewModelDoVisibility = viewModel.doVisibility;
                    }
                    updateRegistration(12, viewModelDoVisibility);

                    if (viewModelDoVisibility != null) {
                        viewModelDoVisibilityGet = viewModelDoVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6002000L) != 0) {

                    // read viewModel.subtitleVisibility
                    ObservableInt viewModelSubtitleVisibility = null;
                    if (viewModel != null) {
                        viewModelSubtitleVisibility = viewModel.subtitleVisibility;
                    }
                    updateRegistration(13, viewModelSubtitleVisibility);

                    if (viewModelSubtitleVisibility != null) {
                        viewModelSubtitleVisibilityGet = viewModelSubtitleVisibility.get();
                    }
                }
                // Slot 15 is used here, while 14 is skipped because that slot belongs to the
                // static allDevicesSelected, registered further below.
                if ((dirtyFlags & 0x6008000L) != 0) {

                    // read viewModel.cancelVisibility
                    ObservableInt viewModelCancelVisibility = null;
                    if (viewModel != null) {
                        viewModelCancelVisibility = viewModel.cancelVisibility;
                    }
                    updateRegistration(15, viewModelCancelVisibility);

                    if (viewModelCancelVisibility != null) {
                        viewModelCancelVisibilityGet = viewModelCancelVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6010000L) != 0) {

                    // read viewModel.editorVisibility
                    ObservableInt viewModelEditorVisibility = null;
                    if (viewModel != null) {
                        viewModelEditorVisibility = viewModel.editorVisibility;
                    }
                    updateRegistration(16, viewModelEditorVisibility);

                    if (viewModelEditorVisibility != null) {
                        viewModelEditorVisibilityGet = viewModelEditorVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6040000L) != 0) {

                    // read viewModel.dialogData
                    ObservableField<Object> viewModelDialogData = null;
                    if (viewModel != null) {
                        viewModelDialogData = viewModel.dialogData;
                    }
                    updateRegistration(18, viewModelDialogData);

                    if (viewModelDialogData != null) {
                        viewModelDialogDataGet = viewModelDialogData.get();
                    }
                }
                if ((dirtyFlags & 0x6080000L) != 0) {

                    // read viewModel.listVisibility
                    ObservableInt viewModelListVisibility = null;
                    if (viewModel != null) {
                        viewModelListVisibility = viewModel.listVisibility;
                    }
                    updateRegistration(19, viewModelListVisibility);

                    if (viewModelListVisibility != null) {
                        viewModelListVisibilityGet = viewModelListVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6100000L) != 0) {

                    // read viewModel.searchVisibility
                    ObservableInt viewModelSearchVisibility = null;
                    if (viewModel != null) {
                        viewModelSearchVisibility = viewModel.searchVisibility;
                    }
                    updateRegistration(20, viewModelSearchVisibility);

                    if (viewModelSearchVisibility != null) {
                        viewModelSearchVisibilityGet = viewModelSearchVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6200000L) != 0) {

                    // read viewModel.loadingVisibility
                    ObservableInt viewModelLoadingVisibility = null;
                    if (viewModel != null) {
                        viewModelLoadingVisibility = viewModel.loadingVisibility;
                    }
                    updateRegistration(21, viewModelLoadingVisibility);

                    if (viewModelLoadingVisibility != null) {
                        viewModelLoadingVisibilityGet = viewModelLoadingVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6400000L) != 0) {

                    // read viewModel.contentVisibility
                    ObservableInt viewModelContentVisibility = null;
                    if (viewModel != null) {
                        viewModelContentVisibility = viewModel.contentVisibility;
                    }
                    updateRegistration(22, viewModelContentVisibility);

                    if (viewModelContentVisibility != null) {
                        viewModelContentVisibilityGet = viewModelContentVisibility.get();
                    }
                }
                if ((dirtyFlags & 0x6800000L) != 0) {

                    // read viewModel.myFavoritesVisibility
                    ObservableInt viewModelMyFavoritesVisibility = null;
                    if (viewModel != null) {
                        viewModelMyFavoritesVisibility = viewModel.myFavoritesVisibility;
                    }
                    updateRegistration(23, viewModelMyFavoritesVisibility);

                    if (viewModelMyFavoritesVisibility != null) {
                        viewModelMyFavoritesVisibilityGet = viewModelMyFavoritesVisibility.get();
                    }
                }
                // hintText is the only field whose mask includes bit 24, and only mboundView11's
                // text depends on it.
                if ((dirtyFlags & 0x7000000L) != 0) {

                    // read viewModel.hintText
                    ObservableField<String> viewModelHintText = null;
                    if (viewModel != null) {
                        viewModelHintText = viewModel.hintText;
                    }
                    updateRegistration(24, viewModelHintText);

                    if (viewModelHintText != null) {
                        viewModelHintTextGet = viewModelHintText.get();
                    }
                }
        }
        // 0x4004000L combines bit 14 and bit 26 only, so this static field is re-read after its
        // own change or a full rebind but not after setViewModel.
        if ((dirtyFlags & 0x4004000L) != 0) {

                // read DeviceListActivity2ViewModel.allDevicesSelected
                ObservableBoolean viewModelAllDevicesSelected = DeviceListActivity2ViewModel.allDevicesSelected;
                // The field is registered like a model field, so checks written by
                // firstCheckListener come back as slot 14 changes.
                updateRegistration(14, viewModelAllDevicesSelected);

                // If the static field is null, the radio is unchecked and given the normal text
                // colour.
                if (viewModelAllDevicesSelected != null) {
                    viewModelAllDevicesSelectedGet = viewModelAllDevicesSelected.get();
                }
                if ((dirtyFlags & 0x4004000L) != 0) {
                    dirtyFlags |= viewModelAllDevicesSelectedGet ? 0x10000000L : 0x8000000L;
                }

                // Picks radio_btn_text_checked_dark for a checked radio and radio_btn_text_normal
                // otherwise, so the text colour changes along with the checked state.
                if (viewModelAllDevicesSelectedGet) {
                    allRadioTextColor = ViewDataBinding.getColorFromResource(this.allRadio, R.color.radio_btn_text_checked_dark);
                } else {
                    allRadioTextColor = ViewDataBinding.getColorFromResource(this.allRadio, R.color.radio_btn_text_normal);
                }
        }
        // Same pattern as allDevicesSelected, with bit 17 and slot 17, for listRadio.
        if ((dirtyFlags & 0x4020000L) != 0) {

                // read DeviceListActivity2ViewModel.myFavoritesSelected
                ObservableBoolean viewModelMyFavoritesSelected = DeviceListActivity2ViewModel.myFavoritesSelected;
                updateRegistration(17, viewModelMyFavoritesSelected);

                if (viewModelMyFavoritesSelected != null) {
                    viewModelMyFavoritesSelectedGet = viewModelMyFavoritesSelected.get();
                }
                if ((dirtyFlags & 0x4020000L) != 0) {
                    dirtyFlags |= viewModelMyFavoritesSelectedGet ? 0x40000000L : 0x20000000L;
                }

                if (viewModelMyFavoritesSelectedGet) {
                    listRadioTextColor = ViewDataBinding.getColorFromResource(this.listRadio, R.color.radio_btn_text_checked_dark);
                } else {
                    listRadioTextColor = ViewDataBinding.getColorFromResource(this.listRadio, R.color.radio_btn_text_normal);
                }
        }
        // From here on, each block writes to views only when its source was re-read in this pass,
        // so the local it uses holds either the current value or its default.
        if ((dirtyFlags & 0x6000080L) != 0) {

            this.emptyLayout.setVisibility(viewModelEmptyVisibilityGet);
        }
        // Attaches all click handlers and calls bindViewModel on several views with the current
        // model, which may be null. It runs only for a model swap or a full rebind.
        if ((dirtyFlags & 0x6000000L) != 0) {

            this.doneText.setOnClickListener(viewModelOnDoneTouch);
            DeviceListActivity2ViewModel.bindViewModel(this.doneText, viewModel);
            this.editorText.setOnClickListener(viewModelOnEditShareTouch);
            DeviceListActivity2ViewModel.bindViewModel(this.editorText, viewModel);
            this.shareImage.setOnClickListener(viewModelOnShareDeviceTouch);
            this.updateButton.setOnClickListener(viewModelOnUpdateDeviceListTouch);
            DeviceListActivity2ViewModel.bindViewModel(this.updateButton, viewModel);
            DeviceListActivity2ViewModel.bindViewModel(this.mboundView1, viewModel);
            DeviceListActivity2ViewModel.bindViewModel(this.mboundView11, viewModel);
            this.button1Text.setOnClickListener(viewModelOnTryAgainTouch);
            DeviceListActivity2ViewModel.bindViewModel(this.button1Text, viewModel);
            this.button2Text.setOnClickListener(viewModelOnImportDeivicesTouch);
            DeviceListActivity2ViewModel.bindViewModel(this.button2Text, viewModel);
            DeviceListActivity2ViewModel.bindViewModel(this.messageText, viewModel);
            DeviceListActivity2ViewModel.bindViewModel(this.subtitleText, viewModel);
            // cancelLayout gets the OnClickListenerImpl, which forwards to the model's
            // onClickCancel, while the other views get handler objects read from model fields.
            this.cancelLayout.setOnClickListener(viewModelOnClickCancelAndroidViewViewOnClickListener);
            this.allRadio.setOnClickListener(viewModelOnGroupingByRoom);
            this.listRadio.setOnClickListener(viewModelOnUseListViewMode);
            this.searchText.setOnClickListener(viewModelOnSearchTouch);
        }
        if ((dirtyFlags & 0x6010000L) != 0) {

            this.doneText.setVisibility(viewModelEditorVisibilityGet);
        }
        if ((dirtyFlags & 0x6001000L) != 0) {

            this.editorText.setVisibility(viewModelDoVisibilityGet);
        }
        if ((dirtyFlags & 0x6800000L) != 0) {

            this.shareImage.setVisibility(viewModelMyFavoritesVisibilityGet);
        }
        if ((dirtyFlags & 0x6000008L) != 0) {

            this.updateButton.setEnabled(viewModelRefreshEnabledGet);
        }
        if ((dirtyFlags & 0x6100000L) != 0) {

            this.updateButton.setVisibility(viewModelSearchVisibilityGet);
        }
        if ((dirtyFlags & 0x6400000L) != 0) {

            this.contentLayout.setVisibility(viewModelContentVisibilityGet);
        }
        if ((dirtyFlags & 0x6000010L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so
            // re-applying the same title does not reset the view.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelToolbarTitleGet);
        }
        if ((dirtyFlags & 0x7000000L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView11, viewModelHintTextGet);
        }
        if ((dirtyFlags & 0x6080000L) != 0) {

            this.mboundView11.setVisibility(viewModelListVisibilityGet);
        }
        if ((dirtyFlags & 0x6200000L) != 0) {

            this.mboundView13.setVisibility(viewModelLoadingVisibilityGet);
        }
        // The tag is cleared in the constructor, so after the first pass it holds dialogData's
        // value, or null without a model.
        if ((dirtyFlags & 0x6040000L) != 0) {

            this.button1Text.setTag(viewModelDialogDataGet);
        }
        if ((dirtyFlags & 0x6000800L) != 0) {

            TextViewBindingAdapter.setText(this.button1Text, viewModelTitleTextGet);
        }
        if ((dirtyFlags & 0x6000020L) != 0) {

            this.button1Text.setVisibility(viewModelOkVisibilityGet);
        }
        if ((dirtyFlags & 0x6000004L) != 0) {

            TextViewBindingAdapter.setText(this.button2Text, viewModelCancelTextGet);
        }
        if ((dirtyFlags & 0x6008000L) != 0) {

            this.button2Text.setVisibility(viewModelCancelVisibilityGet);
        }
        if ((dirtyFlags & 0x6000400L) != 0) {

            TextViewBindingAdapter.setText(this.messageText, viewModelMessageTextGet);
        }
        if ((dirtyFlags & 0x6000002L) != 0) {

            this.dialogLayout.setVisibility(viewModelDialogVisibilityGet);
        }
        if ((dirtyFlags & 0x6000040L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleTextGet);
        }
        if ((dirtyFlags & 0x6002000L) != 0) {

            this.subtitleText.setVisibility(viewModelSubtitleVisibilityGet);
        }
        if ((dirtyFlags & 0x4004000L) != 0) {

            // CompoundButtonBindingAdapter.setChecked changes the button only when its state
            // differs. This stops the write-back from firstCheckListener from looping through
            // another rebind.
            CompoundButtonBindingAdapter.setChecked(this.allRadio, viewModelAllDevicesSelectedGet);
            this.allRadio.setTextColor(allRadioTextColor);
        }
        // Bit 26 alone selects this block, so the inverse listeners are attached on the first pass
        // and again after invalidateAll, but not when only the model changes.
        if ((dirtyFlags & 0x4000000L) != 0) {

            // No OnCheckedChangeListener is passed; only the inverse listener runs when the user
            // toggles a button.
            CompoundButtonBindingAdapter.setListeners(this.allRadio, null, firstCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.listRadio, null, secondCheckListener);
        }
        if ((dirtyFlags & 0x6000200L) != 0) {

            this.radioGroup.setVisibility(viewModelSearchBarVisibilityGet);
        }
        if ((dirtyFlags & 0x4020000L) != 0) {

            // Same rules as allRadio: the checked state changes only when it differs, and the
            // colour follows it.
            CompoundButtonBindingAdapter.setChecked(this.listRadio, viewModelMyFavoritesSelectedGet);
            this.listRadio.setTextColor(listRadioTextColor);
        }
        if ((dirtyFlags & 0x6000100L) != 0) {

            this.iconImage.setVisibility(viewModelIconVisibilityGet);
        }
        if ((dirtyFlags & 0x6000001L) != 0) {

            // The resource id defaults to 0 when the model or iconResource is null, and that 0 is
            // passed through as is.
            DeviceListActivity2ViewModel.setImageResId(this.iconImage, viewModelIconResourceGet);
        }
    }
    /**
     * Holds the model so that one listener instance can forward cancel clicks for whichever model
     * was bound last.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private DeviceListActivity2ViewModel value;
        /**
         * Returns null for a null model, so the caller stores null and cancelLayout is left
         * without a listener instead of one that would dereference null.
         */
        public OnClickListenerImpl setValue(DeviceListActivity2ViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Within this file setValue is only called with a non-null model, so value is set
            // whenever this listener is attached to a view.
            this.value.onClickCancel(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.iconResource
        flag 1 (0x2L): viewModel.dialogVisibility
        flag 2 (0x4L): viewModel.cancelText
        flag 3 (0x8L): viewModel.refreshEnabled
        flag 4 (0x10L): viewModel.toolbarTitle
        flag 5 (0x20L): viewModel.okVisibility
        flag 6 (0x40L): viewModel.subtitleText
        flag 7 (0x80L): viewModel.emptyVisibility
        flag 8 (0x100L): viewModel.iconVisibility
        flag 9 (0x200L): viewModel.searchBarVisibility
        flag 10 (0x400L): viewModel.messageText
        flag 11 (0x800L): viewModel.titleText
        flag 12 (0x1000L): viewModel.doVisibility
        flag 13 (0x2000L): viewModel.subtitleVisibility
        flag 14 (0x4000L): DeviceListActivity2ViewModel.allDevicesSelected
        flag 15 (0x8000L): viewModel.cancelVisibility
        flag 16 (0x10000L): viewModel.editorVisibility
        flag 17 (0x20000L): DeviceListActivity2ViewModel.myFavoritesSelected
        flag 18 (0x40000L): viewModel.dialogData
        flag 19 (0x80000L): viewModel.listVisibility
        flag 20 (0x100000L): viewModel.searchVisibility
        flag 21 (0x200000L): viewModel.loadingVisibility
        flag 22 (0x400000L): viewModel.contentVisibility
        flag 23 (0x800000L): viewModel.myFavoritesVisibility
        flag 24 (0x1000000L): viewModel.hintText
        flag 25 (0x2000000L): viewModel
        flag 26 (0x4000000L): null
        flag 27 (0x8000000L): allDevicesSelected.get() == false
        flag 28 (0x10000000L): allDevicesSelected.get() == true
        flag 29 (0x20000000L): myFavoritesSelected.get() == false
        flag 30 (0x40000000L): myFavoritesSelected.get() == true
    flag mapping end
    */
}
