/*
 * Binds one device search row. Fields of a DeviceSearchItemModel set the icon, the tags, the
 * visibilities and the texts, while a DeviceSearchItemViewModel supplies the action button's click
 * target. The setters mark bits in mDirtyFlags (0x1 for the view model, 0x2 for the model, 0x4 for
 * everything) and request a rebind. executeBindings then writes only the groups whose masks
 * overlap those bits. Only the view model is observed, in slot 0; the model is read as plain data,
 * so changes to its fields after setModel show nothing until setModel or invalidateAll runs again.
 */
package telvelia.ezconnect.app.databinding;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import telvelia.ivewer.app.devicelist.DeviceSearchItemModel;
import telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel;

public class DeviceSearchItemBindingImpl extends DeviceSearchItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * With no id table, all six slots filled by mapBindings come from views the layout marks for
   * binding.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  /**
   * rootLayout (slot 0) and statusIcon (slot 2) are kept only here, because the base class does
   * not expose them.
   */
  @NonNull
  private final android.widget.ImageView statusIcon;
  // listeners
  private OnClickListenerImpl mViewModelOnItemClickAndroidViewViewOnClickListener;
  // dirty flag
  private long mDirtyFlags = -1L;

  public DeviceSearchItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private DeviceSearchItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 1, for the view model in slot 0; the model takes no slot because it
    // is never registered.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[3]
        );
    this.deviceIcon.setTag(null);
    this.actionButton.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.statusIcon = (android.widget.ImageView) bindings[2];
    this.statusIcon.setTag(null);
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 rewrites both groups, since the model mask 0x6 and the view model mask 0x5 each
        // include it.
        mDirtyFlags = 0x4L;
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
    // Id 16 selects the model and id 17 the view model; any other id returns false and leaves both
    // untouched.
    if (16 == variableId) {
      setModel((telvelia.ivewer.app.devicelist.DeviceSearchItemModel) variable);
    }
    else if (17 == variableId) {
      setViewModel((telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable telvelia.ivewer.app.devicelist.DeviceSearchItemModel Model) {
    // There is no updateRegistration here, so the model is read once per bind and its later field
    // changes are not seen.
    this.model = Model;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel ViewModel) {
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Only id 0 counts here. It sets bit 0x1, which refreshes the click listener but not the
   * model-driven views.
   */
  private boolean onChangeViewModel(telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int modelActionVisibleParseIntent = 0;
    int modelIconParseDrawable = 0;
    Object modelIconTag = null;
    java.lang.String modelSubtitle = null;
    telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel viewModel = this.viewModel;
    int modelSubtitleVisibleParseIntent = 0;
    int modelIconStatusVisibleParseIntent = 0;
    Object modelActionStatus = null;
    SpannableStringBuilder modelTitle = null;
    OnClickListenerImpl viewModelOnItemClickAndroidViewViewOnClickListener = null;
    telvelia.ivewer.app.devicelist.DeviceSearchItemModel model = this.model;

    // Example: after setModel alone the flags are 0x2. Since 0x2 & 0x6 is non-zero, the model
    // fields are read and written; since 0x2 & 0x5 is zero, the listener is left as it was.
    if ((dirtyFlags & 0x6L) != 0) {
        // With a null model every local keeps its default: 0 (View.VISIBLE) for the visibilities,
        // 0 for the icon, and null for the tags and texts.
        if (model != null) {
          // read model.actionVisible
          modelActionVisibleParseIntent = model.actionVisible;
        }
        if (model != null) {
          // read model.icon
          modelIconParseDrawable = model.icon;
          // read model.iconTag
          modelIconTag = model.iconTag;
          // read model.subtitle
          modelSubtitle = model.subtitle;
          // read model.subtitleVisible
          modelSubtitleVisibleParseIntent = model.subtitleVisible;
          // read model.iconStatusVisible
          modelIconStatusVisibleParseIntent = model.iconStatusVisible;
          // read model.action
          modelActionStatus = model.action;
          // read model.title
          modelTitle = model.title;
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // The cached stub is created once and afterwards only handed the new view model.
        if (viewModel != null) {
          // read viewModel
          viewModelOnItemClickAndroidViewViewOnClickListener = (((mViewModelOnItemClickAndroidViewViewOnClickListener == null) ? (mViewModelOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnItemClickAndroidViewViewOnClickListener).setValue(viewModel));
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // The tags on deviceIcon and actionButton carry the model's iconTag and action objects so
        // they can be read back from those views; bindIcon receives the raw int from model.icon.
        this.deviceIcon.setTag(modelIconTag);
        telvelia.ivewer.app.devicelist.DeviceSearchItemModel.bindIcon(this.deviceIcon, modelIconParseDrawable);
        this.actionButton.setTag(modelActionStatus);
        this.actionButton.setVisibility(modelActionVisibleParseIntent);
        this.statusIcon.setVisibility(modelIconStatusVisibleParseIntent);
        TextViewBindingAdapter.setText(this.subtitleText, modelSubtitle);
        this.subtitleText.setVisibility(modelSubtitleVisibleParseIntent);
        TextViewBindingAdapter.setText(this.titleText, modelTitle);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // A null view model leaves the local listener null, which clears the click on
        // actionButton.
        this.actionButton.setOnClickListener(viewModelOnItemClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel value;
    /**
     * A null view model makes this return null so no listener is attached. Otherwise onClick
     * passes the clicked view to onItemClick of the stored view model.
     */
    public OnClickListenerImpl setValue(telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      this.value.onItemClick(view);
    }
  }
}
