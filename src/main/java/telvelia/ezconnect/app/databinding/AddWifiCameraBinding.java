/*
 * Gives typed access to five views of one page and holds two bound values, a navigation object and
 * an observable enabled flag. A concrete subclass supplies the views through the constructor and
 * implements both setters, which decide how the values reach the views; this class only keeps
 * them.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the add-Wi-Fi-camera page: the select and restore buttons, enabled by the bound flag, and the card with its icon and message.
 */
public abstract class AddWifiCameraBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView selectCameraButton;

  @NonNull
  public final android.widget.RelativeLayout container;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView restoreCameraButton;

  @NonNull
  public final android.widget.TextView message;

  /**
   * Protected so the subclass that implements setNavigation can store it and read it when binding;
   * nothing in this class assigns it.
   */
  @Bindable
  protected com.telvelia.app.wificam.Navigation navigation;

  /**
   * An ObservableBoolean rather than a plain boolean, so the flag's value can change after the
   * object has been set.
   */
  @Bindable
  protected androidx.databinding.ObservableBoolean enabled;

  protected AddWifiCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView selectCameraButton,
      android.widget.RelativeLayout container,
      android.widget.ImageView icon,
      android.widget.TextView restoreCameraButton,
      android.widget.TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectCameraButton = selectCameraButton;
    this.container = container;
    this.icon = icon;
    this.restoreCameraButton = restoreCameraButton;
    this.message = message;
  }

  public abstract void setNavigation(@Nullable com.telvelia.app.wificam.Navigation navigation);

  public abstract void setEnabled(@Nullable androidx.databinding.ObservableBoolean enabled);
}
