/*
 * Gives typed access to the alarm detail page's views and holds its bound AlarmDetailViewModel.
 * The constructor receives every view already found by the subclass and keeps each in a final
 * field, so the references never change after construction. The abstract setViewModel leaves it to
 * the subclass to decide how the model's values reach those views.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the alarm detail page: the event texts, the snapshot action and the loading bar.
 */
public abstract class AlarmDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout actionBar;

  @NonNull
  public final android.widget.ImageButton actionButton;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.TextView channelTextView;

  @NonNull
  public final android.widget.TextView deviceNameTextView;

  @NonNull
  public final android.widget.TextView eventInfoTextView;

  @NonNull
  public final android.widget.TextView eventTimeTextView;

  @NonNull
  public final android.widget.TextView eventTypeTextView;

  @NonNull
  public final android.widget.TextView statusTextView;

  @NonNull
  public final android.widget.TextView title;

  /**
   * Protected so the subclass that implements setViewModel can store and read it; nothing in this
   * class assigns it, so it stays null until the subclass does.
   */
  @Bindable
  protected com.telvelia.app.alarmlist.AlarmDetailViewModel viewModel;

  /**
   * Views must arrive in exactly this parameter order; a subclass passing two views of the same
   * class in swapped order would put each reference in the wrong field without any error.
   */
  protected AlarmDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout actionBar,
      android.widget.ImageButton actionButton,
      android.widget.ImageView imageView,
      android.widget.ProgressBar progressBar,
      android.widget.TextView channelTextView,
      android.widget.TextView deviceNameTextView,
      android.widget.TextView eventInfoTextView,
      android.widget.TextView eventTimeTextView,
      android.widget.TextView eventTypeTextView,
      android.widget.TextView statusTextView,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.actionButton = actionButton;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.channelTextView = channelTextView;
    this.deviceNameTextView = deviceNameTextView;
    this.eventInfoTextView = eventInfoTextView;
    this.eventTimeTextView = eventTimeTextView;
    this.eventTypeTextView = eventTypeTextView;
    this.statusTextView = statusTextView;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable com.telvelia.app.alarmlist.AlarmDetailViewModel viewModel);
}
