/*
 * Applies a drawable and a label string to the orientation button's views using a three-bit dirty
 * mask: 0x1 for the drawable, 0x2 for the text and 0x4 for a full rebind. Each setter stores its
 * value, sets its bit and requests a rebind. executeBindings later takes and clears the bits and
 * updates only the views whose bits are set. No observables are registered, so only the setters
 * and invalidateAll trigger updates.
 */
package telvelia.ezconnect.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

public class OrientationButtonBindingImpl extends OrientationButtonBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * The label view is kept only here because the base type does not expose it.
   */
  @NonNull
  private final TextView labelText;

  public OrientationButtonBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The three slots are 0 for the root layout, 1 for the image view and 2 for the label; no
    // views are located by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private OrientationButtonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 local fields because nothing observable is registered, which is also why
    // onFieldChange always returns false.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
    );
    // This -1 is replaced right away by the value 4 that invalidateAll assigns.
    this.mDirtyFlags = -1L;
    this.labelText = (TextView) bindings[2];
    this.labelText.setTag(null);
    this.imageView.setTag(null);
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 is in both masks 0x5 and 0x6, so the next pass sets both the drawable and the
      // label.
      this.mDirtyFlags = 4L;
    }
    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 49 selects the text and id 48 the drawable; any other id returns false.
    if (49 == variableId) {
      setText((String) variable);
    }
    else if (48 == variableId) {
      setDrawable((Drawable) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDrawable(@Nullable Drawable Drawable) {
    this.mDrawable = Drawable;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(48);
    super.requestRebind();
  }

  @Override
  public void setText(@Nullable String Text) {
    this.mText = Text;
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(49);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    android.graphics.drawable.Drawable drawable = this.mDrawable;
    java.lang.String text = this.mText;
    // tmp2 keeps only the text and invalidate bits; after just setText the flags are 0x2, so the
    // drawable is left alone and only the label is set.
    long tmp2 = dirtyFlags & 0x6L;
    if ((dirtyFlags & 0x5L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.imageView, drawable);
    }
    if ((tmp2 & 0x6L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, text);
    }
  }

  // dirty flag
  private long mDirtyFlags;
}
