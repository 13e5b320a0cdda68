/*
 * Implements the drawer account row binding as a view holder. Four views are found by id, the root
 * is taken from slot 0, and executeBindings only clears the dirty flag.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import telvelia.ezconnect.app.R;

public class DrawerListItemAccountBindingImpl extends DrawerListItemAccountBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // These ids map to slots 1 to 4 of the five-slot array that mapBindings fills; slot 0 holds
    // the root.
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.textMenu, 2);
    sViewsWithIds.put(R.id.shortDivider, 3);
    sViewsWithIds.put(R.id.longDivider, 4);
  }

  // dirty flag
  private long mDirtyFlags = -1L;

  public DrawerListItemAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DrawerListItemAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.view.View) bindings[4]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // Only the root's tag is cleared here, as the other four views come from the id table.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Any id returns true, yet nothing is stored, since no variable is handled.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flag is the entire bind; afterwards hasPendingBindings returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
