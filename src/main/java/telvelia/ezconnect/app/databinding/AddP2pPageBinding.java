/*
 * Holds the view references of the add-P2P page layout and its bindable AddP2PController, and
 * leaves binding logic to a subclass. The constructor stores each view it receives, and
 * setController is the only way to attach a controller.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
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
 * Every view field is final and assigned once in the constructor, so the references stay the same
 * for the life of the binding.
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
  public final TextView editModeUid;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final EditText addModeUid;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText portInput;

  @NonNull
  public final EditText userNameInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final EditText deviceNameInput;

  @NonNull
  public final Button btnScan;

  /**
   * Held for subclasses to use, and marked bindable so that changes can be reported under its
   * property id.
   */
  @Bindable
  protected AddP2PController mController;

  protected AddP2pPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, LinearLayout firstRow, ImageView firstIcon, LinearLayout secondRow,
      LinearLayout thirdRow, TextView editModeUid, ImageView secondIcon, EditText addModeUid,
      TextView secondLabel, Button btnSave, EditText portInput, EditText userNameInput,
      EditText passwordInput, Button btnAdd, RelativeLayout containerLayout,
      EditText deviceNameInput, Button btnScan) {
    // _localFieldCount is passed to the base class, which uses it to size its tracking of
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.firstRow = firstRow;
    this.firstIcon = firstIcon;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.editModeUid = editModeUid;
    this.secondIcon = secondIcon;
    this.addModeUid = addModeUid;
    this.secondLabel = secondLabel;
    this.btnSave = btnSave;
    this.portInput = portInput;
    this.userNameInput = userNameInput;
    this.passwordInput = passwordInput;
    this.btnAdd = btnAdd;
    this.containerLayout = containerLayout;
    this.deviceNameInput = deviceNameInput;
    this.btnScan = btnScan;
  }

  /**
   * Implemented by the concrete binding, which decides how the controller reaches the views; null
   * is accepted.
   */
  public abstract void setController(@Nullable AddP2PController controller);
}
