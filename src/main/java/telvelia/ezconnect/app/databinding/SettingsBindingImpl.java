/*
 * Keeps the settings screen in step with a SettingsViewModel: the summary text, five visibility
 * values and four click listeners. Each tracked input owns one bit of mDirtyFlags, as listed in
 * the flag mapping at the end. setViewModel, invalidateAll and observable callbacks set bits and
 * request a rebind. executeBindings takes and clears the bits under the lock, then re-reads and
 * re-registers only the observables whose own bit, the view-model bit 0x40 or the full bit 0x80 is
 * set. It then writes just the affected views. Observable slots 0 to 5 route ObservableField and
 * ObservableInt changes back into onFieldChange.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import telvelia.ezconnect.app.R;

public class SettingsBindingImpl extends SettingsBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These seven views are located by id into slots 8 to 14; slots 0 to 7 are views the
        // layout marks for binding.
        sViewsWithIds.put(R.id.action_bar, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.upgrade_firmware_text, 10);
        sViewsWithIds.put(R.id.snapshotSwitchLayout, 11);
        sViewsWithIds.put(R.id.notifications_arrow, 12);
        sViewsWithIds.put(R.id.protection_arrow, 13);
        sViewsWithIds.put(R.id.privacy_arrow, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, 0 to 14, matching the highest index cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields, one for each observable slot (0 to 5) used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Switch) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Resets the tag on each of slots 0 to 7, the views located by layout marker rather than
        // by id.
        this.mboundView0.setTag(null);
        this.notificationsLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.privacyLayout.setTag(null);
        this.protectionLayout.setTag(null);
        this.snapshotSwitch.setTag(null);
        this.upgradeFirmwareButton.setTag(null);
        this.upgradeFirmwareLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with just 0x80, which every mask in executeBindings
        // includes, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Always true before the first executeBindings; after that, only when a setter or an
            // observable has flagged work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 58 is the same id that setViewModel notifies; any other id returns false and changes
        // nothing.
        if (58 == variableId) {
            setViewModel((com.telvelia.app.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.telvelia.app.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in every mask in executeBindings, so a new view model re-reads all
            // values, re-registers all six observables and reattaches the listeners.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a true return tells the library a
        // rebind is needed, while false ignores the callback.
        switch (localFieldId) {
            case 0 :
                return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                // Each case casts to the observable type registered in that slot, so these slot
                // numbers must stay in step with the updateRegistration calls.
                return onNotificationsVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onPrivacyVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                // Slot 3 is registered on viewModel.protectionVisibility, and its bit 0x8 drives
                // the visibility of subtitleText.
                return onSubtitleVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onSwitchVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onUpgradeVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> viewModelSummary, int fieldId) {
        // set on these observables reports field id 0, the only id acted on; any other id returns
        // false without marking anything.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onNotificationsVisibilityChanged(androidx.databinding.ObservableInt viewModelNotificationsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onPrivacyVisibilityChanged(androidx.databinding.ObservableInt viewModelPrivacyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 3, protectionVisibility; it sets bit 0x8, which executeBindings applies to
     * subtitleText.
     */
    private boolean onSubtitleVisibilityChanged(androidx.databinding.ObservableInt viewModelProtectionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, snapshotVisibility; bit 0x10 feeds the visibility of snapshotSwitch.
     */
    private boolean onSwitchVisibilityChanged(androidx.databinding.ObservableInt viewModelSnapshotVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onUpgradeVisibilityChanged(androidx.databinding.ObservableInt viewModelUpgradeVisibility, int fieldId) {
        if (fieldId == 0) {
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
            // Copy and clear under the lock, so a change that arrives while views are being
            // written sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSummaryGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSummary = null;
        int viewModelUpgradeVisibilityGetInt8 = 0;
        androidx.databinding.ObservableInt viewModelNotificationsVisibility = null;
        com.telvelia.app.SettingsViewModel.OnClickNotifications viewModelNotificationsClick = null;
        com.telvelia.app.SettingsViewModel.OnClickPrivacy viewModelPrivacyClick = null;
        com.telvelia.app.SettingsViewModel.OnClickProtection viewModelProtectionClick = null;
        androidx.databinding.ObservableInt viewModelPrivacyVisibility = null;
        int viewModelNotificationsVisibilityGetInt8 = 0;
        int viewModelPrivacyVisibilityGetInt8 = 0;
        androidx.databinding.ObservableInt viewModelSnapshotVisibility = null;
        int viewModelUpgradeVisibilityGetInt0 = 0;
        int viewModelSnapshotVisibilityGetInt8 = 0;
        androidx.databinding.ObservableInt viewModelUpgradeVisibility = null;
        // Read once, outside the lock; a setViewModel racing with this pass flags 0x40 and is
        // picked up by the next pass.
        com.telvelia.app.SettingsViewModel viewModel = mViewModel;
        int viewModelProtectionVisibilityGetInt0 = 0;
        com.telvelia.app.SettingsViewModel.ClickUpgradeFirmware viewModelUpgradeClick = null;
        androidx.databinding.ObservableInt viewModelProtectionVisibility = null;
        int viewModelNotificationsVisibilityGetInt0 = 0;
        int viewModelProtectionVisibilityGetInt8 = 0;
        int viewModelPrivacyVisibilityGetInt0 = 0;

        // 0xff covers all eight bits, so the reads below are skipped only when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // Mask 0xc1 means summary changed, new view model or full rebind. Example: setting
            // summary sets only 0x1, so this block and the text write run, while the click
            // listeners under 0xc0 are left alone.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.summary
                        viewModelSummary = viewModel.summary;
                    }
                    // Runs even when the view model is null, so the old summary observable is
                    // dropped; otherwise slot 0 follows the current one.
                    updateRegistration(0, viewModelSummary);


                    // A null view model or a null summary leaves the text null.
                    if (viewModelSummary != null) {
                        // read viewModel.summary.get()
                        viewModelSummaryGet = viewModelSummary.get();
                    }
            }
            // Mask 0xc2: notificationsVisibility slot 1 changed, new view model or full rebind;
            // the value ends up on notificationsLayout.
            if ((dirtyFlags & 0xc2L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.notificationsVisibility
                            viewModelNotificationsVisibility = viewModel.notificationsVisibility;
                        }
                        updateRegistration(1, viewModelNotificationsVisibility);


                        if (viewModelNotificationsVisibility != null) {
                            // read viewModel.notificationsVisibility.get()
                            viewModelNotificationsVisibilityGetInt8 = viewModelNotificationsVisibility.get();
                        }
                    // A null view model or observable leaves 0, which is View.VISIBLE, so the row
                    // stays shown.
                    viewModelNotificationsVisibilityGetInt0 = viewModelNotificationsVisibilityGetInt8;
            }
            // Mask 0xc4: privacyVisibility slot 2, applied to privacyLayout.
            if ((dirtyFlags & 0xc4L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.privacyVisibility
                            viewModelPrivacyVisibility = viewModel.privacyVisibility;
                        }
                        updateRegistration(2, viewModelPrivacyVisibility);


                        if (viewModelPrivacyVisibility != null) {
                            // read viewModel.privacyVisibility.get()
                            viewModelPrivacyVisibilityGetInt8 = viewModelPrivacyVisibility.get();
                        }
                    viewModelPrivacyVisibilityGetInt0 = viewModelPrivacyVisibilityGetInt8;
            }
            // The listeners are plain fields rather than observables, so they are re-read only on
            // a new view model or a full rebind.
            if ((dirtyFlags & 0xc0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.notificationsClick
                            viewModelNotificationsClick = viewModel.notificationsClick;

                            // read viewModel.privacyClick
                            viewModelPrivacyClick = viewModel.privacyClick;
                            // read viewModel.protectionClick
                            viewModelProtectionClick = viewModel.protectionClick;
                            // read viewModel.upgradeClick
                            viewModelUpgradeClick = viewModel.upgradeClick;
                        }
            }
            // Mask 0xc8: protectionVisibility slot 3, whose value goes to subtitleText.
            if ((dirtyFlags & 0xc8L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.protectionVisibility
                            viewModelProtectionVisibility = viewModel.protectionVisibility;
                        }
                        updateRegistration(3, viewModelProtectionVisibility);


                        if (viewModelProtectionVisibility != null) {
                            // read viewModel.protectionVisibility.get()
                            viewModelProtectionVisibilityGetInt8 = viewModelProtectionVisibility.get();
                        }
                    viewModelProtectionVisibilityGetInt0 = viewModelProtectionVisibilityGetInt8;
            }
            // Mask 0xd0: snapshotVisibility slot 4, applied to snapshotSwitch.
            if ((dirtyFlags & 0xd0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.snapshotVisibility
                            viewModelSnapshotVisibility = viewModel.snapshotVisibility;
                        }
                        updateRegistration(4, viewModelSnapshotVisibility);


                        if (viewModelSnapshotVisibility != null) {
                            // read viewModel.snapshotVisibility.get()
                            viewModelSnapshotVisibilityGetInt8 = viewModelSnapshotVisibility.get();
                        }
                    // Reuses the privacy Int8 local to carry the snapshot value to snapshotSwitch.
                    // The privacy value was already copied into its Int0 local, so privacyLayout
                    // is unaffected when both bits are set.
                    viewModelPrivacyVisibilityGetInt8 = viewModelSnapshotVisibilityGetInt8;
            }
            // Mask 0xe0: upgradeVisibility slot 5, new view model or full rebind.
            if ((dirtyFlags & 0xe0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.upgradeVisibility
                            viewModelUpgradeVisibility = viewModel.upgradeVisibility;
                        }
                        updateRegistration(5, viewModelUpgradeVisibility);


                        if (viewModelUpgradeVisibility != null) {
                            // read viewModel.upgradeVisibility.get()
                            viewModelUpgradeVisibilityGetInt8 = viewModelUpgradeVisibility.get();
                        }
                    viewModelUpgradeVisibilityGetInt0 = viewModelUpgradeVisibilityGetInt8;
            }
        }
        // Writes go only to views whose inputs were flagged; a null view model sets all four
        // listeners to null.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.notificationsLayout.setOnClickListener(viewModelNotificationsClick);
            this.privacyLayout.setOnClickListener(viewModelPrivacyClick);
            this.protectionLayout.setOnClickListener(viewModelProtectionClick);
            // Called under the same mask as the listeners, passing the current view model, which
            // may be null.
            com.telvelia.app.SettingsViewModel.bindSnapshotCheckedChange(this.snapshotSwitch, viewModel);
            this.upgradeFirmwareButton.setOnClickListener(viewModelUpgradeClick);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.notificationsLayout.setVisibility(viewModelNotificationsVisibilityGetInt0);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSummaryGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // subtitleText takes the protectionVisibility value read in the 0xc8 block.
            this.subtitleText.setVisibility(viewModelProtectionVisibilityGetInt0);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.privacyLayout.setVisibility(viewModelPrivacyVisibilityGetInt0);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // Carries snapshotVisibility, which the 0xd0 block assigned into this local.
            this.snapshotSwitch.setVisibility(viewModelPrivacyVisibilityGetInt8);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.upgradeFirmwareLayout.setVisibility(viewModelUpgradeVisibilityGetInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.summary
        flag 1 (0x2L): viewModel.notificationsVisibility
        flag 2 (0x4L): viewModel.privacyVisibility
        flag 3 (0x8L): viewModel.protectionVisibility
        flag 4 (0x10L): viewModel.snapshotVisibility
        flag 5 (0x20L): viewModel.upgradeVisibility
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
