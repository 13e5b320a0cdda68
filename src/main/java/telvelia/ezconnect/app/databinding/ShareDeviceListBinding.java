/*
 * Declares the views of the device share list screen: header, footer, status text, list and action
 * text. It also holds a bindable controller field that a subclass sets through setListController.
 * The view references are final and set once in the constructor in parameter order.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.mvaas.app.ShareDeviceListController;

public abstract class ShareDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final TextView actionText;

  /**
   * The controller the layout binds to; the subclass stores it and decides how it affects the
   * views.
   */
  @Bindable
  protected ShareDeviceListController listController;

  protected ShareDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout listContainer, TextView titleView, TextView subtitleView,
      LinearLayout headerLayout, LinearLayout footerLayout, TextView statusText, ListView deviceList,
      TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.statusText = statusText;
    this.deviceList = deviceList;
    this.actionText = actionText;
  }

  /**
   * Implementations store the controller and may schedule a rebind; null is permitted by the
   * annotation.
   */
  public abstract void setListController(@Nullable ShareDeviceListController listController);
}
