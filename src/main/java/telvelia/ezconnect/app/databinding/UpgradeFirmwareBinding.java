/*
 * Declares the views of a firmware upgrade screen and one bindable view model. A concrete subclass
 * implements setViewModel and applies the model to the views.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareViewModel;

public abstract class UpgradeFirmwareBinding extends ViewDataBinding {

    /**
     * Protected so the subclass can read it when rebinding; code outside sets it through
     * setViewModel.
     */
    @Bindable
    protected UpgradeFirmwareViewModel viewModel;

    /**
     * The views are exposed so callers can use them directly, and each one is fixed at
     * construction.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout loadingLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView messageView;

  /**
   * Parameters must arrive in this order, because each is assigned to the field of the same name;
   * the subclass supplies them from its mapped views.
   */
  protected UpgradeFirmwareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, Button retryButton, ImageView iconView, RelativeLayout loadingLayout,
      ProgressBar progressBar, RelativeLayout contentLayout, RecyclerView recyclerView,
      Button actionButton, TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.retryButton = retryButton;
    this.iconView = iconView;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.actionButton = actionButton;
    this.messageView = messageView;
  }

    /**
     * Implemented by the concrete subclass, which decides how the model reaches the views.
     */
    public abstract void setViewModel(@Nullable UpgradeFirmwareViewModel viewModel);

}
