/*
 * Abstract binding for a navigation bar that exposes a back button, logo image, divider and title
 * text, and holds three bindable values: whether to show the back button, a title and a subtitle.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class NavBar05Binding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  /**
   * A Boolean wrapper, so the value can be null as well as true or false.
   */
  @Bindable
  protected Boolean showBackButton;

  @Bindable
  protected String title;

  @Bindable
  protected String subtitle;

  protected NavBar05Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, ImageView logoImage, View divider, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.logoImage = logoImage;
    this.divider = divider;
    this.titleText = titleText;
  }
}
