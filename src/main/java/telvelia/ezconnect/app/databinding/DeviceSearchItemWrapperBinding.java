/*
 * Holds the four views of a device search row wrapper: the delete and refresh buttons, a swipe
 * layout and an item frame. The subclass supplies them, and no variables are bound.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DeviceSearchItemWrapperBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteButton;
  @NonNull
  public final ImageView refreshButton;
  @NonNull
  public final LinearLayout swipeLayout;
  @NonNull
  public final FrameLayout treeViewItemFrame;

  /**
   * The constructor only stores the views the subclass hands in and adds no state of its own.
   */
  protected DeviceSearchItemWrapperBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView deleteButton, ImageView refreshButton,
      LinearLayout swipeLayout, FrameLayout treeViewItemFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteButton = deleteButton;
    this.refreshButton = refreshButton;
    this.swipeLayout = swipeLayout;
    this.treeViewItemFrame = treeViewItemFrame;
  }
}
