/*
 * Abstract binding base that holds six view references for a layout with two clickable text views,
 * plus two bindable handlers, a MainActivity and a Navigation, whose setters a subclass must
 * supply.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.wificam.MainActivity;
import com.telvelia.app.wificam.Navigation;

public abstract class AddWifiCameraDoneBinding extends ViewDataBinding {
  @NonNull
  public final TextView cameraListButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected MainActivity activity;

  @Bindable
  protected Navigation navigation;

  /**
   * Each view argument is stored as given in a final field; _localFieldCount tells the base class
   * how many observable fields a subclass will register.
   */
  protected AddWifiCameraDoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cameraListButton, TextView doneButton, RelativeLayout container, ImageView icon,
      TextView messageView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraListButton = cameraListButton;
    this.doneButton = doneButton;
    this.container = container;
    this.icon = icon;
    this.messageView = messageView;
    this.titleView = titleView;
  }

  public abstract void setActivity(@Nullable MainActivity activity);

  public abstract void setNavigation(@Nullable Navigation navigation);
}
