/*
 * Base data-binding class for an about layout. It holds final references to four views passed in
 * by a subclass constructor, and a bindable view-model field that subclasses fill through
 * setViewModel.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.AboutViewModel;

public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView subtitleView;

  @Bindable
  protected AboutViewModel viewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
   * register.
   */
  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView titleView, LinearLayout titleBar, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleView = titleView;
    this.titleBar = titleBar;
    this.subtitleView = subtitleView;
  }

  public abstract void setViewModel(@Nullable AboutViewModel viewModel);
}
