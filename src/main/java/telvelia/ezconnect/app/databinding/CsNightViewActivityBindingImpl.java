/*
 * Binds a night-view settings screen to a CS_NightViewViewModel. Five ObservableBoolean fields of
 * the model (nightFlag, errorFlag, dayFlag, autoFlag, loading) set the visibility of three icons
 * and of the included message and progress layouts. Three clickable layouts call setIrCutMode with
 * 0, 1 or 2. setViewModel, invalidateAll and each observable's change callback OR a bit into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock and updates only the views whose masks match. Each observable is registered again under a
 * fixed local field id whenever its block runs, which is how its later changes reach
 * onFieldChange.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CsNightViewActivityBindingImpl extends CsNightViewActivityBinding implements telvelia.ezconnect.app.generated.callback.OnClickListener.Listener {

    /**
     * Both included layouts belong to the root at index 0, and their bindings go into slots 9 and
     * 10 of the 12-slot bindings array that mapBindings fills.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"progress_layout", "message_layout_simple"},
            new int[] {9, 10},
            new int[] {telvelia.ezconnect.app.R.layout.progress_layout,
                telvelia.ezconnect.app.R.layout.message_layout_simple});
        // Views located by resource id get fixed slots: the two dividers take 7 and 8 and the
        // action bar takes 11, matching the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.divider1, 7);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.divider2, 8);
        sViewsWithIds.put(telvelia.ezconnect.app.R.id.action_bar, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Each listener forwards to _internalCallbackOnClick with its source id (third is 3, first is
     * 1, second is 2). That id, not the field name, picks the setIrCutMode value.
     */
    @Nullable
    private final android.view.View.OnClickListener thirdClickListener;
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;

    /**
     * mapBindings walks the inflated root using sIncludes and sViewsWithIds and returns the
     * 12-slot array that the private constructor unpacks.
     */
    public CsNightViewActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CsNightViewActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the local field count, one for each id from 0 to 6 handled in onFieldChange.
        // Each cast relies on its slot holding that view type, so moving a view to another slot in
        // the layout fails here with a ClassCastException.
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) bindings[10]
            , (telvelia.ezconnect.app.databinding.ProgressLayoutBinding) bindings[9]
            );
        // Clears the tags left on the bound views during mapping, so later code that reads these
        // views' tags starts from null.
        this.contentLayout.setTag(null);
        this.statusLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.nightIcon.setTag(null);
        this.dayIcon.setTag(null);
        this.helpIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches both included bindings to this one, so they can take part in its
        // lifecycle-owner and rebind calls below.
        setContainedBinding(this.messageLayout);
        setContainedBinding(this.progressLayout);
        setRootTag(root);
        // listeners
        thirdClickListener = new telvelia.ezconnect.app.generated.callback.OnClickListener(this, 3);
        firstClickListener = new telvelia.ezconnect.app.generated.callback.OnClickListener(this, 1);
        secondClickListener = new telvelia.ezconnect.app.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * The flags are overwritten with 0x100, not ORed. Every mask in executeBindings contains
     * 0x100, so the next pass recomputes every view. Both included bindings are invalidated before
     * the rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        progressLayout.invalidateAll();
        messageLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or either included binding has changes not yet applied. Its own
     * flags are read under the same lock that all writers hold.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        if (messageLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 68 is accepted, the same id setViewModel notifies. Any other id returns
     * false, so the caller can tell nothing was set. An object of another type passed with id 68
     * fails on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (68 == variableId) {
                setViewModel((telvelia.mvaas.app.camerasettings.CS_NightViewViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * The model is stored before bit 0x80 is set. That bit is in all five observable masks, so the
     * next pass rereads every field and moves each registration to the new model's observables.
     * With null, every flag reads as false: all three icons become INVISIBLE and both included
     * layouts GONE.
     */
    @Override
    public void setViewModel(@Nullable telvelia.mvaas.app.camerasettings.CS_NightViewViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    /**
     * Hands the same owner to both included bindings, so all three observe under one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progressLayout.setLifecycleOwner(lifecycleOwner);
        this.messageLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The local field id is the one the observable was registered under in executeBindings: 0
     * nightFlag, 2 errorFlag, 3 dayFlag, 5 autoFlag, 6 loading, with 1 and 4 for the included
     * layouts. A true return tells the base class a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFirstObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeProgressLayout((telvelia.ezconnect.app.databinding.ProgressLayoutBinding) object, fieldId);
            case 2 :
                return onChangeSecondObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeThirdObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeMessageLayout((telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding) object, fieldId);
            case 5 :
                return onChangeFourthObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeFifthObservable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x2. Any other field id returns false and schedules nothing.
     */
    private boolean onChangeProgressLayout(telvelia.ezconnect.app.databinding.ProgressLayoutBinding ProgressLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is in mask 0x184, so an errorFlag change only recomputes the message layout's
     * visibility.
     */
    private boolean onChangeSecondObservable(androidx.databinding.ObservableBoolean SecondObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is in mask 0x188, which covers the dayFlag read and the single nightIcon visibility
     * update.
     */
    private boolean onChangeThirdObservable(androidx.databinding.ObservableBoolean ThirdObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1 is in mask 0x181, which covers the nightFlag read and the dayIcon visibility update.
     */
    private boolean onChangeFirstObservable(androidx.databinding.ObservableBoolean FirstObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is in none of executeBindings' masks. It only causes a rebind, whose last steps run
     * the included binding's own pending work.
     */
    private boolean onChangeMessageLayout(telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding MessageLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is in mask 0x1a0, the helpIcon visibility.
     */
    private boolean onChangeFourthObservable(androidx.databinding.ObservableBoolean FourthObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is in mask 0x1c0, the progress layout's visibility.
     */
    private boolean onChangeFifthObservable(androidx.databinding.ObservableBoolean FifthObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Taking a snapshot and clearing it under the lock means a change that arrives while the views
     * are being updated sets fresh bits and causes another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean firstObservable = null;
        androidx.databinding.ObservableBoolean secondObservable = null;
        androidx.databinding.ObservableBoolean thirdObservable = null;
        androidx.databinding.ObservableBoolean fourthObservable = null;
        androidx.databinding.ObservableBoolean fifthObservable = null;
        boolean viewModelFirstObservableGetValue = false;
        boolean viewModelSecondObservable = false;
        boolean viewModelThirdObservable = false;
        boolean viewModelFourthObservable = false;
        boolean viewModelFifthObservable = false;
        int viewModelNightFlagBooleanViewVISIBLEViewINVISIBLE = 0;
        int viewModelErrorFlagBooleanViewVISIBLEViewGONE = 0;
        int viewModelDayFlagBooleanViewVISIBLEViewINVISIBLE = 0;
        int viewModelAutoFlagBooleanViewVISIBLEViewINVISIBLE = 0;
        int viewModelLoadingBooleanViewVISIBLEViewGONE = 0;
        telvelia.mvaas.app.camerasettings.CS_NightViewViewModel viewModel = mViewModel;

        // 0x1ed joins the five field masks. Each field mask is that field's own bit plus 0x80 (new
        // model) and 0x100 (full invalidate). Example: a dayFlag toggle alone leaves dirtyFlags at
        // 0x8, so only the 0x188 block reads the model and only nightIcon is updated below.
        if ((dirtyFlags & 0x1edL) != 0) {


                if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.nightFlag
                        firstObservable = viewModel.nightFlag;
                    }
                    // Registering every time the block runs keeps the listener on the model's
                    // current observable. A null observable just drops the old registration, and
                    // the flag then reads as false.
                    updateRegistration(0, firstObservable);

                    if (firstObservable != null) {
                        // read ViewModel.nightFlag.get()
                        viewModelFirstObservableGetValue = firstObservable.get();
                    }
                    if((dirtyFlags & 0x181L) != 0) {
                        if(viewModelFirstObservableGetValue) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                        // read ViewModel.nightFlag.get() ? View.VISIBLE : View.INVISIBLE
                        viewModelNightFlagBooleanViewVISIBLEViewINVISIBLE = ((viewModelFirstObservableGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }

                // errorFlag uses GONE rather than INVISIBLE, so the hidden message layout takes up
                // no space. The three icon flags use INVISIBLE and keep their space.
                if ((dirtyFlags & 0x184L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.errorFlag
                        secondObservable = viewModel.errorFlag;
                    }
                    updateRegistration(2, secondObservable);

                    if (secondObservable != null) {
                        // read ViewModel.errorFlag.get()
                        viewModelSecondObservable = secondObservable.get();
                    }
                    if((dirtyFlags & 0x184L) != 0) {
                        if(viewModelSecondObservable) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                        // read ViewModel.errorFlag.get() ? View.VISIBLE : View.GONE
                        viewModelErrorFlagBooleanViewVISIBLEViewGONE = ((viewModelSecondObservable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                if ((dirtyFlags & 0x188L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.dayFlag
                        thirdObservable = viewModel.dayFlag;
                    }
                    updateRegistration(3, thirdObservable);

                    if (thirdObservable != null) {
                        // read ViewModel.dayFlag.get()
                        viewModelThirdObservable = thirdObservable.get();
                    }
                    if((dirtyFlags & 0x188L) != 0) {
                        if(viewModelThirdObservable) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                        // read ViewModel.dayFlag.get() ? View.VISIBLE : View.INVISIBLE
                        viewModelDayFlagBooleanViewVISIBLEViewINVISIBLE = ((viewModelThirdObservable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }

                if ((dirtyFlags & 0x1a0L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.autoFlag
                        fourthObservable = viewModel.autoFlag;
                    }
                    updateRegistration(5, fourthObservable);

                    if (fourthObservable != null) {
                        // read ViewModel.autoFlag.get()
                        viewModelFourthObservable = fourthObservable.get();
                    }
                    if((dirtyFlags & 0x1a0L) != 0) {
                        if(viewModelFourthObservable) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }


                        // read ViewModel.autoFlag.get() ? View.VISIBLE : View.INVISIBLE
                        viewModelAutoFlagBooleanViewVISIBLEViewINVISIBLE = ((viewModelFourthObservable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }

                // loading also maps false to GONE, removing the progress layout from the layout
                // pass while nothing is loading.
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.loading
                        fifthObservable = viewModel.loading;
                    }
                    updateRegistration(6, fifthObservable);

                    if (fifthObservable != null) {
                        // read ViewModel.loading.get()
                        viewModelFifthObservable = fifthObservable.get();
                    }
                    if((dirtyFlags & 0x1c0L) != 0) {
                        if(viewModelFifthObservable) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read ViewModel.loading.get() ? View.VISIBLE : View.GONE
                        viewModelLoadingBooleanViewVISIBLEViewGONE = ((viewModelFifthObservable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Click listeners are set only on a full invalidate, since they never change after
        // construction. bottomLayout leads to id 1 and mode 0, statusLayout to id 2 and mode 1,
        // contentLayout to id 3 and mode 2.
        if ((dirtyFlags & 0x100L) != 0) {

            this.contentLayout.setOnClickListener(thirdClickListener);
            this.statusLayout.setOnClickListener(secondClickListener);
            this.bottomLayout.setOnClickListener(firstClickListener);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.nightIcon.setVisibility(viewModelDayFlagBooleanViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.dayIcon.setVisibility(viewModelNightFlagBooleanViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.helpIcon.setVisibility(viewModelAutoFlagBooleanViewVISIBLEViewINVISIBLE);
        }
        // Visibility is applied to the included binding's root view, not to a view of this layout.
        if ((dirtyFlags & 0x184L) != 0) {

            this.messageLayout.getRoot().setVisibility(viewModelErrorFlagBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.progressLayout.getRoot().setVisibility(viewModelLoadingBooleanViewVISIBLEViewGONE);
        }
        // The included bindings apply their own pending changes after this binding's views are
        // set.
        executeBindingsOn(progressLayout);
        executeBindingsOn(messageLayout);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mViewModel once into a local, so a setViewModel(null) on another thread
        // cannot land between the null check and the call. With no model, a click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
        // viewModel
        telvelia.mvaas.app.camerasettings.CS_NightViewViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setIrCutMode(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
        // viewModel
        telvelia.mvaas.app.camerasettings.CS_NightViewViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setIrCutMode(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
        // viewModel
        telvelia.mvaas.app.camerasettings.CS_NightViewViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setIrCutMode(2);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
