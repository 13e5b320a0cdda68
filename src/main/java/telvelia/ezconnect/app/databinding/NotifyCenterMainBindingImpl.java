/*
 * Keeps a notification screen's views in step with a NotifyCenterModel and a NotifyCenterControl
 * by tracking changes in a dirty-flag bit set. Setters and observable-change callbacks only OR a
 * bit into mDirtyFlags under a lock and ask for a rebind. executeBindings later takes and clears
 * those bits. It then re-reads only the model fields whose own bit, the model bit or the
 * invalidate-all bit is set, re-registers their observables, and pushes text, visibility and click
 * listeners to the views. Bits 0x1 to 0x80 track the eight observable model fields, 0x100 the
 * model, 0x200 the control and 0x400 a full rebind.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvelia.app.notification.NotifyCenterControl;
import com.telvelia.app.notification.NotifyCenterModel;

import telvelia.ezconnect.app.R;
import telvelia.mvaas.app.LoginActivity;

/**
 * Holds the eight bound views that the parent binding type does not expose, plus one cached click
 * listener per control callback; the other views used here, such as actionButton and swipeRefresh,
 * are inherited fields.
 */
public class NotifyCenterMainBindingImpl extends NotifyCenterMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by layout id go into slots 13 to 21 of the bindings array; slots 0 to 12 hold
     * the views that receive bound values, whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.action_bar, 13);
        sViewsWithIds.put(R.id.btn_more, 14);
        sViewsWithIds.put(R.id.data, 15);
        sViewsWithIds.put(R.id.check_layout, 16);
        sViewsWithIds.put(R.id.check_ok, 17);
        sViewsWithIds.put(R.id.check_cancel, 18);
        sViewsWithIds.put(R.id.moreEditsLayout, 19);
        sViewsWithIds.put(R.id.title_more_edits, 20);
        sViewsWithIds.put(R.id.listviewMoreEdits, 21);
    }
    // views
    @NonNull
    private final android.widget.ProgressBar loadingProgress;
    @NonNull
    private final android.widget.LinearLayout bottomLayout;
    @NonNull
    private final android.widget.TextView notifyText;
    @NonNull
    private final android.widget.ImageView countImage;
    @NonNull
    private final android.widget.TextView subTextView;
    @NonNull
    private final android.widget.LinearLayout actionLayout;
    @NonNull
    private final android.widget.TextView retryText;
    @NonNull
    private final android.widget.TextView refreshText;
    // listeners
    private OnClickListenerImpl mControlOnNotifyDataChangedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mControlOnRefreshClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mControlOnRetryClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mControlOnReloadClickAndroidViewViewOnClickListener;

    /**
     * mapBindings fills a 22-slot array, enough for indices 0 to 21, the highest being 21 for
     * listviewMoreEdits.
     */
    public NotifyCenterMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private NotifyCenterMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable model fields this binding registers, matching the
        // registration ids 0 to 7 used in executeBindings and onFieldChange.
        super(bindingComponent, root, 8
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ListView) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[20]
            );
        // Each bound view's tag is cleared once the view has been placed in its slot, so the view
        // no longer carries the tag used to find it.
        this.actionButton.setTag(null);
        this.infoLayout.setTag(null);
        this.loadingProgress = (android.widget.ProgressBar) bindings[1];
        this.loadingProgress.setTag(null);
        this.bottomLayout = (android.widget.LinearLayout) bindings[10];
        this.bottomLayout.setTag(null);
        this.notifyText = (android.widget.TextView) bindings[11];
        this.notifyText.setTag(null);
        this.countImage = (android.widget.ImageView) bindings[4];
        this.countImage.setTag(null);
        this.subTextView = (android.widget.TextView) bindings[5];
        this.subTextView.setTag(null);
        this.actionLayout = (android.widget.LinearLayout) bindings[7];
        this.actionLayout.setTag(null);
        this.retryText = (android.widget.TextView) bindings[8];
        this.retryText.setTag(null);
        this.refreshText = (android.widget.TextView) bindings[9];
        this.refreshText.setTag(null);
        this.subtitleText.setTag(null);
        this.swipeRefresh.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind; without it the views keep their layout defaults until a
        // setter or field change marks something dirty.
        invalidateAll();
    }

    /**
     * Assigns 0x400 rather than OR-ing it, which drops any pending bits; that is harmless because
     * every mask tested in executeBindings includes 0x400, so the next pass re-reads all fields
     * and rebinds all listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * True from the moment a setter, field change or invalidateAll sets a bit until
     * executeBindings takes the flags and resets them to 0.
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
     * Id 42 selects the model and id 9 the control; any other id returns false and changes
     * nothing, while a value of the wrong type for a matched id throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (42 == variableId) {
            setModel((NotifyCenterModel) variable);
        }
        else if (9 == variableId) {
            setControl((NotifyCenterControl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x100 is part of all eight model masks (0x501 to 0x580), so a new model, or null, makes
     * the next bind re-read and re-register every model field; notifyPropertyChanged(42) tells
     * observers of this binding that its model property changed.
     */
    @Override
    public void setModel(@Nullable NotifyCenterModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    /**
     * Bit 0x200 appears only in mask 0x600, so a new control rebuilds just the four click
     * listeners and leaves text and visibility alone.
     */
    @Override
    public void setControl(@Nullable NotifyCenterControl Control) {
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration: 0 errorVisible, 1 count, 2 refreshText,
     * 3 loading, 4 confirmText, 5 emptyText, 6 showEmpty, 7 confirmVisible; any other id returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelFlag1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelCount((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelButton((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelFlag5((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelStatus((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelSubText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelFlag3((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelFlag4((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the binding dirty, here with bit 0x1; returning true tells the caller a
     * rebind is due, and any other fieldId returns false with the flags untouched.
     */
    private boolean onChangeModelFlag1(androidx.databinding.ObservableBoolean ModelFlag1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * For example, count.set(3) arrives here with fieldId 0, sets bit 0x2, and the next
     * executeBindings passes 3 to setCountImage.
     */
    private boolean onChangeModelCount(androidx.databinding.ObservableInt ModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 later refreshes the actionButton text from model.refreshText.
     */
    private boolean onChangeModelButton(androidx.databinding.ObservableField<java.lang.String> ModelButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 later updates both loadingProgress and swipeRefresh visibility from model.loading.
     */
    private boolean onChangeModelFlag5(androidx.databinding.ObservableBoolean ModelFlag5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 later puts model.confirmText into the emptyText view.
     */
    private boolean onChangeModelStatus(androidx.databinding.ObservableField<java.lang.String> ModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 later puts model.emptyText into subTextView.
     */
    private boolean onChangeModelSubText(androidx.databinding.ObservableField<java.lang.String> ModelSubText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 later sets infoLayout visibility from model.showEmpty.
     */
    private boolean onChangeModelFlag3(androidx.databinding.ObservableBoolean ModelFlag3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 later sets bottomLayout visibility from model.confirmVisible.
     */
    private boolean onChangeModelFlag4(androidx.databinding.ObservableBoolean ModelFlag4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and reset inside the lock, so a change arriving during this pass sets a
     * fresh bit for a later pass instead of being lost. The locals keep their defaults when model
     * or an observable is null, which gives null texts, a count of 0, GONE for each flag-driven
     * view and a visible swipeRefresh.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotifyCenterModel model = mModel;
        NotifyCenterControl control = mControl;
        int modelCount = 0;
        java.lang.String modelButton = null;
        java.lang.String modelStatus = null;
        java.lang.String modelSubText = null;
        int modelFlag1Visibility = 0;
        int modelFlag3Visibility = 0;
        int modelFlag4Visibility = 0;
        int progressVisibility = 0;
        int swipeRefreshVisibility = 0;
        OnClickListenerImpl controlOnNotifyDataChangedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 controlOnRefreshClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 controlOnRetryClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 controlOnReloadClickAndroidViewViewOnClickListener = null;

        // 0x5ff covers bits 0x1 to 0x100 plus 0x400, meaning any model field change, a new model
        // or invalidate-all.
        if ((dirtyFlags & 0x5ffL) != 0) {

            // Each block's mask is its field bit plus 0x100 and 0x400; if only count changed,
            // dirtyFlags is 0x2 and of these blocks only the 0x502 one runs.
            if ((dirtyFlags & 0x501L) != 0) {
                    androidx.databinding.ObservableBoolean modelFlag1 = null;
                    boolean modelFlag1Get = false;
                    if (model != null) {
                        // read model.errorVisible
                        modelFlag1 = model.errorVisible;
                    }
                    // This runs even when model or errorVisible is null, so the old observable is
                    // unregistered and its changes stop reaching this binding.
                    updateRegistration(0, modelFlag1);

                    // A null observable leaves modelFlag1Get false, so actionLayout becomes GONE.
                    if (modelFlag1 != null) {
                        // read model.errorVisible.get()
                        modelFlag1Get = modelFlag1.get();
                    }
                    if(modelFlag1Get) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }

                    // read model.errorVisible.get() ? android.view.View.VISIBLE : android.view.View.GONE
                    modelFlag1Visibility = ((modelFlag1Get) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x502L) != 0) {
                    androidx.databinding.ObservableInt modelCount1 = null;
                    if (model != null) {
                        // read model.count
                        modelCount1 = model.count;
                    }
                    // Registering under id 1 routes later changes of count to onChangeModelCount;
                    // a null value removes the previous registration for that id.
                    updateRegistration(1, modelCount1);

                    if (modelCount1 != null) {
                        // read model.count.get()
                        modelCount = modelCount1.get();
                    }
            }

            if ((dirtyFlags & 0x504L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> modelButton1 = null;
                    if (model != null) {
                        // read model.refreshText
                        modelButton1 = model.refreshText;
                    }
                    updateRegistration(2, modelButton1);

                    if (modelButton1 != null) {
                        // read model.refreshText.get()
                        modelButton = modelButton1.get();
                    }
            }

            if ((dirtyFlags & 0x508L) != 0) {
                    androidx.databinding.ObservableBoolean modelFlag5 = null;
                    boolean modelFlag5Get = false;
                    if (model != null) {
                        // read model.loading
                        modelFlag5 = model.loading;
                    }
                    updateRegistration(3, modelFlag5);

                    if (modelFlag5 != null) {
                        // read model.loading.get()
                        modelFlag5Get = modelFlag5.get();
                    }
                    // loading drives two views in opposite ways: the progress bar is shown while
                    // loading is true, and swipeRefresh is shown only when it is false.
                    if(modelFlag5Get) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }

                    // read model.loading.get() ? android.view.View.VISIBLE : android.view.View.GONE
                    progressVisibility = ((modelFlag5Get) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    if(!modelFlag5Get) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                    // read !model.loading.get() ? android.view.View.VISIBLE : android.view.View.GONE
                    swipeRefreshVisibility = ((!modelFlag5Get) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // The confirmText value read here is applied to the emptyText view, not to
            // subTextView.
            if ((dirtyFlags & 0x510L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> modelStatus1 = null;
                    if (model != null) {
                        // read model.confirmText
                        modelStatus1 = model.confirmText;
                    }
                    updateRegistration(4, modelStatus1);

                    if (modelStatus1 != null) {
                        // read model.confirmText.get()
                        modelStatus = modelStatus1.get();
                    }
            }

            // The emptyText value read here is applied to subTextView.
            if ((dirtyFlags & 0x520L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> modelSubText1 = null;
                    if (model != null) {
                        // read model.emptyText
                        modelSubText1 = model.emptyText;
                    }
                    updateRegistration(5, modelSubText1);

                    if (modelSubText1 != null) {
                        // read model.emptyText.get()
                        modelSubText = modelSubText1.get();
                    }
            }

            // showEmpty drives infoLayout; for example, true gives VISIBLE and false or a null
            // observable gives GONE.
            if ((dirtyFlags & 0x540L) != 0) {
                    androidx.databinding.ObservableBoolean modelFlag3 = null;
                    boolean modelFlag3Get = false;
                    if (model != null) {
                        // read model.showEmpty
                        modelFlag3 = model.showEmpty;
                    }
                    updateRegistration(6, modelFlag3);

                    if (modelFlag3 != null) {
                        // read model.showEmpty.get()
                        modelFlag3Get = modelFlag3.get();
                    }
                    if(modelFlag3Get) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }

                    // read (model.showEmpty.get()) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                    modelFlag3Visibility = ((modelFlag3Get) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // confirmVisible drives bottomLayout the same way: true gives VISIBLE, false or null
            // gives GONE.
            if ((dirtyFlags & 0x580L) != 0) {
                    androidx.databinding.ObservableBoolean modelFlag4 = null;
                    boolean modelFlag4Get = false;
                    if (model != null) {
                        // read model.confirmVisible
                        modelFlag4 = model.confirmVisible;
                    }
                    updateRegistration(7, modelFlag4);

                    if (modelFlag4 != null) {
                        // read model.confirmVisible.get()
                        modelFlag4Get = modelFlag4.get();
                    }
                    if(modelFlag4Get) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }

                    // read (model.confirmVisible.get()) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                    modelFlag4Visibility = ((modelFlag4Get) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x600 is the control bit or invalidate-all; with a null control all four listener locals
        // stay null.
        if ((dirtyFlags & 0x600L) != 0) {
            // setValue retargets the reused listener to the current control and returns it, so the
            // same four objects serve every control.
            if (control != null) {
                // read control::onNotifyDataChanged
                controlOnNotifyDataChangedAndroidViewViewOnClickListener = (((mControlOnNotifyDataChangedAndroidViewViewOnClickListener == null) ? (mControlOnNotifyDataChangedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mControlOnNotifyDataChangedAndroidViewViewOnClickListener).setValue(control));
                // read control::onRefreshClick
                controlOnRefreshClickAndroidViewViewOnClickListener = (((mControlOnRefreshClickAndroidViewViewOnClickListener == null) ? (mControlOnRefreshClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mControlOnRefreshClickAndroidViewViewOnClickListener).setValue(control));
                // read control::onRetryClick
                controlOnRetryClickAndroidViewViewOnClickListener = (((mControlOnRetryClickAndroidViewViewOnClickListener == null) ? (mControlOnRetryClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mControlOnRetryClickAndroidViewViewOnClickListener).setValue(control));
                // read control::onReloadClick
                controlOnReloadClickAndroidViewViewOnClickListener = (((mControlOnReloadClickAndroidViewViewOnClickListener == null) ? (mControlOnReloadClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mControlOnReloadClickAndroidViewViewOnClickListener).setValue(control));
            }
        }
        // With a null control each of these four views gets a null listener, so clicks on them
        // call nothing.
        if ((dirtyFlags & 0x600L) != 0) {
            this.actionButton.setOnClickListener(controlOnReloadClickAndroidViewViewOnClickListener);
            this.notifyText.setOnClickListener(controlOnNotifyDataChangedAndroidViewViewOnClickListener);
            this.retryText.setOnClickListener(controlOnRetryClickAndroidViewViewOnClickListener);
            this.refreshText.setOnClickListener(controlOnRefreshClickAndroidViewViewOnClickListener);
        }
        // Each view update runs under the same mask as the read that produced its value, so a view
        // changes only when its source was recomputed in this pass.
        if ((dirtyFlags & 0x504L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, modelButton);
        }
        if ((dirtyFlags & 0x510L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, modelStatus);
        }
        if ((dirtyFlags & 0x540L) != 0) {
            this.infoLayout.setVisibility(modelFlag3Visibility);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            this.loadingProgress.setVisibility(progressVisibility);
            this.swipeRefresh.setVisibility(swipeRefreshVisibility);
        }
        if ((dirtyFlags & 0x580L) != 0) {
            this.bottomLayout.setVisibility(modelFlag4Visibility);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            // The count is passed to LoginActivity.setCountImage together with countImage; what
            // that call draws is decided there.
            LoginActivity.setCountImage(this.countImage, modelCount);
        }
        if ((dirtyFlags & 0x520L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTextView, modelSubText);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            this.actionLayout.setVisibility(modelFlag1Visibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The control this listener forwards to; it is replaced on each bind that has a non-null
         * control.
         */
        private NotifyCenterControl value;
        /**
         * Returns this for a non-null control and null otherwise, so the result can go straight to
         * setOnClickListener and a missing control detaches the listener.
         */
        public OnClickListenerImpl setValue(NotifyCenterControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked notifyText view to the control; value is non-null here because the
         * listener is attached only when setValue returned it for a non-null control.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNotifyDataChanged(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding clicks on refreshText to onRefreshClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private NotifyCenterControl value;
        public OnClickListenerImpl1 setValue(NotifyCenterControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRefreshClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks on retryText to onRetryClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private NotifyCenterControl value;
        public OnClickListenerImpl2 setValue(NotifyCenterControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRetryClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks on actionButton to onReloadClick.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private NotifyCenterControl value;
        public OnClickListenerImpl3 setValue(NotifyCenterControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onReloadClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.errorVisible
        flag 1 (0x2L): model.count
        flag 2 (0x4L): model.refreshText
        flag 3 (0x8L): model.loading
        flag 4 (0x10L): model.confirmText
        flag 5 (0x20L): model.emptyText
        flag 6 (0x40L): model.showEmpty
        flag 7 (0x80L): model.confirmVisible
        flag 8 (0x100L): model
        flag 9 (0x200L): control
        flag 10 (0x400L): null
    flag mapping end*/
}
