package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the crowd control screen: the segment that picks which count shows.
 */
public abstract class ActivityCrowdControlBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RadioGroup segmentedGroup;

  @Bindable
  protected telvelia.mvaas.app.CrowdControlViewModel viewModel;

  protected ActivityCrowdControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RadioGroup segmentedGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.segmentedGroup = segmentedGroup;
  }

  public abstract void setViewModel(@Nullable telvelia.mvaas.app.CrowdControlViewModel viewModel);
}
