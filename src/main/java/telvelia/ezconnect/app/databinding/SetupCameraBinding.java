/*
 * Declares the views of the camera setup layout and a bindable inProgress flag. A subclass passes
 * in the views, which are assigned once, and provides the setter and the update logic.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class SetupCameraBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final LinearLayout editorContainer;

  @NonNull
  public final EditText ssidInput;

  @NonNull
  public final TextView messageView;

  /**
   * Read by the subclass when binding; a null value is treated there as not in progress.
   */
  @Bindable
  protected ObservableBoolean inProgress;

  protected SetupCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, RelativeLayout containerLayout, LinearLayout editorContainer,
      EditText ssidInput, TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.containerLayout = containerLayout;
    this.editorContainer = editorContainer;
    this.ssidInput = ssidInput;
    this.messageView = messageView;
  }

  /**
   * The implementation must register for changes as well as store the value.
   */
  public abstract void setInProgress(@Nullable ObservableBoolean inProgress);
}
