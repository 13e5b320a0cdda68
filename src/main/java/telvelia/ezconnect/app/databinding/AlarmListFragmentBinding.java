/*
 * Abstract binding base for an alarm list layout. It keeps thirteen view references, among them a
 * RecyclerView, a ListView and a SwipeRefreshLayout, plus one bindable AlarmListViewModel field
 * whose setter a subclass must supply. Callers reach the views through the public final fields and
 * hand the view model in through setViewModel.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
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

import com.telvelia.app.alarmlist.AlarmListViewModel;

public abstract class AlarmListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView alarmDataText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final RecyclerView alarmRecyclerView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ListView alarmListView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView emptyTextView;

  /**
   * Stored by the subclass's setViewModel; it is protected so that subclass can read it when
   * binding.
   */
  @Bindable
  protected AlarmListViewModel mViewModel;

  /**
   * Each view argument is stored as given in a final field, so every reference is fixed for the
   * binding's lifetime. _localFieldCount goes to the base class as the number of observable fields
   * a subclass registers.
   */
  protected AlarmListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, Button actionButton, TextView titleView, TextView alarmDataText,
      LinearLayout headerLayout, TextView statusView, RecyclerView alarmRecyclerView,
      LinearLayout contentLayout, ListView alarmListView, LinearLayout footerLayout,
      RelativeLayout overlayLayout, SwipeRefreshLayout refreshLayout, TextView emptyTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.alarmDataText = alarmDataText;
    this.headerLayout = headerLayout;
    this.statusView = statusView;
    this.alarmRecyclerView = alarmRecyclerView;
    this.contentLayout = contentLayout;
    this.alarmListView = alarmListView;
    this.footerLayout = footerLayout;
    this.overlayLayout = overlayLayout;
    this.refreshLayout = refreshLayout;
    this.emptyTextView = emptyTextView;
  }

  public abstract void setViewModel(@Nullable AlarmListViewModel viewModel);
}
