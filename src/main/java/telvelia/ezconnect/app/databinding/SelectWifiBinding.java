/*
 * Gives typed access to the header text and the access point list, and holds two bound values, a
 * CameraController and an observable flag. The views are fixed by the constructor, and the
 * abstract setters leave it to the subclass to decide how the values reach the views.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the select-Wi-Fi page: the header and the list of access points the camera sees.
 */
public abstract class SelectWifiBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ListView apList;

  @NonNull
  public final android.widget.TextView headerText;

  @Bindable
  protected com.telvelia.app.wificam.CameraController cameraController;

  @Bindable
  protected androidx.databinding.ObservableBoolean wifiEnabled;

  /**
   * Subclasses pass the list first, then the header.
   */
  protected SelectWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ListView apList,
      android.widget.TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apList = apList;
    this.headerText = headerText;
  }

  public abstract void setCameraController(@Nullable com.telvelia.app.wificam.CameraController cameraController);

  public abstract void setWifiEnabled(@Nullable androidx.databinding.ObservableBoolean wifiEnabled);
}
