/*
 * Declares typed handles for a mute-options screen's views, together with the bindable view model
 * that drives them. The views are an action bar, ten option rows each paired with a label, a
 * confirm button and a bottom row. The concrete subclass looks the views up and passes them to the
 * protected constructor. It also implements setViewModel so that assigning a model schedules a
 * rebind.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.NotificationsSettingsMuteOptionsViewModel;

/**
 * Abstract so that view lookup and binding logic live in the subclass. Callers hold this type and
 * reach views through the public final fields, which stay fixed after construction.
 */
public abstract class NotificationSettingsMuteOptionsActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final RelativeLayout option1Row;

  @NonNull
  public final TextView option1Label;

  @NonNull
  public final RelativeLayout option2Row;

  @NonNull
  public final TextView option2Label;

  @NonNull
  public final RelativeLayout option3Row;

  @NonNull
  public final TextView option3Label;

  @NonNull
  public final RelativeLayout option4Row;

  @NonNull
  public final TextView option4Label;

  @NonNull
  public final RelativeLayout option5Row;

  @NonNull
  public final TextView option5Label;

  @NonNull
  public final RelativeLayout option6Row;

  @NonNull
  public final TextView option6Label;

  @NonNull
  public final RelativeLayout option7Row;

  @NonNull
  public final TextView option7Label;

  @NonNull
  public final RelativeLayout option8Row;

  @NonNull
  public final TextView option8Label;

  @NonNull
  public final RelativeLayout option9Row;

  @NonNull
  public final TextView option9Label;

  @NonNull
  public final RelativeLayout option10Row;

  @NonNull
  public final TextView option10Label;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RelativeLayout bottomRow;

  @Bindable
  protected NotificationsSettingsMuteOptionsViewModel viewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track. The
   * parameter order must match the order in which the subclass passes its looked-up views, or
   * views land in the wrong fields.
   */
  protected NotificationSettingsMuteOptionsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout actionBar, RelativeLayout option1Row,
      TextView option1Label, RelativeLayout option2Row, TextView option2Label,
      RelativeLayout option3Row, TextView option3Label, RelativeLayout option4Row,
      TextView option4Label, RelativeLayout option5Row, TextView option5Label,
      RelativeLayout option6Row, TextView option6Label, RelativeLayout option7Row,
      TextView option7Label, RelativeLayout option8Row, TextView option8Label,
      RelativeLayout option9Row, TextView option9Label, RelativeLayout option10Row,
      TextView option10Label, Button confirmButton, RelativeLayout bottomRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.option1Row = option1Row;
    this.option1Label = option1Label;
    this.option2Row = option2Row;
    this.option2Label = option2Label;
    this.option3Row = option3Row;
    this.option3Label = option3Label;
    this.option4Row = option4Row;
    this.option4Label = option4Label;
    this.option5Row = option5Row;
    this.option5Label = option5Label;
    this.option6Row = option6Row;
    this.option6Label = option6Label;
    this.option7Row = option7Row;
    this.option7Label = option7Label;
    this.option8Row = option8Row;
    this.option8Label = option8Label;
    this.option9Row = option9Row;
    this.option9Label = option9Label;
    this.option10Row = option10Row;
    this.option10Label = option10Label;
    this.confirmButton = confirmButton;
    this.bottomRow = bottomRow;
  }

  /**
   * Null is accepted. Once bindings run with a null model, the click listeners on option rows one
   * to nine and on the confirm button are cleared.
   */
  public abstract void setViewModel(
      @Nullable NotificationsSettingsMuteOptionsViewModel viewModel);
}
