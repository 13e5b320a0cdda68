package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.view.CenteredContentButton;

import telvelia.ivewer.app.GeneralSettings;

/**
 * Base binding for the general settings layout. It holds the views as final fields, and the
 * concrete class decides how a GeneralSettings value is shown.
 */
public abstract class GeneralSettingsBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final CenteredContentButton firstButton;

  @NonNull
  public final CenteredContentButton secondButton;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final EditText portInput;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText userInput;

  @NonNull
  public final Switch enableSwitch;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Bindable, so that change notifications can name this property; subclasses assign it in
   * setSettings().
   */
  @Bindable
  protected GeneralSettings mSettings;

  /**
   * _localFieldCount is the number of observable slots the subclass will register. The view
   * arguments must arrive in this exact order, because each one is assigned to the field at the
   * same position.
   */
  protected GeneralSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView iconImage, TextView titleText, EditText nameInput,
      CenteredContentButton firstButton, CenteredContentButton secondButton, TextView labelText,
      ImageView statusIcon, RelativeLayout panelLayout, TextView subtitleText, TextView hintText,
      EditText portInput, EditText addressInput, EditText userInput, Switch enableSwitch,
      TextView valueText, TextView detailText, EditText passwordInput, ImageView arrowIcon,
      RelativeLayout bottomLayout, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.nameInput = nameInput;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.labelText = labelText;
    this.statusIcon = statusIcon;
    this.panelLayout = panelLayout;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.portInput = portInput;
    this.addressInput = addressInput;
    this.userInput = userInput;
    this.enableSwitch = enableSwitch;
    this.valueText = valueText;
    this.detailText = detailText;
    this.passwordInput = passwordInput;
    this.arrowIcon = arrowIcon;
    this.bottomLayout = bottomLayout;
    this.footerText = footerText;
  }

  /**
   * Accepts null; subclasses are expected to store the value and request a rebind.
   */
  public abstract void setSettings(@Nullable GeneralSettings settings);
}
