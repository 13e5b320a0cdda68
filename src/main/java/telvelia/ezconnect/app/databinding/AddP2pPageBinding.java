package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.AddP2PController;

/**
 * Abstract binding for the add-P2P page. It holds a reference to each view of the layout plus the
 * bound controller.
 */
public abstract class AddP2pPageBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final EditText thirdInput;

  @NonNull
  public final EditText fourthInput;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final EditText fifthInput;

  @NonNull
  public final TextView fifthLabel;

  /**
   * Bindable field. It is set only through the subclass's setController, which decides how a
   * change is propagated to the views.
   */
  @Bindable
  protected AddP2PController mController;

  /**
   * Each view is stored exactly once here, and the fields are final. _localFieldCount is passed on
   * unchanged to ViewDataBinding.
   */
  protected AddP2pPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, LinearLayout firstRow, ImageView firstIcon, LinearLayout secondRow,
      LinearLayout thirdRow, TextView firstLabel, ImageView secondIcon, EditText firstInput,
      TextView secondLabel, TextView thirdLabel, EditText secondInput, EditText thirdInput,
      EditText fourthInput, TextView fourthLabel, RelativeLayout containerLayout,
      EditText fifthInput, TextView fifthLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.firstRow = firstRow;
    this.firstIcon = firstIcon;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.firstLabel = firstLabel;
    this.secondIcon = secondIcon;
    this.firstInput = firstInput;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.fourthInput = fourthInput;
    this.fourthLabel = fourthLabel;
    this.containerLayout = containerLayout;
    this.fifthInput = fifthInput;
    this.fifthLabel = fifthLabel;
  }

  public abstract void setController(@Nullable AddP2PController controller);
}
