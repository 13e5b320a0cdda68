/*
 * Abstract binding for a message layout that exposes its root layout, image, title, context text
 * and two buttons as public fields; it holds no bound variables, and its subclass supplies the
 * views from a mapped array.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MessageLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final TextView messageContext;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final RelativeLayout messageLayout;

  @NonNull
  public final TextView messageTitle;

  /**
   * Each view is stored as given; the subclass passes them in this parameter order, so reordering
   * the parameters must be matched there.
   */
  protected MessageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button1, Button button2, TextView messageContext, ImageView messageImage,
      RelativeLayout messageLayout, TextView messageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button1 = button1;
    this.button2 = button2;
    this.messageContext = messageContext;
    this.messageImage = messageImage;
    this.messageLayout = messageLayout;
    this.messageTitle = messageTitle;
  }
}
