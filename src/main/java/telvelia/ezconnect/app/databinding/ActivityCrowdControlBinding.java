/*
 * Declares the crowd control screen's views as public final fields, set once by the constructor,
 * and the bindable view model that a subclass's setViewModel stores and binds. The loading and
 * error panels are included layouts, so they appear as their own binding objects, whose roots the
 * subclass shows or hides.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the crowd control screen: the segment that picks which count shows, the count, the
 * status, the capacity, and the included loading and error panels.
 */
public abstract class ActivityCrowdControlBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup segmentedGroup;
  @NonNull
  public final TextView countLabel;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView capacityText;
  @NonNull
  public final CrowdControlLoadingBinding loadingLayout;
  @NonNull
  public final CrowdControlErrorBinding errorLayout;

  @Bindable
  protected telvelia.mvaas.app.CrowdControlViewModel viewModel;

  /**
   * _localFieldCount is the number of observable slots the base class keeps for registrations made
   * during binding.
   */
  protected ActivityCrowdControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup segmentedGroup, TextView countLabel, TextView statusText, TextView capacityText,
      CrowdControlLoadingBinding loadingLayout, CrowdControlErrorBinding errorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.segmentedGroup = segmentedGroup;
    this.countLabel = countLabel;
    this.statusText = statusText;
    this.capacityText = capacityText;
    this.loadingLayout = loadingLayout;
    this.errorLayout = errorLayout;
  }

  /**
   * Implemented by the generated subclass, which stores the model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable telvelia.mvaas.app.CrowdControlViewModel viewModel);
}
