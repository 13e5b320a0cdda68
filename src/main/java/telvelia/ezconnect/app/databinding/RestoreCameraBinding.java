/*
 * Gives typed access to four views of the restore-camera page and holds one bound value, a
 * Navigation object. The views are set once by the constructor, and the abstract setNavigation
 * leaves it to the subclass to store that object and connect it to the views.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the restore-camera page: the card with its animated icon, the message and the action text.
 */
public abstract class RestoreCameraBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView actionText;

  @NonNull
  public final android.widget.RelativeLayout containerLayout;

  @NonNull
  public final android.widget.ImageView iconView;

  @NonNull
  public final android.widget.TextView messageText;

  /**
   * Protected so the subclass can store it and read it when binding; this class never assigns it.
   */
  @Bindable
  protected com.telvelia.app.wificam.Navigation navigation;

  protected RestoreCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView actionText,
      android.widget.RelativeLayout containerLayout,
      android.widget.ImageView iconView,
      android.widget.TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.containerLayout = containerLayout;
    this.iconView = iconView;
    this.messageText = messageText;
  }

  public abstract void setNavigation(@Nullable com.telvelia.app.wificam.Navigation navigation);
}
