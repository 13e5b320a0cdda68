/*
 * Drives the page's content layout from one ObservableBoolean. setVisible registers it and sets
 * bit 0x1, a change of its value sets the same bit, and executeBindings then shows the content
 * layout when the flag is true and hides it with GONE otherwise. The root and content layouts come
 * from the mapped view array, and the fragment container goes to the base class.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

public class MainPageBindingImpl extends MainPageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The fragment container has an id but no expression, so it gets fixed slot 2 of the
    // three-slot array; slots 0 and 1 hold the root and content layouts.
    sViewsWithIds.put(R.id.fragment_container, 2);
  }

  // views
  @NonNull
  private final RelativeLayout contentLayout;

  @NonNull
  private final RelativeLayout rootLayout;

  // dirty bits: 0x1 visible, 0x2 invalidate all
  private long mDirtyFlags = -1L;

  public MainPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private MainPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[2]
    );
    this.contentLayout = (android.widget.RelativeLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    if (51 == variableId) {
      setVisible((androidx.databinding.ObservableBoolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVisible(@Nullable ObservableBoolean Visible) {
    updateRegistration(0, Visible);
    this.mVisible = Visible;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(51);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeVisible((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onChangeVisible(ObservableBoolean Visible, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableBoolean visible = mVisible;
    int contentLayoutVisibility = 0;
    boolean visibleGet = false;

    if ((dirtyFlags & 0x3L) != 0) {

      if (visible != null) {
        // read Visible.get()
        visibleGet = visible.get();
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (visibleGet) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      // read Visible.get() ? View.VISIBLE : View.GONE
      contentLayoutVisibility = visibleGet
          ? android.view.View.VISIBLE
          : android.view.View.GONE;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.contentLayout.setVisibility(contentLayoutVisibility);
    }
  }
}
