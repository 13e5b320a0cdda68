/*
 * Binds the firmware upgrade page to one UpgradeFirmwareViewModel. The view model and seven of its
 * observables are registered on slots 0 to 7. Any change in any slot, a new view model or
 * invalidateAll sets the same single dirty bit. executeBindings then rewrites every bound property
 * on every pass: panel visibility, the click listeners, the enabled state, alpha and color of the
 * buttons, and the count text.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;
import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareViewModel;

/**
 * Binding for the firmware upgrade page: the loading panel, the upgrade-selected button (action,
 * with the count of selected cameras), the upgrade-all button (retry), the upgrading note and the
 * warning panel (content) with its upgrade and cancel buttons. Any change of the view model's
 * observables rebinds the page.
 */
public class UpgradeFirmwareBindingImpl extends UpgradeFirmwareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four views are found by resource id; slots 0, 1, 3, 4 and 8 to 12 are filled from the
        // layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress, 2);
        sViewsWithIds.put(R.id.warningImage, 5);
        sViewsWithIds.put(R.id.message, 6);
        sViewsWithIds.put(R.id.list_view, 7);
    }
    // views
    @NonNull
    private final TextView mboundView9;
    @NonNull
    private final Button mboundView10;
    @NonNull
    private final Button mboundView11;
    @NonNull
    private final TextView mboundView12;

    public UpgradeFirmwareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 13 slots, indices 0 to 12; slots 0 to 8 go to the base class and 9 to 12
        // to the fields above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private UpgradeFirmwareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight local fields back the eight registrations in executeBindings, slots 0 to 7.
        super(bindingComponent, root, 8
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView10 = (Button) bindings[10];
        this.mboundView11 = (Button) bindings[11];
        this.mboundView12 = (TextView) bindings[12];
        // Clears the tag of every view found, including those found by id; slots that mapBindings
        // left unfilled are null and are skipped.
        for (Object view : bindings)
            if (view != null) ((View) view).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for everything, so invalidating and any other change lead to the
                // same full pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.viewModel returns false at once; the cast runs only for the view
        // model's id.
        if (telvelia.ezconnect.app.BR.viewModel != variableId)
            return false;
        setViewModel((UpgradeFirmwareViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable UpgradeFirmwareViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(telvelia.ezconnect.app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Whatever slot or field changed, bit 0x1 is set and true is returned, so any change
        // rebinds the whole page.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before reading, so a change made during the pass schedules another
            // full pass.
            mDirtyFlags = 0;
        }
        UpgradeFirmwareViewModel vm = this.viewModel;
        // With no view model the pass ends here, so the views keep what they last showed and the
        // earlier registrations stay in place.
        if (vm == null)
            return;
        // Registration comes before the reads below, so a value that changes right after being
        // read still marks the binding dirty.
        updateRegistration(0, vm);
        updateRegistration(1, vm.progressVisibility);
        updateRegistration(2, vm.warningVisibility);
        updateRegistration(3, vm.countVisibility);
        updateRegistration(4, vm.countText);
        updateRegistration(5, vm.buttonVisibility);
        updateRegistration(6, vm.buttonAlpha);
        updateRegistration(7, vm.buttonColor);
        this.loadingLayout.setVisibility(vm.progressVisibility.get());
        this.contentLayout.setVisibility(vm.warningVisibility.get());
        this.actionButton.setOnClickListener(vm.clickDownloadButton);
        // The enabled state comes from a method rather than an observable, so it is recomputed
        // only when some registered value or the view model changes.
        this.actionButton.setEnabled(vm.getDownloadEnabled());
        this.actionButton.setAlpha(vm.buttonAlpha.get());
        this.mboundView9.setText(vm.countText.get());
        this.mboundView9.setVisibility(vm.countVisibility.get());
        this.retryButton.setOnClickListener(vm.clickUpgradeAllButton);
        this.retryButton.setEnabled(vm.getUpgradeEnabled());
        // The retry button's text color is handed to the view model's static bindTextColor
        // together with the current color value and the model itself.
        UpgradeFirmwareViewModel.bindTextColor(this.retryButton, vm.buttonColor.get(), vm);
        this.mboundView10.setOnClickListener(vm.clickWarningMsgUpgrade);
        this.mboundView11.setOnClickListener(vm.clickWarningMsgCancel);
        this.mboundView12.setVisibility(vm.buttonVisibility.get());
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
