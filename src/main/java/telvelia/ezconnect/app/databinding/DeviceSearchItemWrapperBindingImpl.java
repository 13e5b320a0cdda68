/*
 * Implements the wrapper binding as a view holder only. The layout has no binding expressions, so
 * the dirty-flag cycle exists but executeBindings has nothing to write.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import telvelia.ezconnect.app.R;

public class DeviceSearchItemWrapperBindingImpl extends DeviceSearchItemWrapperBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Each id maps to a fixed slot of the five-slot bindings array; slot 0 is the root and is
    // taken separately.
    sViewsWithIds.put(R.id.refresh_btn, 1);
    sViewsWithIds.put(R.id.delete_btn, 2);
    sViewsWithIds.put(R.id.swip_layout, 3);
    sViewsWithIds.put(R.id.treeview_list_item_frame, 4);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  // dirty flag
  private long mDirtyFlags = -1L;

  public DeviceSearchItemWrapperBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DeviceSearchItemWrapperBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are zero observable slots because nothing is registered. The casts pass delete,
    // refresh, swipe and frame from slots 2, 1, 3 and 4.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough with no variables; it only makes hasPendingBindings report work until
        // the next executeBindings.
        mDirtyFlags = 0x1L;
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
    // Any id returns true without anything being stored, so setting a variable here has no effect.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass, and it is what makes hasPendingBindings return false
    // afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
