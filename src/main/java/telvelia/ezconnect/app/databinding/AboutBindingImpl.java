/*
 * Binds an about layout to an AboutViewModel and redraws only the views whose data changed,
 * tracked in a bit mask. Bits 0x1, 0x2, 0x4 and 0x8 mark the title, count, flag and subtitle
 * observables, 0x10 marks a new view model and 0x20 a full invalidation. Setters and observable
 * callbacks only set bits under the lock and request a rebind. executeBindings then takes and
 * clears the mask, re-reads and re-registers each field whose own bit, the view-model bit or the
 * full bit is set, and writes the values into the views.
 */
package telvelia.ezconnect.app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.AboutViewModel;

import telvelia.ezconnect.app.R;

public class AboutBindingImpl extends AboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps two untagged view ids to binding slots 5 and 6, after the slots 0 to 4 used by the
     * tagged views, so titleBar and title land where the private constructor reads them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleBar, 5);
        sViewsWithIds.put(R.id.title, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.ImageView indicatorView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public AboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Asks mapBindings for seven slots, matching the indexes 0 to 6 read by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 4 is the observable slot count, one each for title, count, flag and subtitle, matching
        // updateRegistration ids 0 to 3.
        super(bindingComponent, root, 4
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the layout tag on each bound view once it has been mapped into its slot.
        this.imageView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.indicatorView = (android.widget.ImageView) bindings[4];
        this.indicatorView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask rather than ORing into it; 0x20 alone matches every field mask, so
            // all four fields are re-read anyway.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including a lone 0x10 or 0x20, means the views lag behind the model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 68 is the view model's binding id
        if (68 == variableId) {
            setViewModel((AboutViewModel) variable);
        } else {
            // Other ids are reported as not set, so the caller can tell that this layout has no
            // such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x10 is part of all four field masks, so a new view model makes executeBindings
            // re-read and re-register every observable.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and each slot sets its own bit;
        // for example, slot 3 (subtitle) sets 0x8.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onCountChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 2:
                return onFlagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // fieldId 0 signals a change to the observable's value; any other id returns false, so
        // ViewDataBinding requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onCountChanged(androidx.databinding.ObservableInt viewModelCount, int fieldId) {
        // Same rule as the title: only fieldId 0 marks the count bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlagChanged(androidx.databinding.ObservableBoolean viewModelFlag, int fieldId) {
        // Only fieldId 0 marks the flag bit 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelSubtitle, int fieldId) {
        // Only fieldId 0 marks the subtitle bit 0x8.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask under the lock, so a change arriving during binding sets fresh
        // bits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one view model, even if setViewModel runs
        // meanwhile.
        com.telvelia.app.AboutViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableBoolean viewModelFlag = null;
        java.lang.String viewModelSubtitleGet = null;
        int viewModelCountGet = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        androidx.databinding.ObservableInt viewModelCount = null;
        boolean viewModelFlagGet = false;
        java.lang.String viewModelTitleGet = null;

        // 0x3f covers all six bits, and each inner mask is one field bit plus 0x10 and 0x20.
        // Example: if only the count changed, dirtyFlags is 0x2, so only the 0x32 blocks run and
        // only indicatorView is updated.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    // With a null view model the observable stays null, its slot is unregistered,
                    // and the value keeps its default of null, 0 or false.
                    if (viewModel != null) {
                        viewModelTitle = viewModel.title;
                    }
                    // Moves slot 0's listener to the current title observable, so changes to a
                    // replaced view model's old field no longer mark this binding dirty.
                    updateRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        viewModelCount = viewModel.count;
                    }
                    // Slot 1 follows the current count observable in the same way.
                    updateRegistration(1, viewModelCount);


                    if (viewModelCount != null) {
                        viewModelCountGet = viewModelCount.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        viewModelFlag = viewModel.flag;
                    }
                    // Slot 2 follows the current flag observable.
                    updateRegistration(2, viewModelFlag);


                    if (viewModelFlag != null) {
                        viewModelFlagGet = viewModelFlag.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        viewModelSubtitle = viewModel.subtitle;
                    }
                    // Slot 3 follows the current subtitle observable.
                    updateRegistration(3, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
        }
        // The subtitle feeds both the image's description and the subtitle text, so both are
        // refreshed under one mask.
        if ((dirtyFlags & 0x38L) != 0) {

            com.telvelia.app.AboutViewModel.setImageDescription(this.imageView, viewModelSubtitleGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.telvelia.app.AboutViewModel.setImageVisible(this.imageView, viewModelFlagGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The count is passed straight to setVisibility, so 0 (View.VISIBLE) shows the
            // indicator and 8 (View.GONE) removes it; with a null view model the default 0 shows
            // it.
            this.indicatorView.setVisibility(viewModelCountGet);
        }
    }
}
