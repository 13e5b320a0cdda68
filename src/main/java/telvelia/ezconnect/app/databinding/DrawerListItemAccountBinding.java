/*
 * Exposes the icon, menu text, two divider views and root layout of a drawer account row. The
 * subclass supplies them, and no variables are bound.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DrawerListItemAccountBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final View longDivider;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final View shortDivider;
  @NonNull
  public final TextView menuText;

  /**
   * The fields are final references set once here. The subclass passes views in the order icon,
   * long divider, root, short divider, text.
   */
  protected DrawerListItemAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconView, View longDivider, RelativeLayout rootLayout,
      View shortDivider, TextView menuText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.longDivider = longDivider;
    this.rootLayout = rootLayout;
    this.shortDivider = shortDivider;
    this.menuText = menuText;
  }
}
