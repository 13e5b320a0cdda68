/*
 * Finds the message layout's views once and hands them to the base class; with no variables or
 * observables, its binding pass only clears the dirty flags and changes no view.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

public class MessageLayoutBindingImpl extends MessageLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Every child has an id but no expression, so each gets a fixed slot from 1 to 5; slot 0 is
    // the root layout, making six slots for mapBindings.
    sViewsWithIds.put(R.id.messageImage, 1);
    sViewsWithIds.put(R.id.messageTitle, 2);
    sViewsWithIds.put(R.id.messageContext, 3);
    sViewsWithIds.put(R.id.messageButton1, 4);
    sViewsWithIds.put(R.id.messageButton2, 5);
  }

  private long mDirtyFlags = -1L;

  public MessageLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MessageLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields, so nothing is ever registered and onFieldChange never reports a change.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[4]
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
    );
    this.messageLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
