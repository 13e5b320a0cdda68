/*
 * Abstract binding for one Wi-Fi list row. It holds the row's three views and the bound
 * AccessPoint, and leaves setAccessPoint to SelectWifiListItemBindingImpl, which refreshes the
 * views from it.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.wificam.AccessPoint;

public abstract class SelectWifiListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView rssiIcon;

  @NonNull
  public final ImageView securityIcon;

  @NonNull
  public final TextView ssidText;

  @Bindable
  protected AccessPoint mAccessPoint;

  protected SelectWifiListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView rssiIcon, ImageView securityIcon, TextView ssidText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rssiIcon = rssiIcon;
    this.securityIcon = securityIcon;
    this.ssidText = ssidText;
  }

  /**
   * Null is allowed: the implementation then binds a null ssid and leaves the security icon
   * visible.
   */
  public abstract void setAccessPoint(@Nullable AccessPoint accessPoint);
}
