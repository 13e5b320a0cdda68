/*
 * Gives typed access to the focus adjustment page's views and nested row bindings, and holds its
 * FocusAdjustmentViewModel. Every view reference is final and set once by the constructor from
 * values a subclass supplies. The view model lives in mViewModel: getViewModel reads it here,
 * while storing it and pushing its values to the views is left to the subclass through the
 * abstract setViewModel.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the focus adjustment page: the auto/manual mode toggle, the slider and switch rows of both panels and the apply button.
 */
public abstract class FragmentFocusAdjustmentBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton auto;

  @NonNull
  public final com.telvelia.common.ButtonSolidLargePrimary solidButton;

  @NonNull
  public final android.widget.LinearLayout rightPanel;

  /**
   * Typed as a binding rather than a view, so the slider's inner views are reached through this
   * object; leftSlider has the same type and is reached the same way.
   */
  @NonNull
  public final SurfaceListSettingsSliderBinding rightSlider;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  /**
   * topItem and bottomItem share one binding type, so the two rows expose the same fields and
   * differ only in which instance is used.
   */
  @NonNull
  public final SurfaceListSettingsText2IconBinding topItem;

  @NonNull
  public final SurfaceListSettingsText2IconBinding bottomItem;

  @NonNull
  public final com.google.android.material.button.MaterialButton manual;

  @NonNull
  public final android.widget.LinearLayout leftPanel;

  @NonNull
  public final com.google.android.material.button.MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout navBar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rightLayout;

  @NonNull
  public final SurfaceListSettingsSliderBinding leftSlider;

  /**
   * The only bound value here; it stays null until the subclass stores one, since nothing in this
   * class assigns it.
   */
  @Bindable
  protected telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel mViewModel;

  protected FragmentFocusAdjustmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton auto,
      com.telvelia.common.ButtonSolidLargePrimary solidButton,
      android.widget.LinearLayout rightPanel,
      SurfaceListSettingsSliderBinding rightSlider,
      androidx.constraintlayout.widget.ConstraintLayout contentLayout,
      SurfaceListSettingsText2IconBinding topItem,
      SurfaceListSettingsText2IconBinding bottomItem,
      com.google.android.material.button.MaterialButton manual,
      android.widget.LinearLayout leftPanel,
      com.google.android.material.button.MaterialButtonToggleGroup toggleGroup,
      androidx.constraintlayout.widget.ConstraintLayout navBar,
      androidx.constraintlayout.widget.ConstraintLayout rightLayout,
      SurfaceListSettingsSliderBinding leftSlider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.auto = auto;
    this.solidButton = solidButton;
    this.rightPanel = rightPanel;
    this.rightSlider = rightSlider;
    this.contentLayout = contentLayout;
    this.topItem = topItem;
    this.bottomItem = bottomItem;
    this.manual = manual;
    this.leftPanel = leftPanel;
    this.toggleGroup = toggleGroup;
    this.navBar = navBar;
    this.rightLayout = rightLayout;
    this.leftSlider = leftSlider;
  }

  /**
   * Returns whatever the subclass last stored, or null before any view model has been set.
   */
  @Nullable
  public telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable telvelia.ivewer.app.focusadjustment.FocusAdjustmentViewModel viewModel);
}
