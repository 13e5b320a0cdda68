/*
 * Keeps the login screen's views in step with five bound values: an enabled flag, two observable
 * ints, an observable string and the screen's activity. Each setter stores its value, registers an
 * observable for change callbacks, sets a dirty bit and asks for a rebind; later value changes
 * arrive through onFieldChange and set the same bits. executeBindings then takes and clears the
 * bits under the object lock and writes only the view properties whose inputs changed. Clicks go
 * through small cached listener classes, each forwarding to one method of the activity.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import telvelia.ezconnect.app.R;

public class LoginBindingImpl extends LoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views that have an id but no binding expression get fixed slots 13 to 18 in the array
        // mapBindings fills; the constructor reads them back by index, so a slot changed here must
        // be changed there too.
        sViewsWithIds.put(R.id.imgLogo, 13);
        sViewsWithIds.put(R.id.warningImage, 14);
        sViewsWithIds.put(R.id.warningText, 15);
        sViewsWithIds.put(R.id.messageImage, 16);
        sViewsWithIds.put(R.id.messageTitle, 17);
        sViewsWithIds.put(R.id.messageContext, 18);
    }
    // views
    @NonNull
    private final android.widget.TextView statusText;
    /**
     * Held in this class rather than the base class, and filled from slots 5 and 7 of the mapped
     * array.
     */
    @NonNull
    private final android.widget.ImageView statusImage;
    // cached click listeners
    private OnClickListenerImpl mActivityLoginAndroidViewViewOnClickListener;
    /**
     * Each listener field starts null, is created on the first bind with a non-null activity and
     * is then reused, with setValue only swapping the activity it points at.
     */
    private OnClickListenerImpl1 mActivityMessageButtonCancelAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mActivityHideWarningAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mActivitySignupAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mActivityHideMessageAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mActivityMessageButtonOKAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mActivityForgetPasswordAndroidViewViewOnClickListener;
    // dirty bits: 0x1 enabled, 0x2 text visibility, 0x4 password, 0x8 image visibility,
    // 0x10 activity, 0x20 invalidate all
    private long mDirtyFlags = -1L;

    /**
     * 19 is the size of the slot array, slots 0 to 18, covering the tagged views and the six
     * id-only views listed above.
     */
    public LoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed on is the count of local observable fields, matching registration slots 0
        // to 3 used by the setters; each cast takes a view from its slot, so the slot order must
        // match the layout.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the tags mapBindings used to find these views; setRootTag then ties this binding
        // to the root, and invalidateAll queues the first full pass.
        this.loginLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.hintLayout.setTag(null);
        this.emailInput.setTag(null);
        this.statusText = (android.widget.TextView) bindings[5];
        this.statusText.setTag(null);
        this.statusImage = (android.widget.ImageView) bindings[7];
        this.statusImage.setTag(null);
        this.emailError.setTag(null);
        this.passwordHint.setTag(null);
        this.passwordLayout.setTag(null);
        this.passwordInput.setTag(null);
        this.footerLayout.setTag(null);
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        if (51 == variableId) {
            setEnabled((androidx.databinding.ObservableBoolean) variable);
        }
        else if (33 == variableId) {
            setErrorLevel((androidx.databinding.ObservableInt) variable);
        }
        else if (5 == variableId) {
            setActivity((telvelia.mvaas.app.LoginActivity) variable);
        }
        else if (32 == variableId) {
            setPassword((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (35 == variableId) {
            setState((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabled(@Nullable androidx.databinding.ObservableBoolean Enabled) {
        updateRegistration(0, Enabled);
        this.enabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setState(@Nullable androidx.databinding.ObservableInt ImageVisibility) {
        updateRegistration(3, ImageVisibility);
        this.state = ImageVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable telvelia.mvaas.app.LoginActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setPassword(@Nullable androidx.databinding.ObservableField<java.lang.String> Password) {
        updateRegistration(2, Password);
        this.password = Password;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setErrorLevel(@Nullable androidx.databinding.ObservableInt TextVisibility) {
        updateRegistration(1, TextVisibility);
        this.errorLevel = TextVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTextVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeImageVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange method reacts only to fieldId 0, the id an observable's notifyChange sends for
     * a whole-value change, and sets its dirty bit; returning true makes the base class request a
     * rebind. Any other field id returns false and sets nothing.
     */
    private boolean onChangeEnabled(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextVisibility(androidx.databinding.ObservableInt TextVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeText(androidx.databinding.ObservableField<java.lang.String> Text, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImageVisibility(androidx.databinding.ObservableInt ImageVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        androidx.databinding.ObservableBoolean enabled = this.enabled;
        androidx.databinding.ObservableInt textVisibility = this.errorLevel;
        telvelia.mvaas.app.LoginActivity activity = this.activity;
        androidx.databinding.ObservableField<java.lang.String> password = this.password;
        androidx.databinding.ObservableInt imageVisibility = this.state;
        // Defaults used when a value is null or not dirty: null text, false flags, int 0, which
        // equals View.VISIBLE, and null listeners.
        java.lang.String passwordGet = null;

        boolean enabledGet = false;
        boolean notEnabledGet = false;
        int footerLayoutVisibility = 0;
        int textVisibilityGet = 0;
        int imageVisibilityGet = 0;
        OnClickListenerImpl activityLoginAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 activityMessageButtonCancelAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 activityHideWarningAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 activitySignupAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 activityHideMessageAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 activityMessageButtonOKAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 activityForgetPasswordAndroidViewViewOnClickListener = null;

        // 0x31 groups the enabled flag, the activity and a full invalidate, because the three
        // click bindings below need both the listeners and the flag. Example: with only 0x1 set,
        // clickability is re-applied and the three listeners are rebuilt from the current
        // activity.
        if ((dirtyFlags & 0x31L) != 0) {

                // A null flag reads as false, which leaves the inputs enabled and the footer
                // shown.
                if (enabled != null) {
                    // read Enabled.get()
                    enabledGet = enabled.get();
                }
            if ((dirtyFlags & 0x21L) != 0) {
                dirtyFlags |= enabledGet ? 0x80L : 0x40L;
            }
            // setValue repoints a cached listener at the current activity and returns it, so later
            // passes make no new listener objects; with a null activity these locals stay null and
            // the views' click handlers are cleared below.
            if (activity != null) {
                activityLoginAndroidViewViewOnClickListener = ((mActivityLoginAndroidViewViewOnClickListener == null) ? (mActivityLoginAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityLoginAndroidViewViewOnClickListener).setValue(activity);
                activitySignupAndroidViewViewOnClickListener = ((mActivitySignupAndroidViewViewOnClickListener == null) ? (mActivitySignupAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mActivitySignupAndroidViewViewOnClickListener).setValue(activity);
                activityForgetPasswordAndroidViewViewOnClickListener = ((mActivityForgetPasswordAndroidViewViewOnClickListener == null) ? (mActivityForgetPasswordAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mActivityForgetPasswordAndroidViewViewOnClickListener).setValue(activity);
            }
            // inputs, buttons and the footer's links only work and show while the flag is off
            notEnabledGet = !enabledGet;
            // Example: with dirty 0x1 and enabled true the footer is GONE, with enabled false
            // VISIBLE; with only 0x10 dirty it is not applied, because the write below needs 0x21.
            footerLayoutVisibility = enabledGet ? View.GONE : View.VISIBLE;
            // These four listeners are used only by views bound under 0x30, so they are rebuilt
            // only when the activity changed or everything is invalidated; a pass with only 0x1
            // set skips them.
            if ((dirtyFlags & 0x30L) != 0 && activity != null) {
                activityMessageButtonCancelAndroidViewViewOnClickListener = ((mActivityMessageButtonCancelAndroidViewViewOnClickListener == null) ? (mActivityMessageButtonCancelAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mActivityMessageButtonCancelAndroidViewViewOnClickListener).setValue(activity);
                activityHideWarningAndroidViewViewOnClickListener = ((mActivityHideWarningAndroidViewViewOnClickListener == null) ? (mActivityHideWarningAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mActivityHideWarningAndroidViewViewOnClickListener).setValue(activity);
                activityHideMessageAndroidViewViewOnClickListener = ((mActivityHideMessageAndroidViewViewOnClickListener == null) ? (mActivityHideMessageAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mActivityHideMessageAndroidViewViewOnClickListener).setValue(activity);
                activityMessageButtonOKAndroidViewViewOnClickListener = ((mActivityMessageButtonOKAndroidViewViewOnClickListener == null) ? (mActivityMessageButtonOKAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mActivityMessageButtonOKAndroidViewViewOnClickListener).setValue(activity);
            }
        }
        // Each observable is read only when its own bit or 0x20 is set; a null observable keeps
        // the default, so statusText gets null text and both status views get visibility 0.
        // Example: errorLevel holding View.GONE (8) with bit 0x2 set hides statusText.
        if ((dirtyFlags & 0x22L) != 0 && textVisibility != null) {
            // read TextVisibility.get()
            textVisibilityGet = textVisibility.get();
        }
        if ((dirtyFlags & 0x24L) != 0 && password != null) {
            // read Password.get()
            passwordGet = password.get();
        }
        if ((dirtyFlags & 0x28L) != 0 && imageVisibility != null) {
            // read ImageVisibility.get()
            imageVisibilityGet = imageVisibility.get();
        }

        if ((dirtyFlags & 0x31L) != 0) {
            // ViewBindingAdapter.setOnClick sets the listener and then calls setClickable with the
            // third argument, so while the flag is true these views keep their listener but are
            // not clickable. loginLayout calls login, titleText forgetPassword and subtitleText
            // signup.
            ViewBindingAdapter.setOnClick(this.loginLayout, activityLoginAndroidViewViewOnClickListener, notEnabledGet);
            ViewBindingAdapter.setOnClick(this.titleText, activityForgetPasswordAndroidViewViewOnClickListener, notEnabledGet);
            ViewBindingAdapter.setOnClick(this.subtitleText, activitySignupAndroidViewViewOnClickListener, notEnabledGet);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.emailInput.setEnabled(notEnabledGet);
            this.passwordInput.setEnabled(notEnabledGet);
            this.footerLayout.setVisibility(footerLayoutVisibility);
        }
        // The string from password is what statusText displays; a null string leaves it empty.
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, passwordGet);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.statusText.setVisibility(textVisibilityGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.statusImage.setVisibility(imageVisibilityGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Plain setOnClickListener, so these four views are not tied to the enabled flag:
            // emailError forwards to messageButtonOK, passwordHint to messageButtonCancel,
            // passwordLayout to hideMessage and bottomLayout to hideWarning.
            this.emailError.setOnClickListener(activityMessageButtonOKAndroidViewViewOnClickListener);
            this.passwordHint.setOnClickListener(activityMessageButtonCancelAndroidViewViewOnClickListener);
            this.passwordLayout.setOnClickListener(activityHideMessageAndroidViewViewOnClickListener);
            this.bottomLayout.setOnClickListener(activityHideWarningAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private telvelia.mvaas.app.LoginActivity mValue;
        /**
         * Returning null for a null activity lets the binding pass null straight to the view,
         * removing the click handler instead of attaching one with no activity behind it.
         */
        public OnClickListenerImpl setValue(telvelia.mvaas.app.LoginActivity value) {
            this.mValue = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mValue.login(arg0);
        }
    }
    /**
     * Same pattern as the listener above, forwarding to messageButtonCancel.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private telvelia.mvaas.app.LoginActivity mValue;
        public OnClickListenerImpl1 setValue(telvelia.mvaas.app.LoginActivity value) {
            this.mValue = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mValue.messageButtonCancel(arg0);
        }
    }
    /**
     * Same pattern, forwarding to hideWarning.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private telvelia.mvaas.app.LoginActivity mValue;
        public OnClickListenerImpl2 setValue(telvelia.mvaas.app.LoginActivity value) {
            this.mValue = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mValue.hideWarning(arg0);
        }
    }
    /**
     * Same pattern, forwarding to signup.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private telvelia.mvaas.app.LoginActivity mValue;
        public OnClickListenerImpl3 setValue(telvelia.mvaas.app.LoginActivity value) {
            this.mValue = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mValue.signup(arg0);
        }
    }
    /**
     * Same pattern, forwarding to hideMessage.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private telvelia.mvaas.app.LoginActivity mValue;
        public OnClickListenerImpl4 setValue(telvelia.mvaas.app.LoginActivity value) {
            this.mValue = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mValue.hideMessage(arg0);
        }
    }
    /**
     * Same pattern, forwarding to messageButtonOK.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private telvelia.mvaas.app.LoginActivity mValue;
        public OnClickListenerImpl5 setValue(telvelia.mvaas.app.LoginActivity value) {
            this.mValue = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mValue.messageButtonOK(arg0);
        }
    }
    /**
     * Same pattern, forwarding to forgetPassword.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private telvelia.mvaas.app.LoginActivity mValue;
        public OnClickListenerImpl6 setValue(telvelia.mvaas.app.LoginActivity value) {
            this.mValue = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mValue.forgetPassword(arg0);
        }
    }
}
