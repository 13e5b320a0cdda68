/*
 * Holds typed references to the views of a general-settings layout, plus the GeneralSettings value
 * bound to them. The constructor receives each view and stores it in a public final field of the
 * same name, passing the binding component and observed-slot count on to ViewDataBinding. Since
 * the class is abstract, a concrete subclass must implement setSettings and is where mSettings
 * reaches the views.
 */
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
 * Code using this type sees only the view fields and setSettings; the binding logic lives in a
 * concrete subclass.
 */
public abstract class GeneralSettingsBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView txtCurrentCameraStatus;

  @NonNull
  public final EditText txtHttpsPort;

  @NonNull
  public final CenteredContentButton btnFirst;

  @NonNull
  public final CenteredContentButton btnSecond;

  @NonNull
  public final TextView txtConfirmDeleteMessage;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final TextView txtCurrentSensitivityValue;

  @NonNull
  public final TextView lblAutoExposureCompensation;

  @NonNull
  public final EditText portInput;

  @NonNull
  public final EditText serverAddressInput;

  @NonNull
  public final EditText userInput;

  @NonNull
  public final Switch switchAutoExposureCompensation;

  @NonNull
  public final TextView txtCurrentAutoExposureCompensationValue;

  @NonNull
  public final TextView lblCameraSettings;

  @NonNull
  public final EditText userPasswordInput;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView lblEnableAssert;

  @Bindable
  protected GeneralSettings mSettings;

  protected GeneralSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView iconImage, TextView txtCurrentCameraStatus, EditText txtHttpsPort,
      CenteredContentButton btnFirst, CenteredContentButton btnSecond, TextView txtConfirmDeleteMessage,
      ImageView statusIcon, RelativeLayout panelLayout, TextView txtCurrentSensitivityValue, TextView lblAutoExposureCompensation,
      EditText portInput, EditText serverAddressInput, EditText userInput, Switch switchAutoExposureCompensation,
      TextView txtCurrentAutoExposureCompensationValue, TextView lblCameraSettings, EditText userPasswordInput, ImageView arrowIcon,
      RelativeLayout bottomLayout, TextView lblEnableAssert) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.txtCurrentCameraStatus = txtCurrentCameraStatus;
    this.txtHttpsPort = txtHttpsPort;
    this.btnFirst = btnFirst;
    this.btnSecond = btnSecond;
    this.txtConfirmDeleteMessage = txtConfirmDeleteMessage;
    this.statusIcon = statusIcon;
    this.panelLayout = panelLayout;
    this.txtCurrentSensitivityValue = txtCurrentSensitivityValue;
    this.lblAutoExposureCompensation = lblAutoExposureCompensation;
    this.portInput = portInput;
    this.serverAddressInput = serverAddressInput;
    this.userInput = userInput;
    this.switchAutoExposureCompensation = switchAutoExposureCompensation;
    this.txtCurrentAutoExposureCompensationValue = txtCurrentAutoExposureCompensationValue;
    this.lblCameraSettings = lblCameraSettings;
    this.userPasswordInput = userPasswordInput;
    this.arrowIcon = arrowIcon;
    this.bottomLayout = bottomLayout;
    this.lblEnableAssert = lblEnableAssert;
  }

  /**
   * The annotation allows a null GeneralSettings. What null does to the views is decided by the
   * implementing class.
   */
  public abstract void setSettings(@Nullable GeneralSettings settings);
}
