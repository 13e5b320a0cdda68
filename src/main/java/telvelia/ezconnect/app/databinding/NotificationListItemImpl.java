/*
 * Connects a notification row layout to the fields of NotificationListItem by finding each view by
 * id, and binds no data: no variable is stored and no field is observed. The dirty-flag cycle
 * still runs, so a rebind only clears the flag.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

public class NotificationListItemImpl extends NotificationListItem {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Every row view except the root is found by id and fills slots 1 to 9 of the ten-slot
    // bindings array; slot 0 is the root ConstraintLayout.
    sViewsWithIds.put(R.id.event_delete_btn, 1);
    sViewsWithIds.put(R.id.notification_layout, 2);
    sViewsWithIds.put(R.id.eventName, 3);
    sViewsWithIds.put(R.id.time, 4);
    sViewsWithIds.put(R.id.eventTime, 5);
    sViewsWithIds.put(R.id.read, 6);
    sViewsWithIds.put(R.id.nvrName, 7);
    sViewsWithIds.put(R.id.cameraName, 8);
    sViewsWithIds.put(R.id.errorText, 9);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public NotificationListItemImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private NotificationListItemImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots map to fields as 8 cameraName, 9 errorText, 1 deleteButton, 3 eventName, 5 eventTime,
    // 2 notificationLayout, 7 nvrName, 6 readIcon and 4 timeText. The local field count is 0.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag used; hasPendingBindings stays true until executeBindings clears
        // it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any variable id reports true, although nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // this layout has no observable fields
    return false;
  }

  @Override
  protected void executeBindings() {
    // nothing is bound; only the dirty flags are cleared
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
