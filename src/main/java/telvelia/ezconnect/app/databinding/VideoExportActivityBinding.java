/*
 * Declares the video export page's binding: 28 views exposed as final public fields, and a
 * bindable VideoExportViewModel reference that a concrete subclass sets through setViewModel. The
 * constructor takes the views in a fixed order and stores each one once, so the subclass must pass
 * them in exactly this order or fields will hold the wrong view. Activity code reaches the views
 * through these fields, for example the date picker, the length seek bar, the step buttons, and
 * the message dialog's title, text and buttons.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the video export page: the time picker and length seek bar, the step buttons and the message dialog.
 */
public abstract class VideoExportActivityBinding extends ViewDataBinding {
  /**
   * The fields are marked non-null and assigned only in the constructor, so their references never
   * change after the binding is created.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout actionBar;

  @NonNull
  public final android.widget.TextView blockerView;

  @NonNull
  public final android.widget.Button cancelButton;

  @NonNull
  public final android.widget.Button confirmButton;

  /**
   * A project view type from com.telvelia.view; its behavior lives in that class, and this binding
   * only holds the reference.
   */
  @NonNull
  public final com.telvelia.view.ScrollTimePickerDelegate2 datepicker;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout dialogLayout;

  /**
   * A ConstraintLayout Guideline is held as a field like the other views, so code can reach it
   * directly.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline endMargin;

  @NonNull
  public final android.widget.TextView messageBox;

  @NonNull
  public final android.widget.ImageView messageOutside;

  @NonNull
  public final android.widget.ImageView outside;

  @NonNull
  public final android.widget.Button nextButton;

  @NonNull
  public final android.widget.Button resultButton;

  @NonNull
  public final android.widget.TextView messageContext;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout messageLayout;

  @NonNull
  public final android.widget.TextView messageTitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout pickerLayout;

  @NonNull
  public final android.widget.RelativeLayout relativeLayout;

  @NonNull
  public final android.widget.ScrollView scrollView;

  @NonNull
  public final android.widget.SeekBar seekbar;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline startMargin;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout startLayout;

  @NonNull
  public final android.widget.TextView textDateTime;

  @NonNull
  public final android.widget.TextView textVideoLength;

  @NonNull
  public final android.widget.TextView textFrom;

  @NonNull
  public final android.widget.TextView textInterval;

  @NonNull
  public final android.widget.TextView textLength;

  @NonNull
  public final android.widget.TextView textTo;

  @NonNull
  public final android.widget.ImageView warningImage;

  @Bindable
  protected com.telvelia.app.VideoExportViewModel mViewModel;

  /**
   * The parameter list matches the field list one for one; each parameter is assigned to the field
   * of the same name.
   */
  protected VideoExportActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout actionBar,
      android.widget.TextView blockerView,
      android.widget.Button cancelButton,
      android.widget.Button confirmButton,
      com.telvelia.view.ScrollTimePickerDelegate2 datepicker,
      androidx.constraintlayout.widget.ConstraintLayout dialogLayout,
      androidx.constraintlayout.widget.Guideline endMargin,
      android.widget.TextView messageBox,
      android.widget.ImageView messageOutside,
      android.widget.ImageView outside,
      android.widget.Button nextButton,
      android.widget.Button resultButton,
      android.widget.TextView messageContext,
      androidx.constraintlayout.widget.ConstraintLayout messageLayout,
      android.widget.TextView messageTitle,
      androidx.constraintlayout.widget.ConstraintLayout pickerLayout,
      android.widget.RelativeLayout relativeLayout,
      android.widget.ScrollView scrollView,
      android.widget.SeekBar seekbar,
      androidx.constraintlayout.widget.Guideline startMargin,
      androidx.constraintlayout.widget.ConstraintLayout startLayout,
      android.widget.TextView textDateTime,
      android.widget.TextView textVideoLength,
      android.widget.TextView textFrom,
      android.widget.TextView textInterval,
      android.widget.TextView textLength,
      android.widget.TextView textTo,
      android.widget.ImageView warningImage) {
    // The local field count is chosen by the concrete subclass and sets how many observable slots
    // the base class reserves.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.blockerView = blockerView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.datepicker = datepicker;
    this.dialogLayout = dialogLayout;
    this.endMargin = endMargin;
    this.messageBox = messageBox;
    this.messageOutside = messageOutside;
    this.outside = outside;
    this.nextButton = nextButton;
    this.resultButton = resultButton;
    this.messageContext = messageContext;
    this.messageLayout = messageLayout;
    this.messageTitle = messageTitle;
    this.pickerLayout = pickerLayout;
    this.relativeLayout = relativeLayout;
    this.scrollView = scrollView;
    this.seekbar = seekbar;
    this.startMargin = startMargin;
    this.startLayout = startLayout;
    this.textDateTime = textDateTime;
    this.textVideoLength = textVideoLength;
    this.textFrom = textFrom;
    this.textInterval = textInterval;
    this.textLength = textLength;
    this.textTo = textTo;
    this.warningImage = warningImage;
  }

  /**
   * Abstract: the concrete binding stores the model into mViewModel and decides which views it
   * rebinds.
   */
  public abstract void setViewModel(@Nullable com.telvelia.app.VideoExportViewModel viewModel);
}
