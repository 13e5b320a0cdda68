/*
 * Declares the views of the Wi-Fi setup layout, including the password input and SSID view, plus a
 * bindable inProgress flag for a subclass. All eight view references are final and set once in the
 * constructor, so the binding cannot swap views later.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class SetupWifiBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final LinearLayout editorContainer;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView ssidView;

  @NonNull
  public final TextView titleView;

  /**
   * Protected so the subclass can store and read the flag; it is not set here.
   */
  @Bindable
  protected ObservableBoolean inProgress;

  /**
   * The subclass passes the views in a fixed order, and this order decides which field each view
   * goes to.
   */
  protected SetupWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonView, RelativeLayout containerLayout, LinearLayout editorContainer,
      ImageView iconView, TextView messageView, EditText passwordInput, TextView ssidView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonView = buttonView;
    this.containerLayout = containerLayout;
    this.editorContainer = editorContainer;
    this.iconView = iconView;
    this.messageView = messageView;
    this.passwordInput = passwordInput;
    this.ssidView = ssidView;
    this.titleView = titleView;
  }
}
