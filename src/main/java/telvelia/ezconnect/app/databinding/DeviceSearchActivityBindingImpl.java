/*
 * Binds the device search screen's 19 views to a DeviceSearchViewModel. The model's visibility
 * values, enabled flags, keyword and title become view properties, and its click, list, grid,
 * radio-group and text-change hooks are wired in. setViewModel and the change callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock and touches just the views whose mask overlaps them. The view model is watched in
 * local slot 0 and its resetPending ObservableBoolean in slot 1, so a change to either lands in
 * onFieldChange and marks the matching bits.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;

import telvelia.ezconnect.app.R;
import telvelia.ivewer.app.devicelist.DeviceSearchViewModel;

public class DeviceSearchActivityBindingImpl extends DeviceSearchActivityBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * sViewsWithIds lists the views found by id and places them at slots 16 to 18 of the 19-slot
   * bindings array that the private constructor unpacks.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.search_img, 16);
    sViewsWithIds.put(R.id.layout_search_result, 17);
    sViewsWithIds.put(R.id.btn_all, 18);
  }

  // views
  @NonNull
  private final android.widget.TextView resetFooterText;
  // listeners
  private OnClickListenerImpl mViewModelOnClickCancelAndroidViewViewOnClickListener;
  /**
   * These click stubs are created on the first bind and reused afterwards; executeBindings only
   * swaps the view model held inside them.
   */
  private OnClickListenerImpl1 mViewModelOnClickClearAndroidViewViewOnClickListener;
  // dirty flag
  private long mDirtyFlags = -1L;

  /**
   * mapBindings walks root and fills a 19-slot array, which the private constructor then casts
   * into the base class fields.
   */
  public DeviceSearchActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private DeviceSearchActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observable slots used by updateRegistration: 0 for the view model and
    // 1 for its resetPending flag. The casts follow the base class constructor's parameter order,
    // so an index here cannot be moved without moving that parameter too.
    super(bindingComponent, root, 2
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RadioButton) bindings[18]
        , (android.widget.RadioButton) bindings[14]
        , (android.widget.RadioButton) bindings[13]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ListView) bindings[15]
        , (android.widget.GridView) bindings[11]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.RadioGroup) bindings[12]
        , (com.telvelia.view.AdvanceEditText) bindings[4]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[2]
        );
    // Each tag is cleared once the view has been collected; setRootTag below links root back to
    // this binding.
    this.container.setTag(null);
    this.typeCloudRadio.setTag(null);
    this.typeLanRadio.setTag(null);
    this.statusText.setTag(null);
    this.clearIcon.setTag(null);
    this.resultList.setTag(null);
    this.resultGrid.setTag(null);
    this.emptyLayout.setTag(null);
    this.searchLayout.setTag(null);
    this.headerLayout.setTag(null);
    // resetFooterText is not part of the base binding, so this class reads it from slot 10 itself.
    this.resetFooterText = (android.widget.TextView) bindings[10];
    this.resetFooterText.setTag(null);
    this.typeGroup.setTag(null);
    this.searchInput.setTag(null);
    this.emptyText.setTag(null);
    this.countText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // This schedules the first full bind; without it the views would keep their layout values
    // until some property changed.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x10000 means everything: every mask in executeBindings contains it, so one pass
        // rewrites all views. When the constructor calls this, it replaces the initial -1 value.
        mDirtyFlags = 0x10000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the full-rebind bit 0x10000, means executeBindings still has work
      // to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 18 is the only variable id this layout accepts. Any other id returns false, so the caller
    // learns the value was not applied, and nothing changes.
    if (18 == variableId) {
      setViewModel((telvelia.ivewer.app.devicelist.DeviceSearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable telvelia.ivewer.app.devicelist.DeviceSearchViewModel ViewModel) {
    // Registering slot 0 means later property changes on this model reach onFieldChange with
    // localFieldId 0.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 is part of every mask in executeBindings, so a new view model refreshes all views
      // and re-registers resetPending.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch routes by observable slot: 0 is the view model and 1 is its resetPending flag;
    // any other slot reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((telvelia.ivewer.app.devicelist.DeviceSearchViewModel) object, fieldId);
      case 1 :
        return onChangeViewModelResetPending((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Each property id the view model reports gets its own dirty bit, from 0x4 to 0x8000, and id 0
   * sets the same 0x1 bit as setViewModel. Returning true tells the base class to rebind, while an
   * unknown id returns false. Example: id 2 sets 0x4, which overlaps only the 0x10005 mask, so the
   * next pass re-reads showList() and sets only the container's visibility.
   */
  private boolean onChangeViewModel(telvelia.ivewer.app.devicelist.DeviceSearchViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 2) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 64) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 31) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 54) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 27) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 45) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 53) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 63) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 44) {
      synchronized(this) {
          mDirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == 26) {
      synchronized(this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
          mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == 61) {
      synchronized(this) {
          mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    else if (fieldId == 60) {
      synchronized(this) {
          mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    else if (fieldId == 15) {
      synchronized(this) {
          mDirtyFlags |= 0x8000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Only id 0 counts here. It sets 0x2, which appears only in the 0x10003 mask that drives
   * bindViewModelAnimation.
   */
  private boolean onChangeViewModelResetPending(ObservableBoolean ViewModelResetPending, int fieldId) {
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
    // Copying and clearing the flags in one locked step means a change that arrives while views
    // are being written sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DeviceSearchViewModel viewModel = this.viewModel;
    // These defaults stay in place when the view model is null: 0 (View.VISIBLE) for visibilities,
    // false for the enabled flags and resetPending, and null for the texts and listeners.
    OnClickListenerImpl viewModelOnClickCancelAndroidViewViewOnClickListener = null;
    OnClickListenerImpl1 viewModelOnClickClearAndroidViewViewOnClickListener = null;
    int viewModelShowListViewVISIBLEViewGONE = 0;
    int viewModelShowResultListViewVISIBLEViewGONE = 0;
    int viewModelSearchingViewVISIBLEViewGONE = 0;
    int viewModelShowEmptyHintViewVISIBLEViewGONE = 0;
    int viewModelShowClearViewVISIBLEViewGONE = 0;
    int viewModelShowCreateViewGONEViewVISIBLE = 0;
    int viewModelNoMatchViewVISIBLEViewGONE = 0;
    int viewModelShowDoResetFooterViewVISIBLEViewGONE = 0;
    int viewModelShowTypeGroupViewVISIBLEViewGONE = 0;
    int viewModelShowSearchDeviceHintViewVISIBLEViewGONE = 0;
    boolean viewModelResetPending_get = false;
    boolean viewModelEnableTypeLan = false;
    boolean viewModelEnableTypeCloud = false;
    java.lang.String viewModelKeyword = null;
    java.lang.String viewModelBtnViewTitle = null;

    if ((dirtyFlags & 0x1ffffL) != 0) {
        // Each read runs only when its own property bit, the model bit 0x1 or the full bit 0x10000
        // is set. For example, 0x18001 re-reads showResultList() when bit 0x8000 is set.
        if ((dirtyFlags & 0x10005L) != 0 && viewModel != null) {
          // read viewModel.showList()
          viewModelShowListViewVISIBLEViewGONE = viewModel.showList();
        }
        if ((dirtyFlags & 0x18001L) != 0 && viewModel != null) {
          // read viewModel.showResultList()
          viewModelShowResultListViewVISIBLEViewGONE = viewModel.showResultList();
        }
        if ((dirtyFlags & 0x10801L) != 0 && viewModel != null) {
          // read viewModel.searching()
          viewModelSearchingViewVISIBLEViewGONE = viewModel.searching();
        }
        if ((dirtyFlags & 0x10101L) != 0 && viewModel != null) {
          // read viewModel.showEmptyHint()
          viewModelShowEmptyHintViewVISIBLEViewGONE = viewModel.showEmptyHint();
        }
        if ((dirtyFlags & 0x10041L) != 0 && viewModel != null) {
          // read viewModel.showClear()
          viewModelShowClearViewVISIBLEViewGONE = viewModel.showClear();
        }
        if ((dirtyFlags & 0x10011L) != 0 && viewModel != null) {
          // read viewModel.showCreate()
          viewModelShowCreateViewGONEViewVISIBLE = viewModel.showCreate();
        }
        if ((dirtyFlags & 0x10081L) != 0 && viewModel != null) {
          // read viewModel.noMatch()
          viewModelNoMatchViewVISIBLEViewGONE = viewModel.noMatch();
        }
        // This block runs even without a model, so slot 1 is re-registered on each model change
        // (with null when there is none) and follows whichever resetPending the current model
        // holds.
        if ((dirtyFlags & 0x10003L) != 0) {
          ObservableBoolean viewModelResetPending = null;
          if (viewModel != null) {
            // read viewModel.resetPending
            viewModelResetPending = viewModel.resetPending;
          }
          updateRegistration(1, viewModelResetPending);
          if (viewModelResetPending != null) {
            // read viewModel.resetPending.get()
            viewModelResetPending_get = viewModelResetPending.get();
          }
        }
        if ((dirtyFlags & 0x12001L) != 0 && viewModel != null) {
          // read viewModel.enableTypeLan()
          viewModelEnableTypeLan = viewModel.enableTypeLan();
        }
        if ((dirtyFlags & 0x14001L) != 0 && viewModel != null) {
          // read viewModel.enableTypeCloud()
          viewModelEnableTypeCloud = viewModel.enableTypeCloud();
        }
        // Both stubs are refreshed only for bit 0x1 or 0x10000 and are only handed the current
        // view model, never rebuilt.
        if ((dirtyFlags & 0x10001L) != 0 && viewModel != null) {
          // read viewModel.onClickCancel(android.view.View)
          viewModelOnClickCancelAndroidViewViewOnClickListener = (((mViewModelOnClickCancelAndroidViewViewOnClickListener == null) ? (mViewModelOnClickCancelAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickCancelAndroidViewViewOnClickListener).setValue(viewModel));
          // read viewModel.onClickClear(android.view.View)
          viewModelOnClickClearAndroidViewViewOnClickListener = (((mViewModelOnClickClearAndroidViewViewOnClickListener == null) ? (mViewModelOnClickClearAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnClickClearAndroidViewViewOnClickListener).setValue(viewModel));
        }
        if ((dirtyFlags & 0x10021L) != 0 && viewModel != null) {
          // read viewModel.getKeyword()
          viewModelKeyword = viewModel.getKeyword();
        }
        if ((dirtyFlags & 0x10401L) != 0 && viewModel != null) {
          // read viewModel.showDoResetFooter()
          viewModelShowDoResetFooterViewVISIBLEViewGONE = viewModel.showDoResetFooter();
        }
        if ((dirtyFlags & 0x11001L) != 0 && viewModel != null) {
          // read viewModel.showTypeGroup()
          viewModelShowTypeGroupViewVISIBLEViewGONE = viewModel.showTypeGroup();
        }
        if ((dirtyFlags & 0x10201L) != 0 && viewModel != null) {
          // read viewModel.showSearchDeviceHint()
          viewModelShowSearchDeviceHintViewVISIBLEViewGONE = viewModel.showSearchDeviceHint();
        }
        if ((dirtyFlags & 0x10009L) != 0 && viewModel != null) {
          // read viewModel.btnViewTitle()
          viewModelBtnViewTitle = viewModel.btnViewTitle();
        }
    }
    // Each setter is guarded by the same mask as its read, so a value is never written unless it
    // was re-read in this pass.
    if ((dirtyFlags & 0x10005L) != 0) {
        this.container.setVisibility(viewModelShowListViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x14001L) != 0) {
        this.typeCloudRadio.setEnabled(viewModelEnableTypeCloud);
    }
    if ((dirtyFlags & 0x12001L) != 0) {
        this.typeLanRadio.setEnabled(viewModelEnableTypeLan);
    }
    // With a null model both listener locals are null, which removes the clicks, and the static
    // DeviceSearchViewModel adapters receive null as the model.
    if ((dirtyFlags & 0x10001L) != 0) {
        this.statusText.setOnClickListener(viewModelOnClickCancelAndroidViewViewOnClickListener);
        this.clearIcon.setOnClickListener(viewModelOnClickClearAndroidViewViewOnClickListener);
        telvelia.ivewer.app.devicelist.DeviceSearchViewModel.bindListItemClick(this.resultList, viewModel);
        telvelia.ivewer.app.devicelist.DeviceSearchViewModel.bindListItems(this.resultList, viewModel);
        telvelia.ivewer.app.devicelist.DeviceSearchViewModel.bindGridItemClick(this.resultGrid, viewModel);
        telvelia.ivewer.app.devicelist.DeviceSearchViewModel.bindGridItems(this.resultGrid, viewModel);
        telvelia.ivewer.app.devicelist.DeviceSearchViewModel.bindCheckChange(this.typeGroup, viewModel);
        telvelia.ivewer.app.devicelist.DeviceSearchViewModel.bindSearchTextChange(this.searchInput, viewModel);
    }
    if ((dirtyFlags & 0x10041L) != 0) {
        this.clearIcon.setVisibility(viewModelShowClearViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x18001L) != 0) {
        this.resultList.setVisibility(viewModelShowResultListViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x10801L) != 0) {
        this.resultGrid.setVisibility(viewModelSearchingViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x10101L) != 0) {
        this.emptyLayout.setVisibility(viewModelShowEmptyHintViewVISIBLEViewGONE);
    }
    // The animation adapter receives both the model and the current resetPending value, so it
    // reruns when either of them changes.
    if ((dirtyFlags & 0x10003L) != 0) {
        telvelia.ivewer.app.devicelist.DeviceSearchViewModel.bindViewModelAnimation(this.emptyLayout, viewModel, viewModelResetPending_get);
    }
    if ((dirtyFlags & 0x10011L) != 0) {
        this.searchLayout.setVisibility(viewModelShowCreateViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x10401L) != 0) {
        this.resetFooterText.setVisibility(viewModelShowDoResetFooterViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x11001L) != 0) {
        this.typeGroup.setVisibility(viewModelShowTypeGroupViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x10021L) != 0) {
        // TextViewBindingAdapter.setText leaves the view alone when its content already equals the
        // keyword.
        TextViewBindingAdapter.setText(this.searchInput, viewModelKeyword);
    }
    if ((dirtyFlags & 0x10081L) != 0) {
        this.emptyText.setVisibility(viewModelNoMatchViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x10201L) != 0) {
        this.countText.setVisibility(viewModelShowSearchDeviceHintViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x10009L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, viewModelBtnViewTitle);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private telvelia.ivewer.app.devicelist.DeviceSearchViewModel value;
    /**
     * A null model makes setValue return null so no listener is attached; otherwise it returns the
     * same reused stub.
     */
    public OnClickListenerImpl setValue(telvelia.ivewer.app.devicelist.DeviceSearchViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      this.value.onClickCancel(view);
    }
  }
  /**
   * This is the same pattern as the cancel stub, but it forwards the click to onClickClear. A
   * second class is needed because each stub calls a different method.
   */
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private telvelia.ivewer.app.devicelist.DeviceSearchViewModel value;
    public OnClickListenerImpl1 setValue(telvelia.ivewer.app.devicelist.DeviceSearchViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      this.value.onClickClear(view);
    }
  }
}
