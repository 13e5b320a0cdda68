/*
 * Binds the add-new-camera screen's views to three observable inputs: a Warning, a Message and an
 * ObservableBoolean enable flag. Each setter stores its input, registers it in a listener slot and
 * sets one dirty bit, and onFieldChange sets the same bit when a registered object reports a
 * change. executeBindings then takes and clears the bits under the lock and updates only the view
 * groups whose mask overlaps them. Bit 0x1 is the Warning, 0x2 the Message, 0x4 the flag and 0x8 a
 * full refresh, so each mask pairs one input bit with 0x8.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;
import telvelia.ivewer.app.iViewerAddNewCameraViewModel;

public class IvewerAddNewCameraBindingImpl extends IvewerAddNewCameraBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array filled by mapBindings. Slots 11 to
        // 30 hold views found by id. Slots 0 to 10 are not listed here; they hold the views whose
        // tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 11);
        sViewsWithIds.put(R.id.titleText, 12);
        sViewsWithIds.put(R.id.apply, 13);
        sViewsWithIds.put(R.id.action_bar_divider, 14);
        sViewsWithIds.put(R.id.radioGroup, 15);
        sViewsWithIds.put(R.id.serverButton, 16);
        sViewsWithIds.put(R.id.cameraButton, 17);
        sViewsWithIds.put(R.id.edit_layout, 18);
        sViewsWithIds.put(R.id.device_info, 19);
        sViewsWithIds.put(R.id.model_name, 20);
        sViewsWithIds.put(R.id.connection_info, 21);
        sViewsWithIds.put(R.id.switchHTTPS, 22);
        sViewsWithIds.put(R.id.recommendHint, 23);
        sViewsWithIds.put(R.id.addDeviceBtn, 24);
        sViewsWithIds.put(R.id.warningImage, 25);
        sViewsWithIds.put(R.id.addCameraLayout, 26);
        sViewsWithIds.put(R.id.animationView, 27);
        sViewsWithIds.put(R.id.messageLayout, 28);
        sViewsWithIds.put(R.id.messageButton1, 29);
        sViewsWithIds.put(R.id.messageButton2, 30);
    }

    public IvewerAddNewCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is one more than the highest slot used, 30, so every mapped view has a place in the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private IvewerAddNewCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the count of observable listener slots, matching registration slots 0, 1 and
        // 2 used by the setters. The casts pick views out of the array in the order the base-class
        // constructor expects, so the index next to each cast decides which field gets which view.
        super(bindingComponent, root, 3
            , (android.widget.RelativeLayout) bindings[11]
            , (android.view.View) bindings[14]
            , (android.widget.RelativeLayout) bindings[26]
            , (com.telvelia.view.CenteredContentButton) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (com.telvelia.view.CenteredContentButton) bindings[29]
            , (com.telvelia.view.CenteredContentButton) bindings[30]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.RadioGroup) bindings[15]
            , (android.widget.TextView) bindings[23]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.Switch) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags on the views held in slots 0 to 10 once they have been mapped.
        this.contentLayout.setTag(null);
        this.hostEdit.setTag(null);
        this.portEdit.setTag(null);
        this.hintText.setTag(null);
        this.statusImage.setTag(null);
        this.captionText.setTag(null);
        this.nameEdit.setTag(null);
        this.userEdit.setTag(null);
        this.passwordEdit.setTag(null);
        this.helpLayout.setTag(null);
        this.summaryText.setTag(null);
        // Attaches this binding to the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // The field initializer, with all bits set, has already run at this point, and
        // invalidateAll replaces it with 0x8 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 overlaps every mask in executeBindings, so the next
                // pass rewrites every bound view whatever other bits were set.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any input bit or the full-refresh bit is set and not yet taken by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (69 == variableId) {
            setWarning((iViewerAddNewCameraViewModel.Warning) variable);
        }
        else if (39 == variableId) {
            setMessage((iViewerAddNewCameraViewModel.Message) variable);
        }
        else if (29 == variableId) {
            setEnabledFlag((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWarning(@Nullable iViewerAddNewCameraViewModel.Warning Warning) {
        // Points listener slot 0 at the new Warning so that its later changes come back through
        // onFieldChange case 0. The steps run in order: register, store, mark dirty, notify, then
        // request a rebind.
        updateRegistration(0, Warning);
        this.mWarning = Warning;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable iViewerAddNewCameraViewModel.Message Message) {
        // Same steps as setWarning, using slot 1 and bit 0x2.
        updateRegistration(1, Message);
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setEnabledFlag(@Nullable androidx.databinding.ObservableBoolean EnabledFlag) {
        // Same steps using slot 2 and bit 0x4. The views pick up the flag on the next binding
        // pass, not during this call.
        updateRegistration(2, EnabledFlag);
        this.mEnabledFlag = EnabledFlag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by registration slot, so these case numbers must stay in step with the
        // updateRegistration calls in the setters. An unknown slot returns false, which means no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeWarning((iViewerAddNewCameraViewModel.Warning) object, fieldId);
            case 1 :
                return onChangeMessage((iViewerAddNewCameraViewModel.Message) object, fieldId);
            case 2 :
                return onChangeEnabledFlag((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWarning(iViewerAddNewCameraViewModel.Warning Warning, int fieldId) {
        // Only field id 0 marks the Warning dirty and returns true. Any other field id returns
        // false and leaves the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessage(iViewerAddNewCameraViewModel.Message Message, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabledFlag(androidx.databinding.ObservableBoolean EnabledFlag, int fieldId) {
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
        // Takes the bits and resets them in one locked step, so a setter that runs during this
        // pass sets fresh bits for a later pass and none are lost. Example: after setMessage
        // alone, dirtyFlags is 0x2. Then 0x2 & 0x9 and 0x2 & 0xc are 0, while 0x2 & 0xa is 0x2, so
        // only the three message views are updated.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String warningText = null;
        boolean warningPortError = false;
        boolean warningNameError = false;
        boolean warningAddressError = false;
        java.lang.String messageMessageText = null;
        // Reads each input field into a local once, so the whole pass works from one set of inputs
        // even if a setter runs meanwhile.
        iViewerAddNewCameraViewModel.Warning warning = mWarning;
        int warningTextLength = 0;
        iViewerAddNewCameraViewModel.Message message = mMessage;
        int messageImageRes = 0;
        androidx.databinding.ObservableBoolean enabledFlag = mEnabledFlag;
        java.lang.String messageTitle = null;
        int warningTextVisibility = 0;
        boolean warningServerWarning = false;
        boolean enabledFlagGet = false;
        boolean warningTunnelWarning = false;

        // Warning group, run when bit 0x1 or the full-refresh bit is set.
        if ((dirtyFlags & 0x9L) != 0) {


                // A null Warning leaves every local at its default: null text, length 0 and all
                // error flags false. The help layout is then GONE and the summary text is set to
                // null.
                if (warning != null) {
                    // read warning.text
                    warningText = warning.text;
                    // read warning.portError
                    warningPortError = warning.portError;
                    // read warning.nameError
                    warningNameError = warning.nameError;
                    // read warning.addressError
                    warningAddressError = warning.addressError;
                    // read warning.serverWarning
                    warningServerWarning = warning.serverWarning;
                    // read warning.tunnelWarning
                    warningTunnelWarning = warning.tunnelWarning;
                }


                // read warning.text.length(), 0 when there is no text
                warningTextLength = warningText != null ? warningText.length() : 0;
            if((dirtyFlags & 0x9L) != 0) {
                if(warningTextLength > 0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // the help layout is shown only while there is a warning text
                warningTextVisibility = ((warningTextLength > 0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Message group. A null Message binds null to both text views and image resource 0 to the
        // status image.
        if ((dirtyFlags & 0xaL) != 0) {



                if (message != null) {
                    // read message.messageText
                    messageMessageText = message.messageText;
                    // read message.imageRes
                    messageImageRes = message.imageRes;
                    // read message.title
                    messageTitle = message.title;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {



                if (enabledFlag != null) {
                    // read enabledFlag.get()
                    enabledFlagGet = enabledFlag.get();
                }
        }
        // The adapter receives the ObservableBoolean itself, which may be null, rather than its
        // current value. Only the host, port and password fields are passed to it.
        if ((dirtyFlags & 0xcL) != 0) {

            iViewerAddNewCameraViewModel.bindDisableEditText(this.hostEdit, enabledFlag);
            iViewerAddNewCameraViewModel.bindDisableEditText(this.portEdit, enabledFlag);
            iViewerAddNewCameraViewModel.bindDisableEditText(this.passwordEdit, enabledFlag);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Each of the five edit fields takes one Warning flag, paired exactly as listed in
            // these calls.
            iViewerAddNewCameraViewModel.bindValidInput(this.hostEdit, warningTunnelWarning);
            iViewerAddNewCameraViewModel.bindValidInput(this.portEdit, warningAddressError);
            iViewerAddNewCameraViewModel.bindValidInput(this.nameEdit, warningNameError);
            iViewerAddNewCameraViewModel.bindValidInput(this.userEdit, warningServerWarning);
            iViewerAddNewCameraViewModel.bindValidInput(this.passwordEdit, warningPortError);
            this.helpLayout.setVisibility(warningTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, warningText);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, messageMessageText);
            iViewerAddNewCameraViewModel.bindMessageImage(this.statusImage, messageImageRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionText, messageTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
