/*
 * Binds the delete-account screen to its activity's observable fields. The activity's password,
 * deleteEnabled, resultVisibility and progressVisibility drive the password EditText, the Button's
 * enabled state and the visibility of the two included layouts. Setting the activity, or a change
 * in any registered observable, ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those flags under the lock, re-reads only the dirty values, re-registers
 * listeners for them and writes them into the views. Typed text flows the other way, through
 * textChangeListener into activity.password, and the included progress and message bindings are
 * invalidated, checked and executed along with this one.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import telvelia.ezconnect.app.R;

public class DeleteAccountActivityBindingImpl extends DeleteAccountActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The mapped array has seven slots. The root at index 0 includes progress_layout_simple in
        // slot 3 and message_layout_simple in slot 4, which the constructor casts to
        // ProgressLayoutSimpleBinding and MessageLayoutSimpleBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"progress_layout_simple", "message_layout_simple"},
            new int[] {3, 4},
            new int[] {R.layout.progress_layout_simple,
                R.layout.message_layout_simple});
        // These views carry ids but no binding expressions: action_bar lands in slot 5 and label
        // in slot 6, matching the casts passed to the superclass constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 5);
        sViewsWithIds.put(R.id.label, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener textChangeListener = new androidx.databinding.InverseBindingListener() {
        // Runs when the password EditText's text changes and copies that text into
        // activity.password. It does nothing when no activity is bound or the activity's password
        // field is null. Setting the field notifies its observers, which marks flag 0x10 and makes
        // the next executeBindings push the value back into the same EditText.
        @Override
        public void onChange() {
            // Inverse of activity.password.get()
            //         is activity.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            // localize variables for thread safety
            // activity.password
            androidx.databinding.ObservableField<java.lang.String> activityPassword = null;
            // activity
            telvelia.mvaas.app.account.DeleteAccountActivity activity = mActivity;
            // activity.password != null
            boolean activityPasswordJavaLangObjectNull = false;
            // activity != null
            boolean activityJavaLangObjectNull = false;



            activityJavaLangObjectNull = (activity) != (null);
            if (activityJavaLangObjectNull) {


                activityPassword = activity.password;

                activityPasswordJavaLangObjectNull = (activityPassword) != (null);
                if (activityPasswordJavaLangObjectNull) {




                    activityPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated view tree into a 7-element array using sIncludes and
     * sViewsWithIds, then hands that array to the private constructor.
     */
    public DeleteAccountActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DeleteAccountActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable ids this binding can register, 0 through 5,
        // which matches the cases in onFieldChange. Slots 1 and 2 of the array are the EditText
        // and the Button that carry expressions.
        super(bindingComponent, root, 6
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // mapBindings finds bound views through tags the layout carried, so each tag is cleared
        // once the view has been captured.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        // Attaches the included bindings to this one, so they take part in this binding's rebind
        // cycle.
        setContainedBinding(this.messageLayout);
        this.passwordInput.setTag(null);
        setContainedBinding(this.progressLayout);
        setRootTag(root);
        // Forces the first bind, so the views reflect the activity as soon as one is set and the
        // text watcher is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 alone is enough for a full rebind, because every mask in
                // executeBindings (0xdd, 0xc1, 0xc4, 0xc8, 0xd0) contains it, and the text watcher
                // is attached only under this bit.
                mDirtyFlags = 0x80L;
        }
        // The included bindings are invalidated too, so a full rebind also refreshes their
        // contents.
        progressLayout.invalidateAll();
        messageLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding has dirty bits or either included binding reports
            // pending work of its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        if (messageLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the activity and is the only variable this layout accepts. Any other id
        // returns false and stores nothing.
        if (4 == variableId) {
            setActivity((telvelia.mvaas.app.account.DeleteAccountActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable telvelia.mvaas.app.account.DeleteAccountActivity Activity) {
        // Flag 0x40 makes every activity-derived value stale, because every read mask in
        // executeBindings includes it. The property notification uses id 4, the same id that
        // setVariable accepts.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded to both included bindings, so they observe with the same lifecycle owner as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        progressLayout.setLifecycleOwner(lifecycleOwner);
        messageLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each registered id to its dirty bit, as the updateRegistration calls show: 0
        // resultVisibility, 2 progressVisibility, 3 deleteEnabled, 4 password, and 1 and 5 for the
        // included layouts. An unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onProgressChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onMessageLayoutChanged((telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) object, fieldId);
            case 2 :
                return onSecondaryVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onProgressLayoutChanged((telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onProgressChanged(androidx.databinding.ObservableInt Progress, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit. A notification for any other property
        // id returns false and schedules no rebind, and the handlers below follow the same rule.
        if (fieldId == telvelia.ezconnect.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onMessageLayoutChanged(telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding MessageLayout, int fieldId) {
        if (fieldId == telvelia.ezconnect.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondaryVisibilityChanged(androidx.databinding.ObservableInt SecondaryVisibility, int fieldId) {
        if (fieldId == telvelia.ezconnect.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
        if (fieldId == telvelia.ezconnect.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChanged(androidx.databinding.ObservableField<java.lang.String> Text, int fieldId) {
        if (fieldId == telvelia.ezconnect.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onProgressLayoutChanged(telvelia.ezconnect.app.databinding.ProgressLayoutSimpleBinding ProgressLayout, int fieldId) {
        if (fieldId == telvelia.ezconnect.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives during the
            // bind then sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxActivityResultVisibility = 0;
        java.lang.String activityPasswordGet = null;
        androidx.databinding.ObservableField<java.lang.String> activityPassword = null;
        androidx.databinding.ObservableInt activityResultVisibility = null;
        telvelia.mvaas.app.account.DeleteAccountActivity activity = mActivity;
        androidx.databinding.ObservableBoolean activityDeleteEnabled = null;
        boolean activityDeleteEnabledGet = false;
        int androidxDatabindingViewDataBindingSafeUnboxActivityProgressVisibility = 0;
        androidx.databinding.ObservableInt activityProgressVisibility = null;

        // 0xdd is the union of the four read masks below. Each read mask is one field bit plus
        // 0x40 (activity) and 0x80 (full invalidation); for example, 0xc8 = 0x80|0x40|0x08 for
        // deleteEnabled.
        if ((dirtyFlags & 0xddL) != 0) {


                if ((dirtyFlags & 0xc1L) != 0) {
                        if (activity != null) {
                            // read activity.resultVisibility
                            activityResultVisibility = activity.resultVisibility;
                        }
                        // Registration runs even when the field is null, which moves the listener
                        // off any previously bound observable. With no activity, the visibility
                        // stays 0 (View.VISIBLE).
                        updateRegistration(0, activityResultVisibility);


                        if (activityResultVisibility != null) {
                            // read activity.resultVisibility.get()
                            androidxDatabindingViewDataBindingSafeUnboxActivityResultVisibility = activityResultVisibility.get();
                        }
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                        if (activity != null) {
                            // read activity.progressVisibility
                            activityProgressVisibility = activity.progressVisibility;
                        }
                        // Same pattern for progress visibility, registered under id 2, so a change
                        // to it sets 0x4 and re-enters this block.
                        updateRegistration(2, activityProgressVisibility);


                        if (activityProgressVisibility != null) {
                            // read activity.progressVisibility.get()
                            androidxDatabindingViewDataBindingSafeUnboxActivityProgressVisibility = activityProgressVisibility.get();
                        }
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        if (activity != null) {
                            // read activity.deleteEnabled
                            activityDeleteEnabled = activity.deleteEnabled;
                        }
                        updateRegistration(3, activityDeleteEnabled);


                        // With no activity or no deleteEnabled field, the value stays false and
                        // the Button is disabled.
                        if (activityDeleteEnabled != null) {
                            // read activity.deleteEnabled.get()
                            activityDeleteEnabledGet = activityDeleteEnabled.get();
                        }
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                        if (activity != null) {
                            // read activity.password
                            activityPassword = activity.password;
                        }
                        updateRegistration(4, activityPassword);


                        // With no activity or no password field, null is passed to setText below.
                        if (activityPassword != null) {
                            // read activity.password.get()
                            activityPasswordGet = activityPassword.get();
                        }
                }
        }
        // Each view write uses the same mask as its read, so a view is touched only when its value
        // was just recomputed.
        if ((dirtyFlags & 0xc8L) != 0) {

            this.mboundView2.setEnabled(activityDeleteEnabledGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.messageLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxActivityResultVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, activityPasswordGet);
        }
        // The watcher is installed only under bit 0x80, so it happens on invalidateAll and not on
        // every field change.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textChangeListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.progressLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxActivityProgressVisibility);
        }
        // The included bindings run their own pending bindings after this binding's writes.
        executeBindingsOn(progressLayout);
        executeBindingsOn(messageLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity.resultVisibility
        flag 1 (0x2L): messageLayout
        flag 2 (0x4L): activity.progressVisibility
        flag 3 (0x8L): activity.deleteEnabled
        flag 4 (0x10L): activity.password
        flag 5 (0x20L): progressLayout
        flag 6 (0x40L): activity
        flag 7 (0x80L): null
    flag mapping end*/
}
