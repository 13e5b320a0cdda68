/*
 * Abstract binding for a smaller message layout with an image, context text and one text view used
 * as a button, all exposed as public fields; it declares no bound variables.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MessageLayoutSimpleBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageButton1;

  @NonNull
  public final TextView messageContext;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final RelativeLayout messageLayout;

  /**
   * The subclass fills these from slots 3, 2, 1 and 0 of its mapped array.
   */
  protected MessageLayoutSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageButton1, TextView messageContext, ImageView messageImage,
      RelativeLayout messageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageButton1 = messageButton1;
    this.messageContext = messageContext;
    this.messageImage = messageImage;
    this.messageLayout = messageLayout;
  }
}
