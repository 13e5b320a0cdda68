/*
 * Holds typed references to the views of one screen layout, plus three bindable data objects, so
 * callers reach widgets through fields instead of looking them up by id. A concrete subclass
 * supplies the view instances through the protected constructor. That constructor passes the
 * binding component, root view and observable-field count to ViewDataBinding, then stores each
 * view in a final field. The playback view model, sensor view model and observable flag are not
 * constructor arguments: they start as null and are set later through the abstract setters, whose
 * storage and refresh behavior the subclass defines. Views therefore exist from construction
 * onward, while data can arrive later, be replaced, or be cleared with null.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.PlaybackViewModel;
import com.telvelia.app.SensorViewModel;
import com.telvelia.view.CenteredContentButton;
import com.telvelia.view.CustomViewPager;
import com.telvelia.view.PlaybackRecordBar;
import com.telvelia.view.ScrollTimePickerDelegate;
import com.telvelia.view.StateImageView;
import com.telvelia.view.TimelineBar;

/**
 * Abstract because the three setters at the end have no body here, so an instance can only come
 * from a subclass that implements them and calls the constructor below.
 */
public abstract class SingleViewBinding extends ViewDataBinding {
    @NonNull
    public final Button button1;
    @NonNull
    public final Button button2;
    @Bindable
    protected PlaybackViewModel playbackViewModel;
    @Bindable
    protected SensorViewModel sensorViewModel;
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final HorizontalScrollView horizontalScrollView5;
    @NonNull
    public final ScrollView scrollView6;
    /**
     * Declared as plain View, so only base View methods are reachable through this reference
     * without a cast.
     */
    @NonNull
    public final View view7;
    @NonNull
    public final LinearLayout linearLayout8;
    @NonNull
    public final LinearLayout linearLayout9;
    @NonNull
    public final SeekBar seekBar10;
    /**
     * Typed as the app's own StateImageView rather than ImageView, and likewise for the other
     * com.telvelia.view fields. Callers can therefore use those types' own methods directly, with
     * no cast.
     */
    @NonNull
    public final StateImageView stateImageView11;
    @NonNull
    public final StateImageView stateImageView12;
    @NonNull
    public final ImageView imageView13;
    @NonNull
    public final TextView textView14;
    @NonNull
    public final ScrollTimePickerDelegate scrollTimePickerDelegate15;
    @NonNull
    public final Button button16;
    @NonNull
    public final Button button17;
    @NonNull
    public final LinearLayout linearLayout18;
    @NonNull
    public final Button button19;
    @NonNull
    public final Button button20;
    @NonNull
    public final Button button21;
    @NonNull
    public final Button button22;
    @NonNull
    public final RelativeLayout relativeLayout23;
    @NonNull
    public final LinearLayout linearLayout24;
    @NonNull
    public final LinearLayout linearLayout25;
    @NonNull
    public final SeekBar seekBar26;
    @NonNull
    public final ImageView imageView27;
    @NonNull
    public final ImageView imageView28;
    @NonNull
    public final ImageView imageView29;
    @NonNull
    public final ImageView imageView30;
    @NonNull
    public final ImageView imageView31;
    @NonNull
    public final ImageView imageView32;
    @NonNull
    public final FrameLayout frameLayout33;
    @NonNull
    public final View view34;
    /**
     * Typed as ObservableBoolean rather than a plain boolean, so once a holder is set, a change to
     * its value can be observed without calling the setter again. The field itself is the holder
     * object, and it stays null until setObservableFlag supplies one.
     */
    @Bindable
    protected ObservableBoolean observableFlag;
    /**
     * Each ListView reference is the widget itself, so a caller that needs an adapter or click
     * listener attaches it through this field.
     */
    @NonNull
    public final ListView listView35;
    @NonNull
    public final ListView listView36;
    @NonNull
    public final ListView listView37;
    @NonNull
    public final ProgressBar progressBar38;
    @NonNull
    public final RelativeLayout relativeLayout39;
    @NonNull
    public final CenteredContentButton centeredContentButton40;
    @NonNull
    public final CenteredContentButton centeredContentButton41;
    @NonNull
    public final TextView textView42;
    @NonNull
    public final LinearLayout linearLayout43;
    @NonNull
    public final TextView textView44;
    @NonNull
    public final RelativeLayout relativeLayout45;
    @NonNull
    public final View view46;
    @NonNull
    public final View view47;
    @NonNull
    public final ImageView imageView48;
    @NonNull
    public final ImageView imageView49;
    @NonNull
    public final Button button50;
    @NonNull
    public final Button button51;
    @NonNull
    public final Button button52;
    @NonNull
    public final LinearLayout linearLayout53;
    @NonNull
    public final LinearLayout linearLayout54;
    @NonNull
    public final ImageView imageView55;
    @NonNull
    public final ImageView imageView56;
    @NonNull
    public final StateImageView stateImageView57;
    @NonNull
    public final ImageView imageView58;
    @NonNull
    public final ListView listView59;
    @NonNull
    public final ProgressBar progressBar60;
    @NonNull
    public final RelativeLayout relativeLayout61;
    @NonNull
    public final RelativeLayout relativeLayout62;
    @NonNull
    public final LinearLayout linearLayout63;
    @NonNull
    public final ImageView imageView64;
    @NonNull
    public final ImageView imageView65;
    @NonNull
    public final RelativeLayout relativeLayout66;
    @NonNull
    public final ScrollView scrollView67;
    @NonNull
    public final Button button68;
    @NonNull
    public final Button button69;
    /**
     * Held as PlaybackRecordBar, its own type from com.telvelia.view, so its specific API is
     * reachable without narrowing from View.
     */
    @NonNull
    public final PlaybackRecordBar playbackRecordBar70;
    @NonNull
    public final Button button71;
    @NonNull
    public final Button button72;
    @NonNull
    public final RelativeLayout relativeLayout73;
    @NonNull
    public final TextView textView74;
    @NonNull
    public final LinearLayout linearLayout75;
    @NonNull
    public final View view76;
    @NonNull
    public final SeekBar seekBar77;
    @NonNull
    public final SeekBar seekBar78;
    @NonNull
    public final SeekBar seekBar79;
    @NonNull
    public final Button button80;
    @NonNull
    public final Button button81;
    @NonNull
    public final Button button82;
    @NonNull
    public final Button button83;
    @NonNull
    public final TextView textView84;
    @NonNull
    public final RelativeLayout relativeLayout85;
    @NonNull
    public final RelativeLayout relativeLayout86;
    @NonNull
    public final LinearLayout linearLayout87;
    @NonNull
    public final StateImageView stateImageView88;
    @NonNull
    public final StateImageView stateImageView89;
    @NonNull
    public final ImageView imageView90;
    @NonNull
    public final ImageView imageView91;
    @NonNull
    public final Button button92;
    @NonNull
    public final LinearLayout linearLayout93;
    @NonNull
    public final ListView listView94;
    @NonNull
    public final ImageView imageView95;
    @NonNull
    public final Button button96;
    @NonNull
    public final Button button97;
    @NonNull
    public final ImageView imageView98;
    @NonNull
    public final RelativeLayout relativeLayout99;
    @NonNull
    public final ProgressBar progressBar100;
    @NonNull
    public final RelativeLayout relativeLayout101;
    @NonNull
    public final TextView textView102;
    @NonNull
    public final TextView textView103;
    @NonNull
    public final RelativeLayout relativeLayout104;
    /**
     * Held as TimelineBar rather than a generic view, so callers use its own methods through this
     * field directly.
     */
    @NonNull
    public final TimelineBar timelineBar105;
    @NonNull
    public final RelativeLayout relativeLayout106;
    @NonNull
    public final TextView textView107;
    @NonNull
    public final TextView textView108;
    @NonNull
    public final TextView textView109;
    @NonNull
    public final TextView textView110;
    @NonNull
    public final Button button111;
    @NonNull
    public final Button button112;
    @NonNull
    public final LinearLayout linearLayout113;
    @NonNull
    public final ImageView imageView114;
    @NonNull
    public final ImageView imageView115;
    /**
     * Kept as CustomViewPager, the app's own type, so any paging API it adds is reachable without
     * a cast.
     */
    @NonNull
    public final CustomViewPager customViewPager116;
    @NonNull
    public final RelativeLayout relativeLayout117;
    @NonNull
    public final ImageView imageView118;
    @NonNull
    public final TextView textView119;

