/*
 * Declares the base binding type for an orientation button: it exposes the image view and root
 * layout as final fields and holds a bindable drawable and text, which a subclass must store and
 * apply through setDrawable and setText.
 */
package telvelia.ezconnect.app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class OrientationButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected Drawable mDrawable;

  @Bindable
  protected String mText;

  /**
   * _localFieldCount is the number of observable fields the subclass registers;
   * OrientationButtonBindingImpl passes 0.
   */
  protected OrientationButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.rootLayout = rootLayout;
  }

  public abstract void setDrawable(@Nullable Drawable drawable);

  public abstract void setText(@Nullable String text);
}
