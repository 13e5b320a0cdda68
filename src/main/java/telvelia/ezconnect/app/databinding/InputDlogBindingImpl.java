/*
 * Drives an input field and a confirm text from an InputDialog. The observable borderRes, label
 * and text feed the field's background, hint and content, and the dialog's click listener and
 * focus binding are attached when the dialog itself changes. Each observable has its own bit and
 * listener slot, the dialog has another bit, and invalidateAll sets a fifth. executeBindings takes
 * and clears the bits, rereads and re-registers only the observables whose own bit or the dialog
 * bit is raised, then updates just the matching view properties.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.InputDialog;

public class InputDlogBindingImpl extends InputDlogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public InputDlogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: container is the root at 0, inputField is at 1 and confirmText at
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private InputDlogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three local field slots: 0 for borderRes, 1 for label and 2 for text, matching
        // onFieldChange and the updateRegistration calls.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.inputField.setTag(null);
        this.container.setTag(null);
        this.confirmText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones start value with only the invalidate-all bit 0x10.
                mDirtyFlags = 0x10L;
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
        if (19 == variableId) {
            setDialog((InputDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the dialog, raises bit 0x8 and notifies property 19 before asking for a rebind. Every
     * later mask includes 0x8, so a new dialog refreshes all bound view properties.
     */
    public void setDialog(@Nullable InputDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDialogBorder((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeDialogLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDialogText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these three handlers raises only its own bit, so the next pass touches only the view
     * property fed by that observable.
     */
    private boolean onChangeDialogBorder(androidx.databinding.ObservableInt DialogBorder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogLabel(androidx.databinding.ObservableField<java.lang.String> DialogLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogText(androidx.databinding.ObservableField<java.lang.String> DialogText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        java.lang.String dialogLabelGet = null;
        com.telvelia.app.InputDialog.OnClickButton dialogClickListener = null;
        java.lang.String dialogTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> dialogLabel = null;
        int dialogBorderGet = 0;
        androidx.databinding.ObservableField<java.lang.String> dialogText = null;
        androidx.databinding.ObservableInt dialogBorder = null;
        com.telvelia.app.InputDialog dialog = mDialog;

        if ((dirtyFlags & 0x1fL) != 0) {


            // clickListener is a plain field with no listener slot, so it is reread only when the
            // dialog is replaced or everything is invalidated (0x18).
            if ((dirtyFlags & 0x18L) != 0 && dialog != null) {
                    dialogClickListener = dialog.clickListener;
            }
            if ((dirtyFlags & 0x19L) != 0) {

                if (dialog != null) {
                    dialogBorder = dialog.borderRes;
                }
                // Slot 0 now follows the current borderRes; a null dialog passes null, which drops
                // the old listener.
                updateRegistration(0, dialogBorder);


                if (dialogBorder != null) {
                    // With no field the value stays 0, and 0 is what bindBackgroundResource
                    // receives.
                    dialogBorderGet = dialogBorder.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (dialog != null) {
                    dialogLabel = dialog.label;
                }
                updateRegistration(1, dialogLabel);


                if (dialogLabel != null) {
                    dialogLabelGet = dialogLabel.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (dialog != null) {
                    dialogText = dialog.text;
                }
                updateRegistration(2, dialogText);


                if (dialogText != null) {
                    dialogTextGet = dialogText.get();
                }
            }
        }
        // For example, a label change alone leaves 0x2. Then 0x2 & 0x19 = 0 skips the background,
        // 0x2 & 0x1a = 2 updates the hint, and 0x2 & 0x1c = 0 leaves the field's text as it is.
        if ((dirtyFlags & 0x19L) != 0) {
            telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareItemModel.bindBackgroundResource(this.inputField, dialogBorderGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.inputField.setHint(dialogLabelGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, dialogTextGet);
        }
        // This runs only on a dialog change or a full invalidate. A null dialog gives a null
        // listener, which removes the confirm text's click handler.
        if ((dirtyFlags & 0x18L) != 0) {
            com.telvelia.app.InputDialog.bindFocusChange(this.inputField, dialog);
            this.confirmText.setOnClickListener(dialogClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog.borderRes
        flag 1 (0x2L): dialog.label
        flag 2 (0x4L): dialog.text
        flag 3 (0x8L): dialog
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