    protected SingleViewBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button1, Button button2, RelativeLayout relativeLayout3, LinearLayout linearLayout4, HorizontalScrollView horizontalScrollView5, ScrollView scrollView6, View view7, LinearLayout linearLayout8, LinearLayout linearLayout9, SeekBar seekBar10, StateImageView stateImageView11, StateImageView stateImageView12, ImageView imageView13, TextView textView14, ScrollTimePickerDelegate scrollTimePickerDelegate15, Button button16, Button button17, LinearLayout linearLayout18, Button button19, Button button20, Button button21, Button button22, RelativeLayout relativeLayout23, LinearLayout linearLayout24, LinearLayout linearLayout25, SeekBar seekBar26, ImageView imageView27, ImageView imageView28, ImageView imageView29, ImageView imageView30, ImageView imageView31, ImageView imageView32, FrameLayout frameLayout33, View view34, ListView listView35, ListView listView36, ListView listView37, ProgressBar progressBar38, RelativeLayout relativeLayout39, CenteredContentButton centeredContentButton40, CenteredContentButton centeredContentButton41, TextView textView42, LinearLayout linearLayout43, TextView textView44, RelativeLayout relativeLayout45, View view46, View view47, ImageView imageView48, ImageView imageView49, Button button50, Button button51, Button button52, LinearLayout linearLayout53, LinearLayout linearLayout54, ImageView imageView55, ImageView imageView56, StateImageView stateImageView57, ImageView imageView58, ListView listView59, ProgressBar progressBar60, RelativeLayout relativeLayout61, RelativeLayout relativeLayout62, LinearLayout linearLayout63, ImageView imageView64, ImageView imageView65, RelativeLayout relativeLayout66, ScrollView scrollView67, Button button68, Button button69, PlaybackRecordBar playbackRecordBar70, Button button71, Button button72, RelativeLayout relativeLayout73, TextView textView74, LinearLayout linearLayout75, View view76, SeekBar seekBar77, SeekBar seekBar78, SeekBar seekBar79, Button button80, Button button81, Button button82, Button button83, TextView textView84, RelativeLayout relativeLayout85, RelativeLayout relativeLayout86, LinearLayout linearLayout87, StateImageView stateImageView88, StateImageView stateImageView89, ImageView imageView90, ImageView imageView91, Button button92, LinearLayout linearLayout93, ListView listView94, ImageView imageView95, Button button96, Button button97, ImageView imageView98, RelativeLayout relativeLayout99, ProgressBar progressBar100, RelativeLayout relativeLayout101, TextView textView102, TextView textView103, RelativeLayout relativeLayout104, TimelineBar timelineBar105, RelativeLayout relativeLayout106, TextView textView107, TextView textView108, TextView textView109, TextView textView110, Button button111, Button button112, LinearLayout linearLayout113, ImageView imageView114, ImageView imageView115, CustomViewPager customViewPager116, RelativeLayout relativeLayout117, ImageView imageView118, TextView textView119) {
        // Java requires the super call to come first. It hands ViewDataBinding the binding
        // component, the root view and _localFieldCount, which the base class uses when tracking
        // observable fields; the subclass must pass a count that agrees with the observables it
        // binds.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is final and assigned exactly once here, so the references cannot change for
        // the life of the binding. Only the reference is stored: this class neither creates nor
        // inflates these views.
        this.button1 = button1;
        this.button2 = button2;
        this.relativeLayout3 = relativeLayout3;
        this.linearLayout4 = linearLayout4;
        this.horizontalScrollView5 = horizontalScrollView5;
        this.scrollView6 = scrollView6;
        this.view7 = view7;
        this.linearLayout8 = linearLayout8;
        this.linearLayout9 = linearLayout9;
        this.seekBar10 = seekBar10;
        this.stateImageView11 = stateImageView11;
        this.stateImageView12 = stateImageView12;
        this.imageView13 = imageView13;
        this.textView14 = textView14;
        this.scrollTimePickerDelegate15 = scrollTimePickerDelegate15;
        this.button16 = button16;
        this.button17 = button17;
        this.linearLayout18 = linearLayout18;
        this.button19 = button19;
        this.button20 = button20;
        this.button21 = button21;
        this.button22 = button22;
        this.relativeLayout23 = relativeLayout23;
        this.linearLayout24 = linearLayout24;
        this.linearLayout25 = linearLayout25;
        this.seekBar26 = seekBar26;
        this.imageView27 = imageView27;
        this.imageView28 = imageView28;
        this.imageView29 = imageView29;
        this.imageView30 = imageView30;
        this.imageView31 = imageView31;
        this.imageView32 = imageView32;
        this.frameLayout33 = frameLayout33;
        this.view34 = view34;
        this.listView35 = listView35;
        this.listView36 = listView36;
        this.listView37 = listView37;
        this.progressBar38 = progressBar38;
        this.relativeLayout39 = relativeLayout39;
        this.centeredContentButton40 = centeredContentButton40;
        this.centeredContentButton41 = centeredContentButton41;
        this.textView42 = textView42;
        this.linearLayout43 = linearLayout43;
        this.textView44 = textView44;
        this.relativeLayout45 = relativeLayout45;
        this.view46 = view46;
        this.view47 = view47;
        this.imageView48 = imageView48;
        this.imageView49 = imageView49;
        this.button50 = button50;
        this.button51 = button51;
        this.button52 = button52;
        this.linearLayout53 = linearLayout53;
        this.linearLayout54 = linearLayout54;
        this.imageView55 = imageView55;
        this.imageView56 = imageView56;
        this.stateImageView57 = stateImageView57;
        this.imageView58 = imageView58;
        this.listView59 = listView59;
        this.progressBar60 = progressBar60;
        this.relativeLayout61 = relativeLayout61;
        this.relativeLayout62 = relativeLayout62;
        this.linearLayout63 = linearLayout63;
        this.imageView64 = imageView64;
        this.imageView65 = imageView65;
        this.relativeLayout66 = relativeLayout66;
        this.scrollView67 = scrollView67;
        this.button68 = button68;
        this.button69 = button69;
        this.playbackRecordBar70 = playbackRecordBar70;
        this.button71 = button71;
        this.button72 = button72;
        this.relativeLayout73 = relativeLayout73;
        this.textView74 = textView74;
        this.linearLayout75 = linearLayout75;
        this.view76 = view76;
        this.seekBar77 = seekBar77;
        this.seekBar78 = seekBar78;
        this.seekBar79 = seekBar79;
        this.button80 = button80;
        this.button81 = button81;
        this.button82 = button82;
        this.button83 = button83;
        this.textView84 = textView84;
        this.relativeLayout85 = relativeLayout85;
        this.relativeLayout86 = relativeLayout86;
        this.linearLayout87 = linearLayout87;
        this.stateImageView88 = stateImageView88;
        this.stateImageView89 = stateImageView89;
        this.imageView90 = imageView90;
        this.imageView91 = imageView91;
        this.button92 = button92;
        this.linearLayout93 = linearLayout93;
        this.listView94 = listView94;
        this.imageView95 = imageView95;
        this.button96 = button96;
        this.button97 = button97;
        this.imageView98 = imageView98;
        this.relativeLayout99 = relativeLayout99;
        this.progressBar100 = progressBar100;
        this.relativeLayout101 = relativeLayout101;
        this.textView102 = textView102;
        this.textView103 = textView103;
        this.relativeLayout104 = relativeLayout104;
        this.timelineBar105 = timelineBar105;
        this.relativeLayout106 = relativeLayout106;
        this.textView107 = textView107;
        this.textView108 = textView108;
        this.textView109 = textView109;
        this.textView110 = textView110;
        this.button111 = button111;
        this.button112 = button112;
        this.linearLayout113 = linearLayout113;
        this.imageView114 = imageView114;
        this.imageView115 = imageView115;
        this.customViewPager116 = customViewPager116;
        this.relativeLayout117 = relativeLayout117;
        this.imageView118 = imageView118;
        this.textView119 = textView119;
    }

    /**
     * Abstract, so the subclass decides how the new model is stored and when the views refresh.
     * Null is an accepted argument, so any binding logic that reads the model must cope with its
     * absence, for example before the first call.
     */
    public abstract void setPlaybackViewModel(@Nullable PlaybackViewModel playbackViewModel);

    /**
     * Works like setPlaybackViewModel but for the sensor model. The two setters touch separate
     * fields, so they can be called in either order, and setting one does not affect the other.
     */
    public abstract void setSensorViewModel(@Nullable SensorViewModel sensorViewModel);

    /**
     * Takes the observable holder rather than a boolean value. To flip the flag later, a caller
     * can change the value inside the same holder without calling this setter again; passing null
     * instead leaves no holder for the bound views to read.
     */
    public abstract void setObservableFlag(@Nullable ObservableBoolean observableFlag);
}
