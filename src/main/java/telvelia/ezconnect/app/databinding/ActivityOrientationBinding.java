/*
 * Declares the orientation screen's views as public final fields set once by the constructor,
 * together with a bindable view model that a generated subclass's setViewModel stores and binds.
 * Layouts included in the screen appear as binding objects rather than plain views, so their inner
 * views are reached through those objects. The fields are marked @NonNull and hold whatever the
 * constructor receives.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the orientation screen: the title that saves, the four orientation buttons, the loading and success marks and the failed-to-apply bar.
 */
public abstract class ActivityOrientationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView orientationTitleView;

  /**
   * An included failed-to-apply layout, held as its own binding.
   */
  @NonNull
  public final LayoutFailedToApplyBinding orientationSuccessOrFailedView;

  /**
   * The flip, right, mirror and left buttons are four inclusions of the same
   * OrientationButtonBinding layout, so each exposes the same inner views.
   */
  @NonNull
  public final OrientationButtonBinding orientationFlipButton;

  @NonNull
  public final OrientationButtonBinding orientationRightButton;

  @NonNull
  public final OrientationButtonBinding orientationMirrorButton;

  @NonNull
  public final android.widget.TextView orientation;

  /**
   * The navigation bar is a ConstraintLayout; the title view is handed in separately from it.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout orientationNavigationBar;

  @NonNull
  public final android.widget.TextView preview;

  /**
   * previewSnapshot, orientationLoadingView and orientationSuccessView are all ImageViews, so each
   * one's image is set on the view itself.
   */
  @NonNull
  public final android.widget.ImageView previewSnapshot;

  @NonNull
  public final android.widget.ImageView orientationLoadingView;

  @NonNull
  public final OrientationButtonBinding orientationLeftButton;

  @NonNull
  public final android.widget.ImageView orientationSuccessView;

  @Bindable
  protected telvelia.ivewer.app.orientation.OrientationViewModel mViewModel;

  /**
   * The constructor only stores the views it is handed. _localFieldCount goes to the base class as
   * the number of observable slots.
   */
  protected ActivityOrientationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView orientationTitleView,
      LayoutFailedToApplyBinding orientationSuccessOrFailedView,
      OrientationButtonBinding orientationFlipButton,
      OrientationButtonBinding orientationRightButton,
      OrientationButtonBinding orientationMirrorButton,
      android.widget.TextView orientation,
      androidx.constraintlayout.widget.ConstraintLayout orientationNavigationBar,
      android.widget.TextView preview,
      android.widget.ImageView previewSnapshot,
      android.widget.ImageView orientationLoadingView,
      OrientationButtonBinding orientationLeftButton,
      android.widget.ImageView orientationSuccessView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orientationTitleView = orientationTitleView;
    this.orientationSuccessOrFailedView = orientationSuccessOrFailedView;
    this.orientationFlipButton = orientationFlipButton;
    this.orientationRightButton = orientationRightButton;
    this.orientationMirrorButton = orientationMirrorButton;
    this.orientation = orientation;
    this.orientationNavigationBar = orientationNavigationBar;
    this.preview = preview;
    this.previewSnapshot = previewSnapshot;
    this.orientationLoadingView = orientationLoadingView;
    this.orientationLeftButton = orientationLeftButton;
    this.orientationSuccessView = orientationSuccessView;
  }

  /**
   * Implemented by the generated subclass, which stores the model in mViewModel and schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable telvelia.ivewer.app.orientation.OrientationViewModel viewModel);
}
