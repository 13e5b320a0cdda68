/*
 * Keeps the crowd control views in step with a CrowdControlViewModel using one dirty bit. A new
 * model, invalidateAll or any change to one of the model's observables sets the bit.
 * executeBindings then clears it, registers all ten observables under local ids 0 to 9, and
 * rewrites every bound view from their current values. With no model set, binding stops early and
 * the views keep what they last showed.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;
import telvelia.mvaas.app.CrowdControlViewModel;

/**
 * Binds the crowd control screen to its view model: the page colour of the status, the subtitle,
 * the count (and whether it shows), the status text (shown with the progress), the capacity, the
 * cameras' message, and the loading and error panels. Any change of an observable rebinds.
 */
public class ActivityCrowdControlBindingImpl extends ActivityCrowdControlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These three views have no bound expression and are found by id, at slots 6 to 8 of the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.segmentedGroup, 6);
        sViewsWithIds.put(R.id.loadingLayout, 7);
        sViewsWithIds.put(R.id.errorLayout, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView5;

    public ActivityCrowdControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 9 slots, indices 0 to 8: six views found by binding tags and
        // three by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityCrowdControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11
            , (android.widget.RadioGroup) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , CrowdControlLoadingBinding.bind((View) bindings[7])
            , CrowdControlErrorBinding.bind((View) bindings[8])
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView5 = (TextView) bindings[5];
        // Views 0 to 5 were found by their binding tags, which are cleared once the views are
        // mapped.
        for (int i = 0; i <= 5; i++)
            ((View) bindings[i]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit stands for everything, because executeBindings always rewrites
                // every view.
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
        // Returning false for any other id tells the caller this binding has no such variable.
        if (telvelia.ezconnect.app.BR.viewModel != variableId)
            return false;
        setViewModel((CrowdControlViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable CrowdControlViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(telvelia.ezconnect.app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Any change from any registered observable, whatever its local id or field id, marks
            // the one bit, so the next pass rebinds all views.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bit is cleared before reading, so a change made while binding schedules another
            // pass.
            mDirtyFlags = 0;
        }
        CrowdControlViewModel vm = this.viewModel;
        if (vm == null)
            return;
        androidx.databinding.Observable[] fields = {vm.getBkgColor(), vm.getSubtitle(), vm.getCountLabel(), vm.getCountVisibility(),
                vm.getStatusText(), vm.getProgressVisibility(), vm.getCurrentText(), vm.getMessage(), vm.getLoading(), vm.getError()};
        for (int i = 0; i < fields.length; i++)
            updateRegistration(i, fields[i]);
        // The model's background value is a colour resource id, resolved to a colour here.
        this.mboundView0.setBackgroundColor(getRoot().getResources().getColor(vm.getBkgColor().get()));
        this.mboundView1.setText(vm.getSubtitle().get());
        this.countLabel.setText(vm.getCountLabel().get());
        this.countLabel.setVisibility(vm.getCountVisibility().get());
        this.statusText.setText(vm.getStatusText().get());
        this.statusText.setVisibility(vm.getProgressVisibility().get());
        this.capacityText.setText(vm.getCurrentText().get());
        this.mboundView5.setText(vm.getMessage().get());
        // Loading and error are booleans mapped to VISIBLE or GONE on the included panels' roots.
        this.loadingLayout.getRoot().setVisibility(vm.getLoading().get() ? View.VISIBLE : View.GONE);
        this.errorLayout.getRoot().setVisibility(vm.getError().get() ? View.VISIBLE : View.GONE);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
