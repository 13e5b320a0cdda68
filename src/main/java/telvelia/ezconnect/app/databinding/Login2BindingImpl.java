/*
 * Keeps a login screen's views in step with a LoginModel and a LoginControl through Android data
 * binding. Setters and observable callbacks only OR bits into mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock, reads the model's observables
 * and derives drawables, strings and visibilities. It then writes only the view groups whose bits
 * are set. Bits 0x1 to 0x20 stand for the observables in registration slots 0 to 5, 0x40 for the
 * model, 0x80 for the control and 0x100 for a full invalidate, and the click listeners forward to
 * the control and are cached across passes.
 */
package telvelia.ezconnect.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import telvelia.ezconnect.app.R;
import telvelia.mvaas.app.LoginActivity2;
import telvelia.mvaas.app.LoginControl;
import telvelia.mvaas.app.LoginModel;

public class Login2BindingImpl extends Login2Binding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression, mapped to their slot in the bindings
        // array; the tagged views fill slots 0 to 14, so these take 15 to 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoTop, 15);
        sViewsWithIds.put(R.id.logoBottom, 16);
        sViewsWithIds.put(R.id.mainLayout, 17);
        sViewsWithIds.put(R.id.warningImage, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.Button firstButton;
    @NonNull
    private final android.widget.Button secondButton;
    @NonNull
    private final android.widget.TextView firstText;
    @NonNull
    private final android.widget.TextView secondText;
    /**
     * One cached listener per handler, created on first need and pointed at the current control on
     * each bind pass.
     */
    private telvelia.ezconnect.app.databinding.Login2BindingImpl.OnClickListenerImpl clickListener;
    private telvelia.ezconnect.app.databinding.Login2BindingImpl.OnClickListenerImpl1 clickListener1;
    private telvelia.ezconnect.app.databinding.Login2BindingImpl.OnClickListenerImpl2 clickListener2;
    private telvelia.ezconnect.app.databinding.Login2BindingImpl.OnClickListenerImpl3 clickListener3;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Scans the inflated root for 19 views: tagged views land at their tag's index and the ids in
     * sViewsWithIds at 15 to 18.
     */
    public Login2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private Login2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots this binding can register, matching
        // updateRegistration slots 0 to 5 and the cases in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // mapBindings has already used these tags to find the views; they are cleared now that the
        // references are held.
        this.accountLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstButton = (android.widget.Button) bindings[13];
        this.firstButton.setTag(null);
        this.secondButton = (android.widget.Button) bindings[14];
        this.secondButton.setTag(null);
        this.firstText = (android.widget.TextView) bindings[4];
        this.firstText.setTag(null);
        this.secondText = (android.widget.TextView) bindings[5];
        this.secondText.setTag(null);
        this.forgotPasswordText.setTag(null);
        this.iconImage.setTag(null);
        this.inputLayout.setTag(null);
        this.messageText.setTag(null);
        this.passwordInput.setTag(null);
        this.contentLayout.setTag(null);
        this.usernameInput.setTag(null);
        this.footerLayout.setTag(null);
        this.titleText.setTag(null);
        // Links the root view back to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Schedules the first full bind; until it runs, the views show only what the layout itself
        // sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask tested in executeBindings, so this one bit forces
                // every view group to refresh and can replace any pending bits.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including a lone 0x100 after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 42 and 9 must match the ids passed to notifyPropertyChanged in setLoginModel and
        // setLoginControl; any other id is reported as not set rather than ignored silently.
        if (42 == variableId) {
            setLoginModel((telvelia.mvaas.app.LoginModel) variable);
        }
        else if (9 == variableId) {
            setLoginControl((telvelia.mvaas.app.LoginControl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginModel(@Nullable telvelia.mvaas.app.LoginModel Model) {
        // The field is stored before the bit is set, so a bind that runs after requestRebind reads
        // the new model; 0x40 is in every model-derived mask, so all six observables are reread
        // and re-registered against the new instance.
        this.mLoginModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setLoginControl(@Nullable telvelia.mvaas.app.LoginControl Control) {
        // 0x80 reaches only the 0x1e0 and 0x180 groups: the click listeners, and the loading read
        // that decides whether the two text links are clickable.
        this.mLoginControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, so each case
        // must keep the same type and order as those calls; an unknown slot returns false and
        // triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onModelInfoCodeChange((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onModelEmailChange((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onModelPasswordChange((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onModelInputErrorChange((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onModelLoginStatusChange((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onModelLoadingChange((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onModelInfoCodeChange(androidx.databinding.ObservableInt ModelInfoCode, int fieldId) {
        // fieldId 0 is the whole-value change an observable field reports when set; any other id
        // is ignored. Returning true asks the binding to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is read only by the 0x141 group, which refreshes forgotPasswordText.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelEmailChange(androidx.databinding.ObservableField<java.lang.String> ModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 refreshes only the username text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelPasswordChange(androidx.databinding.ObservableField<java.lang.String> ModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x4 refreshes only the password text.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelInputErrorChange(androidx.databinding.ObservableInt ModelInputError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x8 drives the 0x148 group: both input backgrounds, the error message and
                    // the footer's visibility.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelLoginStatusChange(androidx.databinding.ObservableInt ModelLoginStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x10 drives the 0x150 group: the two buttons, the icon, inputLayout
                    // visibility and the message title.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelLoadingChange(androidx.databinding.ObservableBoolean ModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x20 drives the enabled and loading state and the clickability of the two
                    // text links.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Pending bits are taken and cleared in one locked step; changes that arrive while the
        // views are written set fresh bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginModel model = mLoginModel;
        LoginControl control = mLoginControl;
        // These defaults stand when a group is skipped or the model is null: codes 0, null text
        // and drawables, and visibilities 0, which is View.VISIBLE.
        int modelInfoCodeGet = 0;
        String modelEmailGet = null;
        String modelPasswordGet = null;
        Drawable passwordBackground = null;
        Drawable emailBackground = null;
        String inputErrorMessage = null;
        int inputErrorVisibility = 0;
        int modelLoginStatusGet = 0;
        int statusButtonsVisibility = 0;
        Drawable statusIconDrawable = null;
        int statusVisibility = 0;
        boolean notLoading = false;
        int loadingVisibility = 0;
        OnClickListenerImpl controlOnStatusClick = null;
        OnClickListenerImpl1 controlOnInputErrorClick = null;
        OnClickListenerImpl2 controlOnFirstTextClick = null;
        OnClickListenerImpl3 controlOnSecondTextClick = null;

        // 0x1ff is the OR of all nine tracked bits; each inner mask pairs one observable's bit
        // with 0x40 for the model and 0x100 for a full invalidate.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x141L) != 0) {
                ObservableInt modelInfoCode = null;
                if (model != null) {
                    modelInfoCode = model.selection;
                }
                // Registering even a null slot detaches the listener from the observable of a
                // previous model, so an old model's changes stop marking this binding dirty.
                updateRegistration(0, modelInfoCode);
                if (modelInfoCode != null) {
                    modelInfoCodeGet = modelInfoCode.get();
                }
            }
            if ((dirtyFlags & 0x142L) != 0) {
                ObservableField<String> modelEmail = null;
                if (model != null) {
                    modelEmail = model.user;
                }
                updateRegistration(1, modelEmail);
                if (modelEmail != null) {
                    modelEmailGet = modelEmail.get();
                }
            }
            if ((dirtyFlags & 0x144L) != 0) {
                ObservableField<String> modelPassword = null;
                if (model != null) {
                    modelPassword = model.savedPassword;
                }
                updateRegistration(2, modelPassword);
                if (modelPassword != null) {
                    modelPasswordGet = modelPassword.get();
                }
            }
            if ((dirtyFlags & 0x148L) != 0) {
                ObservableInt modelInputError = null;
                int modelInputErrorGet = 0;
                if (model != null) {
                    modelInputError = model.statusCode;
                }
                updateRegistration(3, modelInputError);
                if (modelInputError != null) {
                    modelInputErrorGet = modelInputError.get();
                }

                // 102 marks the password input, 101 the e-mail input, 0 means no input error
                boolean passwordInvalid = modelInputErrorGet == 102;
                boolean emailInvalid = modelInputErrorGet == 101;
                boolean noInputError = modelInputErrorGet == 0;
                if((dirtyFlags & 0x148L) != 0) {
                    if(passwordInvalid) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x148L) != 0) {
                    if(emailInvalid) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x148L) != 0) {
                    if(noInputError) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                // Example: statusCode 102 gives passwordInput the error background and
                // usernameInput the normal one, makes the footer visible and shows the
                // password-length message.
                passwordBackground = ((passwordInvalid) ? (AppCompatResources.getDrawable(passwordInput.getContext(), R.drawable.edittext_error)) : (AppCompatResources.getDrawable(passwordInput.getContext(), R.drawable.edittext_normal)));
                // Any code other than 101, including 0 and 102, picks the password-length message.
                inputErrorMessage = ((emailInvalid) ? (titleText.getResources().getString(R.string.Email_format_is_incorrect)) : (titleText.getResources().getString(R.string.Limit_your_password_length_within_8_16_letters)));
                emailBackground = ((emailInvalid) ? (AppCompatResources.getDrawable(usernameInput.getContext(), R.drawable.edittext_error)) : (AppCompatResources.getDrawable(usernameInput.getContext(), R.drawable.edittext_normal)));
                inputErrorVisibility = ((noInputError) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x150L) != 0) {
                ObservableInt modelLoginStatus = null;
                if (model != null) {
                    modelLoginStatus = model.retryCount;
                }
                updateRegistration(4, modelLoginStatus);
                if (modelLoginStatus != null) {
                    modelLoginStatusGet = modelLoginStatus.get();
                }

                // Example: retryCount 213 shows both buttons with the warning icon; 100 hides them
                // and shows the success icon; 0 sets inputLayout to GONE whatever the icon.
                boolean modelLoginStatusIs213 = modelLoginStatusGet == 213;
                boolean modelLoginStatusIs100 = modelLoginStatusGet == 100;
                boolean modelLoginStatusIs0 = modelLoginStatusGet == 0;
                if((dirtyFlags & 0x150L) != 0) {
                    if(modelLoginStatusIs213) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x150L) != 0) {
                    if(modelLoginStatusIs100) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x150L) != 0) {
                    if(modelLoginStatusIs0) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }

                statusButtonsVisibility = ((modelLoginStatusIs213) ? (View.VISIBLE) : (View.GONE));
                statusIconDrawable = AppCompatResources.getDrawable(iconImage.getContext(), ((modelLoginStatusIs100) ? (R.drawable.icon_success_small) : (R.drawable.icon_warning)));
                statusVisibility = ((modelLoginStatusIs0) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1e0L) != 0) {
                ObservableBoolean modelLoading = null;
                boolean modelLoadingGet = false;
                if (model != null) {
                    modelLoading = model.rememberMe;
                }
                updateRegistration(5, modelLoading);
                if (modelLoading != null) {
                    modelLoadingGet = modelLoading.get();
                }
                // loadingVisibility is only derived when loading or the model changed; a
                // control-only change leaves it at its default, which is harmless because
                // contentLayout is written only under the same 0x160 mask.
                if((dirtyFlags & 0x160L) != 0) {
                    if(modelLoadingGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                // Also computed for a control-only change, because the clickability of the text
                // links in the 0x1e0 write depends on it; with a null model it comes out true.
                notLoading = !modelLoadingGet;
                if ((dirtyFlags & 0x160L) != 0) {
                    loadingVisibility = ((modelLoadingGet) ? (View.VISIBLE) : (View.GONE));
                }
            }
        }
        if ((dirtyFlags & 0x1e0L) != 0) {
            // The 0x180 pair is rebuilt only when the control changed or everything did; if 0x1e0
            // was hit through loading alone, these stay null and are not written.
            if ((dirtyFlags & 0x180L) != 0 && control != null) {
                controlOnStatusClick = (((clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener).setValue(control));
                controlOnInputErrorClick = (((clickListener1 == null) ? (clickListener1 = new OnClickListenerImpl1()) : clickListener1).setValue(control));
            }
            // With a null control all four listeners stay null, so the writes below clear any
            // click handlers on those views.
            if (control != null) {
                controlOnFirstTextClick = (((clickListener2 == null) ? (clickListener2 = new OnClickListenerImpl2()) : clickListener2).setValue(control));
                controlOnSecondTextClick = (((clickListener3 == null) ? (clickListener3 = new OnClickListenerImpl3()) : clickListener3).setValue(control));
            }
        }

        // While loading, both inputs are disabled, accountLayout stops taking clicks and
        // contentLayout becomes visible.
        if ((dirtyFlags & 0x160L) != 0) {
            this.accountLayout.setClickable(notLoading);
            this.passwordInput.setEnabled(notLoading);
            this.contentLayout.setVisibility(loadingVisibility);
            this.usernameInput.setEnabled(notLoading);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            this.firstButton.setVisibility(statusButtonsVisibility);
            this.secondButton.setVisibility(statusButtonsVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, statusIconDrawable);
            this.inputLayout.setVisibility(statusVisibility);
            // setMessageTitle receives the raw retryCount value, not one of the derived flags.
            LoginActivity2.setMessageTitle(this.messageText, modelLoginStatusGet);
        }
        if ((dirtyFlags & 0x1e0L) != 0) {
            // setOnClick sets the listener and makes the view clickable only when not loading, so
            // both links stop responding during a load.
            ViewBindingAdapter.setOnClick(this.firstText, controlOnFirstTextClick, notLoading);
            ViewBindingAdapter.setOnClick(this.secondText, controlOnSecondTextClick, notLoading);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // forgotPasswordText receives the raw selection value rather than a derived one.
            LoginActivity2.setMessageContext(this.forgotPasswordText, modelInfoCodeGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.inputLayout.setOnClickListener(controlOnStatusClick);
            this.footerLayout.setOnClickListener(controlOnInputErrorClick);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            ViewBindingAdapter.setBackground(this.passwordInput, passwordBackground);
            ViewBindingAdapter.setBackground(this.usernameInput, emailBackground);
            this.footerLayout.setVisibility(inputErrorVisibility);
            TextViewBindingAdapter.setText(this.titleText, inputErrorMessage);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            // The model's text is pushed back into the EditText only on its own bit or a full
            // rebind; TextViewBindingAdapter.setText skips the write when the text is unchanged,
            // so typing is not disturbed.
            TextViewBindingAdapter.setText(this.passwordInput, modelPasswordGet);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            TextViewBindingAdapter.setText(this.usernameInput, modelEmailGet);
        }
    }
    // Listener Stub Implementations
        public static class OnClickListenerImpl implements View.OnClickListener{
            private telvelia.mvaas.app.LoginControl value;
            /**
             * Returns null for a null control, so the caller sets no listener rather than one that
             * would fail on click; this instance is wired to inputLayout.
             */
            public OnClickListenerImpl setValue(telvelia.mvaas.app.LoginControl value) {
                this.value = value;
                return value == null ? null : this;
            }
            @Override
            public void onClick(android.view.View arg0) {
                // Calls whichever control was last given to setValue, since the instance is reused
                // across passes.
                this.value.dismissMessage(arg0);
            }
        }
        /**
         * Wired to footerLayout; a click calls hideMessage on the current control.
         */
        public static class OnClickListenerImpl1 implements View.OnClickListener{
            private telvelia.mvaas.app.LoginControl value;
            public OnClickListenerImpl1 setValue(telvelia.mvaas.app.LoginControl value) {
                this.value = value;
                return value == null ? null : this;
            }
            @Override
            public void onClick(android.view.View arg0) {
                this.value.hideMessage(arg0);
            }
        }
        /**
         * Wired to firstText; a click calls forgetPassword on the current control.
         */
        public static class OnClickListenerImpl2 implements View.OnClickListener{
            private telvelia.mvaas.app.LoginControl value;
            public OnClickListenerImpl2 setValue(telvelia.mvaas.app.LoginControl value) {
                this.value = value;
                return value == null ? null : this;
            }
            @Override
            public void onClick(android.view.View arg0) {
                this.value.forgetPassword(arg0);
            }
        }
        /**
         * Wired to secondText; a click calls signup on the current control.
         */
        public static class OnClickListenerImpl3 implements View.OnClickListener{
            private telvelia.mvaas.app.LoginControl value;
            public OnClickListenerImpl3 setValue(telvelia.mvaas.app.LoginControl value) {
                this.value = value;
                return value == null ? null : this;
            }
            @Override
            public void onClick(android.view.View arg0) {
                this.value.signup(arg0);
            }
        }
}
