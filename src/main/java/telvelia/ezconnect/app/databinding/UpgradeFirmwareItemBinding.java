/*
 * Declares the firmware row's binding, which exposes the row layout and its device name and model
 * TextViews as final public fields for adapter code.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of one firmware row: the device name and its model.
 */
public abstract class UpgradeFirmwareItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout rootLayout;

  @NonNull
  public final android.widget.TextView nvrName;

  @NonNull
  public final android.widget.TextView modelName;

  /**
   * The concrete binding passes the views it maps from the row layout; they are stored once and
   * never replaced.
   */
  protected UpgradeFirmwareItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout rootLayout,
      android.widget.TextView nvrName,
      android.widget.TextView modelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.nvrName = nvrName;
    this.modelName = modelName;
  }
}
