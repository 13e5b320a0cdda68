/*
 * Base data-binding class for an account-info screen. It keeps final references to a root
 * RelativeLayout, a logo ImageView and two nested bindings for the message and progress layouts,
 * all passed in by a subclass constructor, plus a bindable view-model field that subclasses fill
 * through setViewModel.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.mvaas.app.account.AccountInfoViewModel;

public abstract class AccountInfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView logoView;

  /**
   * Nested layouts are held as their own binding objects, so their views are reached through these
   * two fields.
   */
  @NonNull
  public final MessageLayoutSimpleBinding messageLayout;

  @NonNull
  public final ProgressLayoutSimpleBinding progressLayout;

  @Bindable
  protected AccountInfoViewModel mViewModel;

  protected AccountInfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView logoView, MessageLayoutSimpleBinding messageLayout,
      ProgressLayoutSimpleBinding progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.logoView = logoView;
    this.messageLayout = messageLayout;
    this.progressLayout = progressLayout;
  }

  public abstract void setViewModel(@Nullable AccountInfoViewModel viewModel);
}
