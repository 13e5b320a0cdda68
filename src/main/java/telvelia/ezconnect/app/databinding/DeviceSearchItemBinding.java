/*
 * Declares the view fields and the two bindable variables of a device search list row, an item
 * model and an item view model. The generated subclass fills the fields and implements both
 * setters.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.ivewer.app.devicelist.DeviceSearchItemModel;
import telvelia.ivewer.app.devicelist.DeviceSearchItemViewModel;

public abstract class DeviceSearchItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final ImageView deviceIcon;
  @NonNull
  public final ImageView actionButton;
  @Bindable
  protected DeviceSearchItemModel model;
  @Bindable
  protected DeviceSearchItemViewModel viewModel;

  /**
   * The parameters come in a different order from the field declarations, so the subclass must
   * pass title, device icon, action button, then subtitle.
   */
  protected DeviceSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView deviceIcon, ImageView actionButton, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.deviceIcon = deviceIcon;
    this.actionButton = actionButton;
  }

  public abstract void setModel(@Nullable DeviceSearchItemModel model);

  public abstract void setViewModel(@Nullable DeviceSearchItemViewModel viewModel);
}
