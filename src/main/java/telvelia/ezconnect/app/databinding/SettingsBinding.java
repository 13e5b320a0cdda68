/*
 * Abstract binding for the settings screen. It exposes fourteen views from the layout and the
 * bound SettingsViewModel, and leaves setViewModel to SettingsBindingImpl. Subclasses look the
 * views up and pass them in through the constructor. The fields are final, so the view references
 * never change after construction.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.SettingsViewModel;

public abstract class SettingsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageView notificationsArrow;

  @NonNull
  public final RelativeLayout notificationsLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView privacyArrow;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final ImageView protectionArrow;

  @NonNull
  public final RelativeLayout protectionLayout;

  /**
   * Its visibility and its checked-change handling are set by SettingsBindingImpl from the view
   * model.
   */
  @NonNull
  public final Switch snapshotSwitch;

  @NonNull
  public final LinearLayout snapshotSwitchLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView upgradeFirmwareButton;

  @NonNull
  public final RelativeLayout upgradeFirmwareLayout;

  @NonNull
  public final TextView upgradeFirmwareText;

  /**
   * Read by SettingsBindingImpl during executeBindings; replace it only through setViewModel, so
   * that the rebind is flagged.
   */
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; SettingsBindingImpl
   * passes 6, one for each observable view-model field it watches.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout actionBar, ImageView notificationsArrow, RelativeLayout notificationsLayout,
      TextView subtitleText, ImageView privacyArrow, RelativeLayout privacyLayout,
      ImageView protectionArrow, RelativeLayout protectionLayout, Switch snapshotSwitch,
      LinearLayout snapshotSwitchLayout, TextView titleText, ImageView upgradeFirmwareButton,
      RelativeLayout upgradeFirmwareLayout, TextView upgradeFirmwareText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.notificationsArrow = notificationsArrow;
    this.notificationsLayout = notificationsLayout;
    this.subtitleText = subtitleText;
    this.privacyArrow = privacyArrow;
    this.privacyLayout = privacyLayout;
    this.protectionArrow = protectionArrow;
    this.protectionLayout = protectionLayout;
    this.snapshotSwitch = snapshotSwitch;
    this.snapshotSwitchLayout = snapshotSwitchLayout;
    this.titleText = titleText;
    this.upgradeFirmwareButton = upgradeFirmwareButton;
    this.upgradeFirmwareLayout = upgradeFirmwareLayout;
    this.upgradeFirmwareText = upgradeFirmwareText;
  }

  /**
   * Null is accepted; SettingsBindingImpl then clears the four click listeners and leaves the
   * bound views visible.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);
}
