/*
 * Gives typed access to the access point list and holds two bound values, a WifiController and an
 * observable flag; the abstract setters leave it to the subclass to decide how those values reach
 * the list.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the select-camera page: the list of camera access points.
 */
public abstract class SelectCameraBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ListView accessPointList;

  @Bindable
  protected com.telvelia.app.wificam.WifiController wifiController;

  /**
   * An ObservableBoolean, so its value can change after the object has been set.
   */
  @Bindable
  protected androidx.databinding.ObservableBoolean enabledState;

  protected SelectCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ListView accessPointList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessPointList = accessPointList;
  }

  public abstract void setWifiController(@Nullable com.telvelia.app.wificam.WifiController wifiController);

  public abstract void setEnabledState(@Nullable androidx.databinding.ObservableBoolean enabledState);
}
