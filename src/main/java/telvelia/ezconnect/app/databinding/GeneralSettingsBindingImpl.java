/*
 * Connects the general settings layout to one GeneralSettings value held in mSettings. Views are
 * found once through mapBindings, handed to the base class, and their binding tags are cleared.
 * After that, setSettings or invalidateAll raise bits in mDirtyFlags and ask for a rebind.
 * executeBindings takes and clears those bits under the object lock and, when either bit was
 * raised, passes each bound view and the current settings to GeneralSettings.applyTypeface. No
 * observable fields are tracked, so changes inside the settings object reach the views only after
 * setSettings or invalidateAll runs again.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;
import telvelia.ivewer.app.GeneralSettings;

/**
 * Binds the general settings layout to a GeneralSettings object. Every view is refreshed through
 * GeneralSettings.applyTypeface whenever the settings object or a full invalidate is pending.
 */
public class GeneralSettingsBindingImpl extends GeneralSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have IDs but no bound expression get slots after the bound ones. Slots 1 to
        // 18 hold bound views and 19 to 24 hold these, so warningLayout lands in bindings[19] and
        // messageImage in bindings[24].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.warningLayout, 19);
        sViewsWithIds.put(R.id.warningImage, 20);
        sViewsWithIds.put(R.id.addCameraLayout, 21);
        sViewsWithIds.put(R.id.animationView, 22);
        sViewsWithIds.put(R.id.messageLayout, 23);
        sViewsWithIds.put(R.id.messageImage, 24);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView7;

    public GeneralSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 25 must exceed the highest slot used, which is 24 for messageImage;
        // mapBindings fills the array from the root's tags and from the ID table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private GeneralSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing here is observed. Arguments are cast by
        // position, so two slots of the same type, such as the EditTexts at 8 and 6, would still
        // compile if swapped but would wire the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (com.telvelia.view.CenteredContentButton) bindings[17]
            , (com.telvelia.view.CenteredContentButton) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[9]
            , (android.widget.Switch) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[12]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tag held the layout's binding marker that mapBindings used to find this view; once
        // the view is captured the tag is set to null.
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.btnFirst.setTag(null);
        this.btnSecond.setTag(null);
        this.lblAutoExposureCompensation.setTag(null);
        this.lblCameraSettings.setTag(null);
        this.lblEnableAssert.setTag(null);
        this.portInput.setTag(null);
        this.serverAddressInput.setTag(null);
        this.userInput.setTag(null);
        this.switchAutoExposureCompensation.setTag(null);
        this.txtConfirmDeleteMessage.setTag(null);
        this.txtCurrentAutoExposureCompensationValue.setTag(null);
        this.txtCurrentCameraStatus.setTag(null);
        this.txtCurrentSensitivityValue.setTag(null);
        this.txtHttpsPort.setTag(null);
        this.userPasswordInput.setTag(null);
        // setRootTag stores this binding on the root view, and the invalidateAll that follows
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the all-ones start value from the field
                // declaration is replaced by the invalidate-all bit alone, which executeBindings
                // picks up through its 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, because sIncludes is null and there are
            // no included layouts to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 23 is the settings variable id. Any other id returns false so the caller knows the
        // variable does not belong here, and a value of the wrong type fails with
        // ClassCastException.
        if (23 == variableId) {
            setSettings((GeneralSettings) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettings(@Nullable GeneralSettings Settings) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mSettings = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners watching this binding for property 23 are told before the rebind is requested.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing inside the lock means a setSettings call made while views
            // are being updated sets a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GeneralSettings settings = mSettings;
        // 0x3 covers both the settings flag and the invalidate-all flag. A null settings object is
        // still passed to applyTypeface.
        if ((dirtyFlags & 0x3L) != 0) {
            GeneralSettings.applyTypeface(this.lblCameraSettings, settings);
            GeneralSettings.applyTypeface(this.mboundView7, settings);
            GeneralSettings.applyTypeface(this.mboundView3, settings);
            GeneralSettings.applyTypeface(this.lblAutoExposureCompensation, settings);
            GeneralSettings.applyTypeface(this.portInput, settings);
            GeneralSettings.applyTypeface(this.serverAddressInput, settings);
            GeneralSettings.applyTypeface(this.mboundView11, settings);
            GeneralSettings.applyTypeface(this.lblEnableAssert, settings);
            GeneralSettings.applyTypeface(this.btnSecond, settings);
            GeneralSettings.applyTypeface(this.userInput, settings);
            GeneralSettings.applyTypeface(this.switchAutoExposureCompensation, settings);
            GeneralSettings.applyTypeface(this.txtHttpsPort, settings);
            GeneralSettings.applyTypeface(this.txtConfirmDeleteMessage, settings);
            GeneralSettings.applyTypeface(this.txtCurrentCameraStatus, settings);
            GeneralSettings.applyTypeface(this.txtCurrentAutoExposureCompensationValue, settings);
            GeneralSettings.applyTypeface(this.userPasswordInput, settings);
            GeneralSettings.applyTypeface(this.txtCurrentSensitivityValue, settings);
            GeneralSettings.applyTypeface(this.btnFirst, settings);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settings
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
