/*
 * Abstract binding for the privacy policy settings screen. It holds eight views from the layout
 * and the bound SettingsPrivacyPolicyViewModel, and leaves setViewModel to a subclass. The
 * constructor stores each view in a final field, so the references stay fixed for the life of the
 * binding.
 */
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
  public final TextView bodyText;

  @NonNull
  public final TextView bodyText0;

  @NonNull
  public final RelativeLayout scrollView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final Button settingsPrivacyPolicyCancelButton;

  @Bindable
  protected SettingsPrivacyPolicyViewModel mViewModel;

  /**
   * The views arrive already looked up and are only stored; _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected SettingsPrivacyPolicyActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout actionBar, Button acceptButton, TextView bodyText,
      TextView bodyText0, RelativeLayout scrollView, LinearLayout buttonLayout,
      TextView footerText, Button settingsPrivacyPolicyCancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.acceptButton = acceptButton;
    this.bodyText = bodyText;
    this.bodyText0 = bodyText0;
    this.scrollView = scrollView;
    this.buttonLayout = buttonLayout;
    this.footerText = footerText;
    this.settingsPrivacyPolicyCancelButton = settingsPrivacyPolicyCancelButton;
  }

  public abstract void setViewModel(@Nullable SettingsPrivacyPolicyViewModel viewModel);
}
