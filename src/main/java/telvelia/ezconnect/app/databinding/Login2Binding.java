/*
 * Abstract binding for a login layout that exposes fourteen views as public final fields and two
 * bindable variables, a LoginModel and a LoginControl. The constructor sets the views once. Both
 * setters are abstract, so callers can set the variables through this type while a subclass
 * decides how the values reach the views.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.mvaas.app.LoginControl;
import telvelia.mvaas.app.LoginModel;

abstract public class Login2Binding extends ViewDataBinding {
  // variables
  @Bindable
  protected LoginModel mLoginModel;

  @Bindable
  protected LoginControl mLoginControl;

  // views
  @NonNull

  public final android.widget.LinearLayout accountLayout;
  @NonNull

  public final android.widget.ImageView backgroundImage;
  @NonNull

  public final android.widget.LinearLayout buttonLayout;
  @NonNull

  public final android.widget.ImageView closeButton;
  @NonNull

  public final android.widget.LinearLayout contentLayout;
  @NonNull

  public final android.widget.LinearLayout footerLayout;
  @NonNull

  public final android.widget.TextView forgotPasswordText;
  @NonNull

  public final android.widget.ImageView iconImage;
  @NonNull

  public final android.widget.RelativeLayout inputLayout;
  @NonNull

  public final android.widget.ImageView logoImage;
  @NonNull

  public final android.widget.TextView messageText;
  @NonNull

  public final android.widget.EditText passwordInput;
  @NonNull
  public final android.widget.TextView titleText;
  @NonNull
  public final android.widget.EditText usernameInput;

  /**
   * The parameter order differs from the field order: closeButton comes before buttonLayout, and
   * contentLayout comes after passwordInput. A subclass must follow this signature, not the field
   * list, or views of the same type land in the wrong fields.
   */
  protected Login2Binding(Object bindingComponent, View root, int localFieldCount
    , android.widget.LinearLayout accountLayout
    , android.widget.ImageView backgroundImage
    , android.widget.ImageView closeButton
    , android.widget.LinearLayout buttonLayout
    , android.widget.TextView forgotPasswordText
    , android.widget.ImageView iconImage
    , android.widget.RelativeLayout inputLayout
    , android.widget.TextView messageText
    , android.widget.EditText passwordInput
    , android.widget.LinearLayout contentLayout
    , android.widget.EditText usernameInput
    , android.widget.ImageView logoImage
    , android.widget.LinearLayout footerLayout
    , android.widget.TextView titleText
  ) {
    // localFieldCount goes straight to ViewDataBinding as the number of observable slots.
    super(bindingComponent, root, localFieldCount);
    this.accountLayout = accountLayout;
    this.backgroundImage = backgroundImage;
    this.closeButton = closeButton;
    this.buttonLayout = buttonLayout;
    this.forgotPasswordText = forgotPasswordText;
    this.iconImage = iconImage;
    this.inputLayout = inputLayout;
    this.messageText = messageText;
    this.passwordInput = passwordInput;
    this.contentLayout = contentLayout;
    this.usernameInput = usernameInput;
    this.logoImage = logoImage;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
  }
  public abstract void setLoginModel(@Nullable LoginModel loginModel);

  public abstract void setLoginControl(@Nullable LoginControl loginControl);
}
