/*
 * Declares the spinner row's binding: it exposes the row's one TextView and a bindable text value
 * whose setter a concrete subclass must supply.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The one text view of a spinner row.
 */
public abstract class SpinnerItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textView;

  @Bindable
  protected String text;

  protected SpinnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * Abstract, so the concrete binding decides how the stored text reaches textView.
   */
  public abstract void setText(@Nullable String text);
}
