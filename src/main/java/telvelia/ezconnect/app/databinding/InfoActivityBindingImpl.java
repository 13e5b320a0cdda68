/*
 * Shows two observable strings from an InfoActivity, modelName in firstTextView and hostName in
 * secondTextView, and applies InfoActivity.bindTypeface to the five text views. setActivity and
 * the two field listeners each raise their own bit in mDirtyFlags. executeBindings takes and
 * clears the bits, re-registers listeners on whichever fields it rereads, and updates only the
 * views tied to the raised bits. Replacing the activity refreshes everything, while a change in
 * one string refreshes only its own view.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.InfoActivity;

public class InfoActivityBindingImpl extends InfoActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;

    public InfoActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: root at 0, unnamed text views at 1, 2 and 4, secondTextView at 3
        // and firstTextView at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InfoActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local field slots: 0 holds the listener on modelName and 1 the listener on
        // hostName.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.firstTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.secondTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate-all bit is kept, replacing the all-ones start value.
                mDirtyFlags = 0x8L;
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
        // 28 selects the activity; any other id returns false.
        if (28 == variableId) {
            setActivity((InfoActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable InfoActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The slot numbers match the updateRegistration calls in executeBindings, so a
                // callback for slot 0 concerns the modelName field registered there.
                return onChangeFirstField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSecondField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstField(androidx.databinding.ObservableField<java.lang.String> FirstField, int fieldId) {
        // fieldId 0 is the whole-object change id that an ObservableField sends when its value is
        // set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondField(androidx.databinding.ObservableField<java.lang.String> SecondField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> activityFirstField = null;
        java.lang.String activityFirstFieldGet = null;
        java.lang.String activitySecondFieldGet = null;
        androidx.databinding.ObservableField<java.lang.String> activitySecondField = null;
        com.telvelia.app.InfoActivity activity = mActivity;

        // 0xf covers every bit, so any pending change enters this block.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is the modelName, activity and invalidate-all bits. For example, a hostName
            // change alone leaves 0x2, and 0x2 & 0xd = 0, so modelName is neither reread nor
            // re-registered.
            if ((dirtyFlags & 0xdL) != 0) {

                if (activity != null) {
                    activityFirstField = activity.modelName;
                }
                // This moves the slot 0 listener to the current field. With a null activity the
                // field is null, and the listener on any previous activity's field is dropped.
                updateRegistration(0, activityFirstField);


                // A null field leaves the text null for the setText call below.
                if (activityFirstField != null) {
                    activityFirstFieldGet = activityFirstField.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (activity != null) {
                    activitySecondField = activity.hostName;
                }
                updateRegistration(1, activitySecondField);


                if (activitySecondField != null) {
                    activitySecondFieldGet = activitySecondField.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTextView, activityFirstFieldGet);
        }
        // 0xc is the activity and invalidate-all bits, so typefaces are reapplied only when the
        // activity changes, not when a string does.
        if ((dirtyFlags & 0xcL) != 0) {
            com.telvelia.app.InfoActivity.bindTypeface(this.firstTextView, activity);
            com.telvelia.app.InfoActivity.bindTypeface(this.mboundView1, activity);
            com.telvelia.app.InfoActivity.bindTypeface(this.mboundView2, activity);
            com.telvelia.app.InfoActivity.bindTypeface(this.mboundView4, activity);
            com.telvelia.app.InfoActivity.bindTypeface(this.secondTextView, activity);
        }
        // 0xe covers hostName, activity and invalidate-all. After a hostName change, 0x2 & 0xe =
        // 2, so only this text is rewritten.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTextView, activitySecondFieldGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity.modelName
        flag 1 (0x2L): activity.hostName
        flag 2 (0x4L): activity
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
