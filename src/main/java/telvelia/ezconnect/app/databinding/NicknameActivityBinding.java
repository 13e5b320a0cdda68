/*
 * Holds the nickname screen's views as final fields set once by the constructor: an action bar, a
 * nickname edit field and the bindings of two included layouts for progress and messages.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NicknameActivityBinding extends ViewDataBinding {

  @NonNull
  public final MessageLayoutSimpleBinding messageLayout;

  @NonNull
  public final EditText nicknameEdit;

  @NonNull
  public final ProgressLayoutSimpleBinding progressLayout;

  protected NicknameActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout actionBar, MessageLayoutSimpleBinding messageLayout, EditText nicknameEdit,
      ProgressLayoutSimpleBinding progressLayout) {
    // _localFieldCount tells the base class how many observable slots the subclass uses.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.messageLayout = messageLayout;
    this.nicknameEdit = nicknameEdit;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public final RelativeLayout actionBar;
}
