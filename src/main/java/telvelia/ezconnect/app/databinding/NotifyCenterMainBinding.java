/*
 * Declares typed handles for a notification-center screen's views, with two bindable variables: a
 * model and a control object. The views include an action button, title and subtitle texts, an
 * empty-state text, a RecyclerView, a ListView, a bottom bar and a SwipeRefreshLayout. The
 * protected constructor stores the views a subclass hands it. A concrete subclass must implement
 * setModel and setControl.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvelia.app.notification.NotifyCenterControl;
import com.telvelia.app.notification.NotifyCenterModel;

public abstract class NotifyCenterMainBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout listHeader;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView titleLabel;

  @Bindable
  protected NotifyCenterModel mModel;

  /**
   * Kept apart from the model so the two can be assigned independently through their own abstract
   * setters.
   */
  @Bindable
  protected NotifyCenterControl mControl;

  /**
   * Each view argument is stored as-is in the matching public final field, so callers reach the
   * views without findViewById. _localFieldCount is forwarded to the base class.
   */
  protected NotifyCenterMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView icon, Button actionButton, TextView titleText,
      TextView subtitleText, LinearLayout listHeader, TextView emptyText,
      RecyclerView recyclerView, LinearLayout infoLayout, ListView listView, LinearLayout bottomBar,
      RelativeLayout contentLayout, SwipeRefreshLayout swipeRefresh, TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.listHeader = listHeader;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.infoLayout = infoLayout;
    this.listView = listView;
    this.bottomBar = bottomBar;
    this.contentLayout = contentLayout;
    this.swipeRefresh = swipeRefresh;
    this.titleLabel = titleLabel;
  }

  /**
   * Accepts null. What a null model does to the views is decided by the implementing subclass.
   */
  public abstract void setModel(@Nullable NotifyCenterModel model);

  /**
   * Accepts null, independently of the model.
   */
  public abstract void setControl(@Nullable NotifyCenterControl control);
}
