/*
 * Gives typed access to three views of the protection settings layout, held in final fields that
 * the constructor sets once; it declares no bound variables and no setters.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the protection settings page: its title bar.
 */
public abstract class ProtectionSettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.RelativeLayout titleBar;

  @NonNull
  public final android.widget.TextView title;

  /**
   * A subclass must pass the views in this order: the root layout, the title bar, then the title.
   */
  protected ProtectionSettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout rootLayout,
      android.widget.RelativeLayout titleBar,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.title = title;
  }
}
