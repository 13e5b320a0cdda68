/*
 * Keeps the notification settings screen in step with a NotificationSettingsViewModel in both
 * directions. Five observable fields of the view model each get a listener slot, and a change to
 * one sets its own dirty bit; replacing the view model sets another bit, and invalidateAll a
 * seventh. executeBindings reads only the fields whose bits are set, re-registers their listeners
 * and pushes the values into the views. The switch's inverse listener writes user toggles back
 * into switchChecked.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvelia.app.NotificationSettingsViewModel;

import telvelia.ezconnect.app.R;

public class NotificationSettingsActivityBindingImpl extends NotificationSettingsActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the action bar and the arrow view are found by id, in slots 11 and 12 of the
        // thirteen-slot array; slots 0 to 10 hold the tagged views.
        sViewsWithIds.put(R.id.action_bar, 11);
        sViewsWithIds.put(R.id.arrow_night_view, 12);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final RelativeLayout mboundView9;
    // writes the switch state back into the view model
    private InverseBindingListener muteSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the state the user just set. If the view model or its switchChecked field is
            // null, the change is dropped.
            boolean callbackArg_0 = switchBut.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.switchChecked != null
            boolean viewModelMMuteJavaLangObjectNull = false;
            // viewModel.switchChecked
            ObservableBoolean viewModelMMute = null;
            // viewModel
            NotificationSettingsViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelMMute = viewModel.switchChecked;

                viewModelMMuteJavaLangObjectNull = (viewModelMMute) != (null);
                if (viewModelMMuteJavaLangObjectNull) {
                    // When the value differs, ObservableBoolean notifies its listeners, including
                    // this binding's slot 3, which sets bit 0x8 and leads to a rebind.
                    viewModelMMute.set((boolean) callbackArg_0);
                }
            }
        }
    };

    public NotificationSettingsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private NotificationSettingsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 5 reserves observable slots 0 to 4 for the view model fields read
        // in executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.Switch) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[10]
            );
        // mboundView7 and mboundView9 have no fields in the base class but are still bound: 7 gets
        // bindText, and 9 gets bindLayout plus the layoutVisibility value.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.muteLayout.setTag(null);
        this.muteText.setTag(null);
        this.nameText.setTag(null);
        this.nvrNameText.setTag(null);
        this.optionLayout.setTag(null);
        this.switchBut.setTag(null);
        this.textView.setTag(null);
        this.videoHistoryBack.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is part of every mask in executeBindings, and it alone triggers
                // attaching the switch's inverse listener.
                mDirtyFlags = 0x40L;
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
        // Id 68 is the view model; other ids return false, and a value of another type fails the
        // cast.
        if (68 == variableId) {
            setViewModel((com.telvelia.app.NotificationSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.telvelia.app.NotificationSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every value mask (0x61, 0x62, 0x64, 0x68, 0x70) and in 0x60. A new
            // view model therefore rereads all fields, re-registers all five slots and reapplies
            // the helpers and click listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls: 0 layoutVisibility, 1 muteLabel, 2
        // optionVisibility, 3 switchChecked, 4 name. The handlers below set bits 0x1, 0x2, 0x4,
        // 0x8 and 0x10 in that order.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelMTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMMute((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelMSummary((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelMName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableInt ViewModelTitle, int fieldId) {
        // Only fieldId 0, a change of the whole observable, counts. Returning true makes the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelMTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMMute(androidx.databinding.ObservableInt ViewModelMMute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMSummary(androidx.databinding.ObservableBoolean ViewModelMSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMName(androidx.databinding.ObservableField<java.lang.String> ViewModelMName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and zeroed under the lock, so a change arriving mid-rebind sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvelia.app.NotificationSettingsViewModel viewModel = mViewModel;
        // These defaults apply when the view model or a field is null. 0 equals View.VISIBLE, the
        // texts are null, the switch is false, and null click listeners clear any listener set
        // before.
        int viewModelLayoutVisibility = 0;
        java.lang.String viewModelMuteLabel = null;
        java.lang.String viewModelName = null;
        int viewModelOptionVisibility = 0;
        boolean viewModelSwitchChecked = false;
        com.telvelia.app.NotificationSettingsViewModel.onClickMuteNotifications viewModelMute = null;
        com.telvelia.app.NotificationSettingsViewModel.ClickOK viewModelOnClickOKNewVariable = null;

        // 0x7f is the union of all seven bits, so this block is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                ObservableInt layoutVisibilityField = null;
                if (viewModel != null) {
                    layoutVisibilityField = viewModel.layoutVisibility;
                }
                // updateRegistration moves slot 0 to the current field, or clears it when the
                // field is null, so an old view model's field stops triggering rebinds.
                updateRegistration(0, layoutVisibilityField);
                if (layoutVisibilityField != null) {
                    viewModelLayoutVisibility = layoutVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> muteLabelField = null;
                if (viewModel != null) {
                    muteLabelField = viewModel.muteLabel;
                }
                updateRegistration(1, muteLabelField);
                if (muteLabelField != null) {
                    viewModelMuteLabel = muteLabelField.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableInt optionVisibilityField = null;
                if (viewModel != null) {
                    optionVisibilityField = viewModel.optionVisibility;
                }
                updateRegistration(2, optionVisibilityField);
                if (optionVisibilityField != null) {
                    viewModelOptionVisibility = optionVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableBoolean switchCheckedField = null;
                if (viewModel != null) {
                    switchCheckedField = viewModel.switchChecked;
                }
                updateRegistration(3, switchCheckedField);
                if (switchCheckedField != null) {
                    viewModelSwitchChecked = switchCheckedField.get();
                }
            }
            // Click listeners are plain fields, not observables, so they are reread only when the
            // view model itself changes or everything is invalidated.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        viewModelMute = viewModel.onClickMute;
                        viewModelOnClickOKNewVariable = viewModel.onClickOK;
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> nameField = null;
                if (viewModel != null) {
                    nameField = viewModel.name;
                }
                updateRegistration(4, nameField);
                if (nameField != null) {
                    viewModelName = nameField.get();
                }
            }
        }
        // The static bind helpers run before the observable values below, so the later text and
        // visibility calls are applied after whatever the helpers do.
        if ((dirtyFlags & 0x60L) != 0) {
            com.telvelia.app.NotificationSettingsViewModel.bindText(this.mboundView7, viewModel);
            com.telvelia.app.NotificationSettingsViewModel.bindLayout(this.mboundView9, viewModel);
            this.muteLayout.setOnClickListener(viewModelMute);
            com.telvelia.app.NotificationSettingsViewModel.bindText(this.muteText, viewModel);
            com.telvelia.app.NotificationSettingsViewModel.bindText(this.nameText, viewModel);
            com.telvelia.app.NotificationSettingsViewModel.bindText(this.nvrNameText, viewModel);
            com.telvelia.app.NotificationSettingsViewModel.bindLayout(this.optionLayout, viewModel);
            com.telvelia.app.NotificationSettingsViewModel.bindText(this.switchBut, viewModel);
            com.telvelia.app.NotificationSettingsViewModel.bindText(this.textView, viewModel);
            this.videoHistoryBack.setOnClickListener(viewModelOnClickOKNewVariable);
        }
        // Example: layoutVisibility.set(View.GONE) sets bit 0x1 through slot 0. 0x1 & 0x61 is
        // nonzero, while 0x1 masked with 0x62, 0x64, 0x68, 0x70 and 0x60 is zero, so only
        // mboundView9's visibility changes.
        if ((dirtyFlags & 0x61L) != 0) {
            this.mboundView9.setVisibility(viewModelLayoutVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.muteText, viewModelMuteLabel);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelName);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.optionLayout.setVisibility(viewModelOptionVisibility);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switchBut, viewModelSwitchChecked);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Passing null as the first listener replaces any earlier checked-change listener with
            // one that only calls the inverse listener. This runs only on bit 0x40, so it happens
            // after invalidateAll and not on each view model change.
            CompoundButtonBindingAdapter.setListeners(this.switchBut, null, muteSwitchListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
