/*
 * Declares the base binding type for a passcode screen. It exposes sixteen views as public final
 * fields: nine buttons named 1 to 9, a delete button, a button row, keypad and pin layouts, and
 * title, hint and error texts. It also holds a bindable PasscodeActivity and PasscodeViewModel,
 * which a subclass must store and apply through the two abstract setters.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.PasscodeActivity;
import com.telvelia.app.PasscodeViewModel;

public abstract class PasscodeActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout keypadLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final RelativeLayout pinLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Set only through setActivity, so the subclass decides how the activity is stored and when it
   * is bound.
   */
  @Bindable
  protected PasscodeActivity mActivity;

  @Bindable
  protected PasscodeViewModel mViewModel;

  /**
   * The parameter order differs from the field order, with keypadLayout, titleText and pinLayout
   * first; a subclass must pass views in exactly this order, since many parameters share a type
   * and swapping two would still compile.
   */
  protected PasscodeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout keypadLayout, TextView titleText, RelativeLayout pinLayout, Button button1,
      Button button2, Button button3, Button button4, Button button5, Button button6, Button button7,
      Button button8, Button button9, Button buttonDelete, LinearLayout buttonLayout,
      TextView errorText, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonDelete = buttonDelete;
    this.buttonLayout = buttonLayout;
    this.keypadLayout = keypadLayout;
    this.errorText = errorText;
    this.hintText = hintText;
    this.pinLayout = pinLayout;
    this.titleText = titleText;
  }

  /**
   * Both setters accept null, so a subclass must tolerate clearing either variable.
   */
  public abstract void setActivity(@Nullable PasscodeActivity activity);

  public abstract void setViewModel(@Nullable PasscodeViewModel viewModel);
}
