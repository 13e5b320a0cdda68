/*
 * Connects the nickname screen layout to its two included bindings, a progress layout and a
 * message layout, and binds no data of its own. Invalidation, pending-binding checks, the
 * lifecycle owner and execution are each forwarded to both includes. A whole-object change of
 * either include sets a dirty bit here.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import telvelia.ezconnect.app.R;

public class NicknameActivityBindingImpl extends NicknameActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // Both includes sit under the root at index 0 and fill slots 1 and 2, with their layout
    // resources given in the same order.
    sIncludes.setIncludes(0, new String[] {"progress_layout_simple", "message_layout_simple"}, new int[] {1, 2}, new int[] {R.layout.progress_layout_simple, R.layout.message_layout_simple});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.action_bar, 3);
    sViewsWithIds.put(R.id.nickname_edit, 4);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public NicknameActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private NicknameActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 reserves observable slots 0 and 1, which onFieldChange maps to the
    // message and progress includes.
    super(bindingComponent, root, 2
        , (android.widget.RelativeLayout) bindings[3]
        , (MessageLayoutSimpleBinding) bindings[2]
        , (android.widget.EditText) bindings[4]
        , (ProgressLayoutSimpleBinding) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers each include as contained in this binding, so that rebinds requested by the
    // includes go through this binding.
    setContainedBinding(this.messageLayout);
    setContainedBinding(this.progressLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 marks a full rebind, and the includes are invalidated too so their own views
        // refresh.
        mDirtyFlags = 0x4L;
    }
    progressLayout.invalidateAll();
    messageLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either include counts as pending here; it is checked after this binding's
    // own flags.
    if (progressLayout.hasPendingBindings()) {
      return true;
    }
    if (messageLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Every variable id is reported as set, though nothing is stored.
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    progressLayout.setLifecycleOwner(lifecycleOwner);
    messageLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMessageLayout((MessageLayoutSimpleBinding) object, fieldId);
      case 1 :
        return onChangeProgressLayout((ProgressLayoutSimpleBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMessageLayout(MessageLayoutSimpleBinding MessageLayout, int fieldId) {
    // fieldId 0 means the whole include changed. Returning true makes the base class schedule a
    // rebind; other ids return false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeProgressLayout(ProgressLayoutSimpleBinding ProgressLayout, int fieldId) {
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
    synchronized(this) {
      // The flags are only cleared, because no values of this layout depend on them; the work is
      // running each include's pending bindings.
      mDirtyFlags = 0;
    }
    executeBindingsOn(progressLayout);
    executeBindingsOn(messageLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
