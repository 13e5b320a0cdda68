/*
 * Declares the abstract binding for a night-view settings screen. It holds the views and the two
 * included layouts as final public fields, plus a bindable CS_NightViewViewModel. A concrete
 * subclass implements setViewModel and performs the actual binding.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.mvaas.app.camerasettings.CS_NightViewViewModel;

public abstract class CsNightViewActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout statusLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView nightIcon;

  @NonNull
  public final ImageView dayIcon;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final MessageLayoutSimpleBinding messageLayout;

  /**
   * The view model being bound; it stays null until setViewModel is called on the subclass.
   */
  @Bindable
  protected CS_NightViewViewModel mViewModel;

  /**
   * Stores each view as passed, with no null checks. Note that messageLayout comes before
   * progressLayout in the argument order, so subclass calls must follow this order.
   */
  protected CsNightViewActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootContainer, RelativeLayout contentLayout, RelativeLayout statusLayout,
      RelativeLayout bottomLayout, View divider, View overlay, ImageView nightIcon,
      ImageView dayIcon, ImageView helpIcon, MessageLayoutSimpleBinding messageLayout,
      ProgressLayoutBinding progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
    this.contentLayout = contentLayout;
    this.statusLayout = statusLayout;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.overlay = overlay;
    this.nightIcon = nightIcon;
    this.dayIcon = dayIcon;
    this.helpIcon = helpIcon;
    this.messageLayout = messageLayout;
    this.progressLayout = progressLayout;
  }

  /**
   * Implementations store the view model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable CS_NightViewViewModel viewModel);
}
