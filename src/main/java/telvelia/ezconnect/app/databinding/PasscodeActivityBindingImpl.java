/*
 * Binds the passcode screen's views to a PasscodeActivity and a PasscodeViewModel, tracking
 * pending work as a bitmask of changes. The constructor maps the inflated views into a 26-slot
 * array, keeps references to them, and calls invalidateAll so the first pass binds everything. The
 * two setters and the eight observable-field callbacks only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears the mask, rereads only the view model fields
 * whose bits are set, re-registers observers on them, and pushes the values into the views.
 * mDirtyFlags is the state shared across calls, and every method that reads or writes it does so
 * under the lock on this binding.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

public class PasscodeActivityBindingImpl extends PasscodeActivityBinding {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression: mapBindings stores action_bar in slot 24
     * and passcode_layout in slot 25, and the private constructor passes those slots on to the
     * base class.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 24);
        sViewsWithIds.put(R.id.passcode_layout, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Like mboundView0, each mboundViewN holds the view found at slot N of the mapped array; these
     * stay private and are reached only from inside this class.
     */
    @NonNull
    private final android.widget.ImageView mboundView19;
    @NonNull
    private final android.widget.ImageView mboundView21;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView23;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.view.View mboundView5;
    @NonNull
    private final android.view.View mboundView6;
    @NonNull
    private final android.view.View mboundView7;

    /**
     * mapBindings walks the inflated root and fills an array of 26 slots, indexes 0 to 25, before
     * the private constructor reads it. The size must stay one above the highest slot used, which
     * is 25 here.
     */
    public PasscodeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 8 as the number of observable fields, matching the registration slots 0 to 7 used by
     * updateRegistration and onFieldChange. The casts depend on what sits in each slot: slot 24
     * must hold a RelativeLayout and slot 2 a TextView, or a ClassCastException is thrown here.
     * The argument order must follow the parameter order of the base constructor.
     */
    private PasscodeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        // Each bound view's tag is reset to null after mapping, so the tags left from layout
        // mapping are not seen by code that later reads getTag().
        this.button1.setTag(null);
        this.pinLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView19 = (android.widget.ImageView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView21 = (android.widget.ImageView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.button2.setTag(null);
        this.button3.setTag(null);
        this.button4.setTag(null);
        this.button5.setTag(null);
        this.button6.setTag(null);
        this.button7.setTag(null);
        this.button8.setTag(null);
        this.button9.setTag(null);
        this.buttonDelete.setTag(null);
        this.errorText.setTag(null);
        this.hintText.setTag(null);
        this.hintText.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass; without this the views would show
        // no view model values until a setter was called.
        invalidateAll();
    }

    /**
     * Sets bit 10 (0x400) on its own. Every mask tested in executeBindings includes that bit; for
     * example 0x400 & 0x6ff and 0x400 & 0x500 are both nonzero. One pass therefore rebinds every
     * view, even though the plain assignment drops any bits that were set earlier.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit remains set, which lasts from a setter or field change until
     * executeBindings clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by variable id: 4 goes to setActivity and 68 to setViewModel. Any other id
     * returns false and leaves the binding unchanged. A value of the wrong type for id 4 or 68
     * fails with a ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setActivity((com.telvelia.app.PasscodeActivity) variable);
        }
        else if (68 == variableId) {
            setViewModel((com.telvelia.app.PasscodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 8 (0x100). Only the typeface block in executeBindings tests it, through mask 0x500,
     * so a new activity reapplies typefaces without rereading any view model field.
     * notifyPropertyChanged lets observers of this binding see the change before the rebind runs.
     */
    @Override
    public void setActivity(@Nullable com.telvelia.app.PasscodeActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Sets bit 9 (0x200), which is part of every view model mask (0x6ff, 0x600 and each 0x6NN). A
     * new or null view model therefore makes the next pass reread every field and move all eight
     * observer registrations to the new instance's fields.
     */
    @Override
    public void setViewModel(@Nullable com.telvelia.app.PasscodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings, so case N here
     * must stay paired with the field registered as N there. Each handler sets bit N, that is 1
     * shifted left by N. A true result tells the base class to schedule a rebind; an unknown slot
     * returns false and nothing is rebound.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIconChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onTextColorChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onColorsChanged((androidx.databinding.ObservableArrayList<java.lang.Integer>) object, fieldId);
            case 4 :
                return onVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onFooterVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onPanelVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only when fieldId is 0, the id for a change of the whole observable value; any other
     * property id returns false and sets no bit. The seven handlers below follow the same rule,
     * each with its own bit.
     */
    private boolean onIconChanged(androidx.databinding.ObservableInt ViewModelTipIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelTipText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextColorChanged(androidx.databinding.ObservableInt ViewModelTipColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 3 (0x8) for the dot list, which makes the next pass reread all four dot entries and
     * reset all four dot backgrounds.
     */
    private boolean onColorsChanged(androidx.databinding.ObservableArrayList<java.lang.Integer> ViewModelDotDrawables, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibilityChanged(androidx.databinding.ObservableInt ViewModelBiometricVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onFooterVisibilityChanged(androidx.databinding.ObservableInt ViewModelErrorVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelPromptText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onPanelVisibilityChanged(androidx.databinding.ObservableInt ViewModelFingerprintVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the mask in one locked step. A change that arrives while the views are
     * being updated then sets a fresh bit and leads to another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at null or 0, so with a null view model the views receive null
        // listeners and text, visibility 0 (View.VISIBLE) and resource 0.
        com.telvelia.app.PasscodeActivity activity = mActivity;
        androidx.databinding.ObservableInt viewModelTipIcon = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTipIcon = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelTipText = null;
        androidx.databinding.ObservableArrayList<java.lang.Integer> viewModelDotDrawables = null;
        java.lang.String viewModelPromptTextGet = null;
        java.lang.Integer viewModelDotDrawables3 = null;
        com.telvelia.app.PasscodeViewModel.OnClickNumber viewModelNumberListener = null;
        com.telvelia.app.PasscodeViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelErrorVisibility = null;
        androidx.databinding.ObservableInt viewModelFingerprintVisibility = null;
        androidx.databinding.ObservableInt viewModelTipColor = null;
        com.telvelia.app.PasscodeViewModel.OnClickEnterPassword viewModelEnterPasswordListener = null;
        androidx.databinding.ObservableInt viewModelBiometricVisibility = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTipColor = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelPromptText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTipText = null;
        java.lang.Integer viewModelDotDrawables0 = null;
        com.telvelia.app.PasscodeViewModel.OnClickInputDelete viewModelDeleteListener = null;
        java.lang.Integer viewModelDotDrawables2 = null;
        java.lang.Integer viewModelDotDrawables1 = null;
        int viewModelBiometricVisibilityGet = 0;
        int viewModelErrorVisibilityGet = 0;
        int viewModelFingerprintVisibilityGet = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables0 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables1 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables2 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables3 = 0;

        // Mask 0x6ff covers bits 0 to 7, 9 and 10 and leaves out only bit 8. A pass caused by
        // setActivity alone (0x100 & 0x6ff = 0) therefore skips every view model read.
        if ((dirtyFlags & 0x6ffL) != 0) {

            // The three click listeners are plain fields with no observer, so they are reread only
            // after setViewModel or invalidateAll (mask 0x600). Replacing them on the same view
            // model does not reach the views.
            if ((dirtyFlags & 0x600L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.numberListener
                        viewModelNumberListener = viewModel.numberListener;
                        // read viewModel.enterPasswordListener
                        viewModelEnterPasswordListener = viewModel.enterPasswordListener;
                        // read viewModel.deleteListener
                        viewModelDeleteListener = viewModel.deleteListener;
                    }
            }
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tipIcon
                        viewModelTipIcon = viewModel.tipIcon;
                    }
                    // Points observer slot 0 at the current tipIcon, or drops the observer when it
                    // is null, so later changes to it arrive in onFieldChange as case 0.
                    updateRegistration(0, viewModelTipIcon);


                    if (viewModelTipIcon != null) {
                        // read viewModel.tipIcon.get()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelTipIcon = viewModelTipIcon.get();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tipText
                        viewModelTipText = viewModel.tipText;
                    }
                    updateRegistration(1, viewModelTipText);


                    if (viewModelTipText != null) {
                        // read viewModel.tipText.get()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelTipText = viewModelTipText.get();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tipColor
                        viewModelTipColor = viewModel.tipColor;
                    }
                    updateRegistration(2, viewModelTipColor);


                    if (viewModelTipColor != null) {
                        // read viewModel.tipColor.get()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelTipColor = viewModelTipColor.get();
                    }
            }
            // Reads entries 0 to 3 by position, so the list must hold at least four items. With
            // only two items, get(2) throws IndexOutOfBoundsException during binding.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dotDrawables
                        viewModelDotDrawables = viewModel.dotDrawables;
                    }
                    updateRegistration(3, viewModelDotDrawables);


                    if (viewModelDotDrawables != null) {
                        // read viewModel.dotDrawables.get(3)
                        viewModelDotDrawables3 = viewModelDotDrawables.get(3);
                        // read viewModel.dotDrawables.get(0)
                        viewModelDotDrawables0 = viewModelDotDrawables.get(0);
                        // read viewModel.dotDrawables.get(2)
                        viewModelDotDrawables2 = viewModelDotDrawables.get(2);
                        // read viewModel.dotDrawables.get(1)
                        viewModelDotDrawables1 = viewModelDotDrawables.get(1);
                    }


                    // safeUnbox turns a null Integer into 0, so a missing list or a null entry
                    // gives resource id 0 to the matching dot view.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables3 = safeUnbox(viewModelDotDrawables3);

                    androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables0 = safeUnbox(viewModelDotDrawables0);

                    androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables2 = safeUnbox(viewModelDotDrawables2);

                    androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables1 = safeUnbox(viewModelDotDrawables1);
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.biometricVisibility
                        viewModelBiometricVisibility = viewModel.biometricVisibility;
                    }
                    updateRegistration(4, viewModelBiometricVisibility);


                    if (viewModelBiometricVisibility != null) {
                        // read viewModel.biometricVisibility.get()
                        viewModelBiometricVisibilityGet = viewModelBiometricVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorVisibility
                        viewModelErrorVisibility = viewModel.errorVisibility;
                    }
                    updateRegistration(5, viewModelErrorVisibility);


                    if (viewModelErrorVisibility != null) {
                        // read viewModel.errorVisibility.get()
                        viewModelErrorVisibilityGet = viewModelErrorVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.promptText
                        viewModelPromptText = viewModel.promptText;
                    }
                    updateRegistration(6, viewModelPromptText);


                    if (viewModelPromptText != null) {
                        // read viewModel.promptText.get()
                        viewModelPromptTextGet = viewModelPromptText.get();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.fingerprintVisibility
                        viewModelFingerprintVisibility = viewModel.fingerprintVisibility;
                    }
                    updateRegistration(7, viewModelFingerprintVisibility);


                    if (viewModelFingerprintVisibility != null) {
                        // read viewModel.fingerprintVisibility.get()
                        viewModelFingerprintVisibilityGet = viewModelFingerprintVisibility.get();
                    }
            }
        }
        // Only button1 takes its visibility from biometricVisibility; with no view model the value
        // stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x610L) != 0) {

            this.button1.setVisibility(viewModelBiometricVisibilityGet);
        }
        // Mask 0x500 matches the activity bit or a full invalidate. button1 to button9,
        // buttonDelete, mboundView3, errorText and hintText each go through the activity's static
        // applyTypeface together with the current activity, which may be null.
        if ((dirtyFlags & 0x500L) != 0) {

            com.telvelia.app.PasscodeActivity.applyTypeface(this.button1, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.mboundView3, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.button2, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.button3, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.button4, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.button5, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.button6, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.button7, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.button8, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.button9, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.buttonDelete, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.errorText, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.hintText, activity);
            com.telvelia.app.PasscodeActivity.applyTypeface(this.hintText, activity);
        }
        // pinLayout follows fingerprintVisibility. Without a value it gets 0 (visible).
        if ((dirtyFlags & 0x680L) != 0) {

            this.pinLayout.setVisibility(viewModelFingerprintVisibilityGet);
        }
        // One numberListener serves button2 to button9, buttonDelete and errorText, so the clicked
        // View passed to it is what tells them apart. mboundView19 gets the delete listener and
        // mboundView23 the enter-password listener. A null view model clears all of them.
        if ((dirtyFlags & 0x600L) != 0) {

            this.mboundView19.setOnClickListener(viewModelDeleteListener);
            this.mboundView23.setOnClickListener(viewModelEnterPasswordListener);
            this.button2.setOnClickListener(viewModelNumberListener);
            this.button3.setOnClickListener(viewModelNumberListener);
            this.button4.setOnClickListener(viewModelNumberListener);
            this.button5.setOnClickListener(viewModelNumberListener);
            this.button6.setOnClickListener(viewModelNumberListener);
            this.button7.setOnClickListener(viewModelNumberListener);
            this.button8.setOnClickListener(viewModelNumberListener);
            this.button9.setOnClickListener(viewModelNumberListener);
            this.buttonDelete.setOnClickListener(viewModelNumberListener);
            this.errorText.setOnClickListener(viewModelNumberListener);
        }
        // The icon goes through a static adapter on LoginActivity with the unboxed tipIcon value,
        // which is 0 when the view model or the field is absent.
        if ((dirtyFlags & 0x601L) != 0) {

            telvelia.mvaas.app.LoginActivity.setImageSrc(this.mboundView21, androidxDatabindingViewDataBindingSafeUnboxViewModelTipIcon);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // mboundView22 shows tipText; a null string from a missing view model or field is
            // passed straight to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView22, androidxDatabindingViewDataBindingSafeUnboxViewModelTipText);
        }
        // The text colour is applied under its own bit 2, so a colour change does not reset the
        // text. With no value the colour int is 0, which is fully transparent.
        if ((dirtyFlags & 0x604L) != 0) {

            this.mboundView22.setTextColor(androidxDatabindingViewDataBindingSafeUnboxViewModelTipColor);
        }
        // mboundView3 shows promptText, which is null when the view model or the field is absent.
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelPromptTextGet);
        }
        // The dot views map in order: mboundView4 gets entry 0, mboundView5 entry 1, mboundView6
        // entry 2 and mboundView7 entry 3, each through the static bindBackgroundResource adapter.
        if ((dirtyFlags & 0x608L) != 0) {

            telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareItemModel.bindBackgroundResource(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables0);
            telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareItemModel.bindBackgroundResource(this.mboundView5, androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables1);
            telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareItemModel.bindBackgroundResource(this.mboundView6, androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables2);
            telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareItemModel.bindBackgroundResource(this.mboundView7, androidxDatabindingViewDataBindingSafeUnboxViewModelDotDrawables3);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // hintText's visibility follows errorVisibility. A missing value gives 0 (visible).
            this.hintText.setVisibility(viewModelErrorVisibilityGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.tipIcon
        flag 1 (0x2L): viewModel.tipText
        flag 2 (0x4L): viewModel.tipColor
        flag 3 (0x8L): viewModel.dotDrawables
        flag 4 (0x10L): viewModel.biometricVisibility
        flag 5 (0x20L): viewModel.errorVisibility
        flag 6 (0x40L): viewModel.promptText
        flag 7 (0x80L): viewModel.fingerprintVisibility
        flag 8 (0x100L): activity
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
