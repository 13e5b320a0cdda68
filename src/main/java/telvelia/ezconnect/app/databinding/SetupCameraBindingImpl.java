/*
 * Connects the camera setup layout to an observable in-progress flag. The constructor maps six
 * slots (0–2 tagged, 3–5 by id) and requests a first binding. setInProgress and changes to the
 * flag set bit 0, invalidateAll sets bit 1, and executeBindings makes the title and SSID views
 * clickable only when the flag is false.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import telvelia.ezconnect.app.R;

public class SetupCameraBindingImpl extends SetupCameraBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.editor_container, 4);
        sViewsWithIds.put(R.id.ssid, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public SetupCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root 0, tagged views 1–2, and views 3–5 found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SetupCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, for the observable inProgress.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.titleView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ssidInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is inside mask 0x3 in executeBindings, so a full invalidation runs the
                // clickable update without any change to the flag.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 51 is the id of the inProgress variable; any other id returns false.
        if (51 == variableId) {
            setInProgress((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInProgress(@Nullable androidx.databinding.ObservableBoolean InProgress) {
        // Registering before storing means later set() calls on this observable reach
        // onFieldChange as slot 0; passing null drops the old listener.
        updateRegistration(0, InProgress);
        this.inProgress = InProgress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInProgress((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInProgress(androidx.databinding.ObservableBoolean InProgress, int fieldId) {
        // Only the whole-value change (fieldId 0) marks the flag dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared under the lock so changes made during binding schedule
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean inProgress = this.inProgress;
        boolean inProgressGet = false;
        boolean notInProgress = false;

        // Example: with inProgress null, inProgressGet stays false, so notInProgress is true and
        // both views are clickable.
        if ((dirtyFlags & 0x3L) != 0) {
                if (inProgress != null) {
                    // read inProgress.get()
                    inProgressGet = inProgress.get();
                }


                // views stay clickable only while nothing is in progress
                notInProgress = !inProgressGet;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.titleView.setClickable(notInProgress);
            this.ssidInput.setClickable(notInProgress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): InProgress
        flag 1 (0x2L): null
    flag mapping end*/
}
