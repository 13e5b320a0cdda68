/*
 * Declares the notification settings screen's views and the view model they are bound to, and
 * leaves the binding logic to a generated subclass. The ten views are final fields assigned once
 * in the constructor. mViewModel is the only mutable state and changes through setViewModel, which
 * the subclass implements to store the model and schedule a rebind.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.NotificationSettingsViewModel;

public abstract class NotificationSettingsActivityBinding extends ViewDataBinding {

  @Bindable
  protected NotificationSettingsViewModel mViewModel;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final RelativeLayout muteLayout;

  @NonNull
  public final TextView muteText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nvrNameText;

  @NonNull
  public final RelativeLayout optionLayout;

  @NonNull
  public final Switch switchBut;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Button videoHistoryBack;

  protected NotificationSettingsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout actionBar, ImageView arrowView,
      RelativeLayout muteLayout, TextView muteText, TextView nameText, TextView nvrNameText,
      RelativeLayout optionLayout, Switch switchBut, TextView textView, Button videoHistoryBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.arrowView = arrowView;
    this.muteLayout = muteLayout;
    this.muteText = muteText;
    this.nameText = nameText;
    this.nvrNameText = nvrNameText;
    this.optionLayout = optionLayout;
    this.switchBut = switchBut;
    this.textView = textView;
    this.videoHistoryBack = videoHistoryBack;
  }

  public abstract void setViewModel(@Nullable NotificationSettingsViewModel viewModel);
}
