/*
 * Binds this privacy-policy layout to a LoginViewModel, wiring only two click listeners.
 * setViewModel and invalidateAll each set a bit in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the mask and, if either bit was set, reads skipListener
 * and updatePrivacyListener from the view model and attaches them to skipButton and
 * updatePrivacyButton. No observable field is registered, so later changes to those listener
 * fields reach the buttons only after setViewModel is called again.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;
import telvelia.mvaas.app.LoginViewModel;

public class PrivacyPolicyNewHBindingImpl extends PrivacyPolicyNewHBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // title and context have ids but no expressions; mapBindings places them in slots 3 and 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.context, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Five slots, 0 to 4, hold the root, the two buttons and the two id-only views.
     */
    public PrivacyPolicyNewHBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The count 0 means no observable fields. Slot 4 becomes contextView, slot 2 skipButton, slot
     * 3 titleView and slot 1 updatePrivacyButton, in the base constructor's parameter order.
     */
    private PrivacyPolicyNewHBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.skipButton.setTag(null);
        this.updatePrivacyButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 1 (0x2) is the full-invalidate bit, and the 0x3 masks in executeBindings include it, so
     * the next pass wires both buttons.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 34 is routed to setViewModel; any other id returns false and changes
        // nothing.
        if (34 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }


    /**
     * No observable is registered here, so no field change ever needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = mViewModel;
        LoginViewModel.OnClickSkip viewModelSkipListener = null;
        LoginViewModel.OnClickUpdatePrivacy viewModelUpdatePrivacyListener = null;

        // Mask 0x3 matches the view model bit or the invalidate bit. A null view model leaves both
        // listeners null, which removes them from the buttons.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.skipListener
                        viewModelSkipListener = viewModel.skipListener;
                        // read viewModel.updatePrivacyListener
                        viewModelUpdatePrivacyListener = viewModel.updatePrivacyListener;
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.skipButton.setOnClickListener(viewModelSkipListener);
            this.updatePrivacyButton.setOnClickListener(viewModelUpdatePrivacyListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/
}
