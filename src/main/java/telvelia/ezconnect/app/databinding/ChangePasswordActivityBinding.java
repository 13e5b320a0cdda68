/*
 * Declares a change-password screen binding that exposes its input fields, logo, form, submit
 * button and two included layout bindings as public final fields, plus a bindable view model that
 * a concrete subclass must set.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.mvaas.app.account.ChangePasswordViewModel;

public abstract class ChangePasswordActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final EditText oldPasswordInput;

  @NonNull
  public final EditText newPasswordInput;

  @NonNull
  public final MessageLayoutSimpleBinding messageLayout;

  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final ProgressLayoutSimpleBinding progressLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final TextView submitButton;

  /**
   * Read by the concrete subclass when it evaluates binding expressions; setViewModel is the only
   * declared way to change it.
   */
  @Bindable
  protected ChangePasswordViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass uses; each view is stored once
   * and never reassigned.
   */
  protected ChangePasswordActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, EditText oldPasswordInput, EditText newPasswordInput,
      MessageLayoutSimpleBinding messageLayout, EditText confirmPasswordInput,
      ProgressLayoutSimpleBinding progressLayout, ImageView logoImage, LinearLayout formLayout,
      TextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.oldPasswordInput = oldPasswordInput;
    this.newPasswordInput = newPasswordInput;
    this.messageLayout = messageLayout;
    this.confirmPasswordInput = confirmPasswordInput;
    this.progressLayout = progressLayout;
    this.logoImage = logoImage;
    this.formLayout = formLayout;
    this.submitButton = submitButton;
  }

  /**
   * A subclass stores the model here and marks its bindings dirty so the next rebind reads it.
   */
  public abstract void setViewModel(@Nullable ChangePasswordViewModel viewModel);
}
