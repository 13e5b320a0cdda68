/*
 * Abstract binding for a page layout that exposes its fragment container view and holds an
 * observable visibility flag, which subclasses store and apply through setVisible.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class MainPageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Bindable, so a new reference can be announced with notifyPropertyChanged; it stays null until
   * setVisible runs.
   */
  @Bindable
  protected ObservableBoolean mVisible;

  protected MainPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  public abstract void setVisible(@Nullable ObservableBoolean Visible);
}
