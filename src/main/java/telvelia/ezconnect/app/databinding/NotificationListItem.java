/*
 * Declares the views of one notification list row as final, non-null fields assigned once in the
 * constructor. The generated subclass calls that constructor with the views it finds in the
 * inflated layout. The views are the cameraName, nvrName, eventName, eventTime, timeText and
 * errorText text views, the delete and read icons, and the row's linear layout.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NotificationListItem extends ViewDataBinding {

  @NonNull
  public final TextView cameraName;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final TextView nvrName;

  @NonNull
  public final ImageView readIcon;

  @NonNull
  public final TextView timeText;

  protected NotificationListItem(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cameraName, TextView errorText, ImageView deleteButton, TextView eventName,
      TextView eventTime, LinearLayout notificationLayout, TextView nvrName, ImageView readIcon,
      TextView timeText) {
    // _localFieldCount goes to the base class, which uses it to size its observable slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraName = cameraName;
    this.errorText = errorText;
    this.deleteButton = deleteButton;
    this.eventName = eventName;
    this.eventTime = eventTime;
    this.notificationLayout = notificationLayout;
    this.nvrName = nvrName;
    this.readIcon = readIcon;
    this.timeText = timeText;
  }
}
