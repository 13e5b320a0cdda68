package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.SettingsPrivacyPolicyViewModel;

public abstract class SettingsPrivacyPolicyActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final Button declineButton;

  @Bindable
  protected SettingsPrivacyPolicyViewModel mViewModel;

  /**
   * The view arguments have to arrive in the same order the subclass reads them from its bindings
   * array; this constructor only stores them.
   */
  protected SettingsPrivacyPolicyActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout actionBar, Button acceptButton, TextView titleText,
      TextView bodyText, RelativeLayout contentLayout, LinearLayout buttonLayout,
      TextView footerText, Button declineButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.acceptButton = acceptButton;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.contentLayout = contentLayout;
    this.buttonLayout = buttonLayout;
    this.footerText = footerText;
    this.declineButton = declineButton;
  }

  /**
   * Marked nullable, so implementations must accept a null model when the binding is cleared.
   */
  public abstract void setViewModel(@Nullable SettingsPrivacyPolicyViewModel viewModel);
}
