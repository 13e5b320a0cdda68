/*
 * Maps the 120 tagged views of the single view layout into the base class. It keeps five
 * observable slots: the playback date, time and speed fields, the sensor's updating flag and a
 * separately set ObservableBoolean. Setters and onFieldChange each OR one bit into mDirtyFlags and
 * request a rebind. executeBindings then snapshots the bits and runs only the branches whose mask
 * matches, so each view is touched only when its own value, its view model or invalidateAll
 * changed. Each branch also re-registers its observable, which keeps the watched objects in step
 * with the current view models.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ezconnect.app.R;

/**
 * Holds the single view screen's views and binds its three values: the playback date, time and speed
 * into the playback controller, the sensor's updating flag into the refresh button, and the updating
 * flag into the overlay; the screen drives the other views from its own code.
 */
public class SingleViewBindingImpl extends SingleViewBinding {

    /**
     * There are no included layouts, so no child bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by resource id; mapBindings fills every slot of the array from the
        // layout's binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public SingleViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 120 slots, indices 0 to 119; slot 0 goes to mboundView0, and slots 1 to
        // 119 go in order to the base class's fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 120, sIncludes, sViewsWithIds));
    }
    private SingleViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields match the observable slots 0 to 4 used by setObservableFlag and
        // executeBindings; onFieldChange rejects any slot from 5 up.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.HorizontalScrollView) bindings[5]
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.SeekBar) bindings[10]
            , (com.telvelia.view.StateImageView) bindings[11]
            , (com.telvelia.view.StateImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.telvelia.view.ScrollTimePickerDelegate) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[22]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.SeekBar) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.FrameLayout) bindings[33]
            , (android.view.View) bindings[34]
            , (android.widget.ListView) bindings[35]
            , (android.widget.ListView) bindings[36]
            , (android.widget.ListView) bindings[37]
            , (android.widget.ProgressBar) bindings[38]
            , (android.widget.RelativeLayout) bindings[39]
            , (com.telvelia.view.CenteredContentButton) bindings[40]
            , (com.telvelia.view.CenteredContentButton) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[47]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.Button) bindings[50]
            , (android.widget.Button) bindings[51]
            , (android.widget.Button) bindings[52]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[56]
            , (com.telvelia.view.StateImageView) bindings[57]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ListView) bindings[59]
            , (android.widget.ProgressBar) bindings[60]
            , (android.widget.RelativeLayout) bindings[61]
            , (android.widget.RelativeLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.ImageView) bindings[64]
            , (android.widget.ImageView) bindings[65]
            , (android.widget.RelativeLayout) bindings[66]
            , (android.widget.ScrollView) bindings[67]
            , (android.widget.Button) bindings[68]
            , (android.widget.Button) bindings[69]
            , (com.telvelia.view.PlaybackRecordBar) bindings[70]
            , (android.widget.Button) bindings[71]
            , (android.widget.Button) bindings[72]
            , (android.widget.RelativeLayout) bindings[73]
            , (android.widget.TextView) bindings[74]
            , (android.widget.LinearLayout) bindings[75]
            , (android.view.View) bindings[76]
            , (android.widget.SeekBar) bindings[77]
            , (android.widget.SeekBar) bindings[78]
            , (android.widget.SeekBar) bindings[79]
            , (android.widget.Button) bindings[80]
            , (android.widget.Button) bindings[81]
            , (android.widget.Button) bindings[82]
            , (android.widget.Button) bindings[83]
            , (android.widget.TextView) bindings[84]
            , (android.widget.RelativeLayout) bindings[85]
            , (android.widget.RelativeLayout) bindings[86]
            , (android.widget.LinearLayout) bindings[87]
            , (com.telvelia.view.StateImageView) bindings[88]
            , (com.telvelia.view.StateImageView) bindings[89]
            , (android.widget.ImageView) bindings[90]
            , (android.widget.ImageView) bindings[91]
            , (android.widget.Button) bindings[92]
            , (android.widget.LinearLayout) bindings[93]
            , (android.widget.ListView) bindings[94]
            , (android.widget.ImageView) bindings[95]
            , (android.widget.Button) bindings[96]
            , (android.widget.Button) bindings[97]
            , (android.widget.ImageView) bindings[98]
            , (android.widget.RelativeLayout) bindings[99]
            , (android.widget.ProgressBar) bindings[100]
            , (android.widget.RelativeLayout) bindings[101]
            , (android.widget.TextView) bindings[102]
            , (android.widget.TextView) bindings[103]
            , (android.widget.RelativeLayout) bindings[104]
            , (com.telvelia.view.TimelineBar) bindings[105]
            , (android.widget.RelativeLayout) bindings[106]
            , (android.widget.TextView) bindings[107]
            , (android.widget.TextView) bindings[108]
            , (android.widget.TextView) bindings[109]
            , (android.widget.TextView) bindings[110]
            , (android.widget.Button) bindings[111]
            , (android.widget.Button) bindings[112]
            , (android.widget.LinearLayout) bindings[113]
            , (android.widget.ImageView) bindings[114]
            , (android.widget.ImageView) bindings[115]
            , (com.telvelia.view.CustomViewPager) bindings[116]
            , (android.widget.RelativeLayout) bindings[117]
            , (android.widget.ImageView) bindings[118]
            , (android.widget.TextView) bindings[119]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the first pass with bit 0x80, which every mask in executeBindings contains, so
        // all five bound views are set once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate-all bit remains; the other bits of the all-ones start value
                // are dropped.
                mDirtyFlags = 0x80L;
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
        // Variable ids come from the generated BR class; an id matching neither model returns
        // false and stores nothing.
        if (telvelia.ezconnect.app.BR.playback == variableId) {
            setPlaybackViewModel((com.telvelia.app.PlaybackViewModel) variable);
        } else if (telvelia.ezconnect.app.BR.sensor == variableId) {
            setSensorViewModel((com.telvelia.app.SensorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlaybackViewModel(@Nullable com.telvelia.app.PlaybackViewModel playbackViewModel) {
        this.playbackViewModel = playbackViewModel;
        synchronized(this) {
            // Bit 0x20 matches the masks 0xa2, 0xa4 and 0xa8, so a new playback model refreshes
            // the date, time and speed texts but leaves the refresh button and the overlay alone.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(telvelia.ezconnect.app.BR.playback);
        super.requestRebind();
    }

    public void setSensorViewModel(@Nullable com.telvelia.app.SensorViewModel sensorViewModel) {
        this.sensorViewModel = sensorViewModel;
        synchronized(this) {
            // Bit 0x40 matches only the 0xd0 mask, so a new sensor model recomputes just the
            // refresh button's enabled state.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(telvelia.ezconnect.app.BR.sensor);
        super.requestRebind();
    }

    /**
     * This flag cannot be set through setVariable, so callers must call this setter directly.
     * Registering it on slot 0 makes each later set() on the flag reach onFieldChange as slot 0,
     * which marks bit 0x1.
     */
    public void setObservableFlag(@Nullable androidx.databinding.ObservableBoolean observableFlag) {
        updateRegistration(0, observableFlag);
        this.observableFlag = observableFlag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observable slot owns bit 1 << slot. For example, a new value in the playback time
        // field arrives as slot 2 and sets 0x4, and 0x4 matches only the 0xa4 mask, so only the
        // time text is rebound. Notifications carrying a specific field id are ignored and return
        // false.
        if (localFieldId < 5 && fieldId == telvelia.ezconnect.app.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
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
            // Clearing under the lock means a change arriving mid-pass sets its bit again and
            // schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // The locals start null, so a branch whose model is absent passes null on to both the
        // registration and the view.
        androidx.databinding.ObservableField<java.lang.String> playbackDate = null;
        androidx.databinding.ObservableField<java.lang.String> playbackTime = null;
        androidx.databinding.ObservableField<java.lang.String> playbackSpeed = null;
        androidx.databinding.ObservableBoolean sensorUpdating = null;
        // The model fields are read once, so every branch in this pass works with the same pair of
        // models.
        com.telvelia.app.PlaybackViewModel playback = playbackViewModel;
        com.telvelia.app.SensorViewModel sensor = sensorViewModel;

        // Each value is fetched when its own field, its view model or invalidate-all is dirty.
        if ((dirtyFlags & 0xa2L) != 0) {
            // With no playback model, playbackDate stays null; that clears the date text and
            // removes the slot 1 registration.
            if (playback != null)
                playbackDate = playback.date;
            // Re-registering each pass moves slot 1 to the current model's date field, so the
            // field of a replaced model no longer marks this binding dirty.
            updateRegistration(1, playbackDate);
            // TextViewBindingAdapter.setText with null leaves textView44 empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView44,
                    playbackDate != null ? playbackDate.get() : null);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            if (playback != null)
                playbackTime = playback.time;
            // Slot 2 follows the time field in the same way, and its text goes to textView119.
            updateRegistration(2, playbackTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView119,
                    playbackTime != null ? playbackTime.get() : null);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            if (playback != null)
                playbackSpeed = playback.speed;
            // Slot 3 follows the speed field, and its text goes to textView42.
            updateRegistration(3, playbackSpeed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView42,
                    playbackSpeed != null ? playbackSpeed.get() : null);
        }
        // While the camera's parameters reload, the refresh button cannot be pressed again...
        if ((dirtyFlags & 0xd0L) != 0) {
            // A missing sensor model leaves sensorUpdating null, which drops the slot 4
            // registration.
            if (sensor != null)
                sensorUpdating = sensor.updating;
            updateRegistration(4, sensorUpdating);
            // A null flag counts as not updating, so the button is disabled only while the flag is
            // present and true.
            this.imageView49.setEnabled(sensorUpdating == null || !sensorUpdating.get());
        }
        // ...and the updating overlay takes the screen's touches.
        if ((dirtyFlags & 0x81L) != 0) {
            // A null flag counts as false; the layout stays GONE, taking no space, until
            // setObservableFlag supplies a flag that is true.
            this.relativeLayout73.setVisibility(observableFlag != null && observableFlag.get()
                    ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    // Listener Stub Implementations
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): observableFlag
        flag 1 (0x2L): playbackViewModel.date
        flag 2 (0x4L): playbackViewModel.time
        flag 3 (0x8L): playbackViewModel.speed
        flag 4 (0x10L): sensorViewModel.updating
        flag 5 (0x20L): playbackViewModel
        flag 6 (0x40L): sensorViewModel
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
