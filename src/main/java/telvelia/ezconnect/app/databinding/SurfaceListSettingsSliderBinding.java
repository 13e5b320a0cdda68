/*
 * Declares the views and bindable values of a settings row with a title, a summary, a slider and
 * two tappable icons. A concrete subclass implements each setter and turns the stored values into
 * view state.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class SurfaceListSettingsSliderBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconStart;
    @NonNull
    public final ImageView iconEnd;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Slider slider;

    /**
     * The bindable values are protected so the subclass can read them when it rebinds, and code
     * outside sets them through the setters below.
     */
    @Bindable
    protected CharSequence summary;

    @Bindable
    protected CharSequence title;

    @Bindable
    protected float valueFrom;

    @Bindable
    protected float valueTo;

    @Bindable
    protected float value;

    /**
     * No-argument Kotlin callbacks that run when the start or end icon is tapped; either one may
     * be null.
     */
    @Bindable
    protected Function0<Unit> onIconStartClick;

    @Bindable
    protected Function0<Unit> onIconEndClick;

    /**
     * The views arrive already located in the inflated layout, and the subclass chooses which
     * mapped slot fills each parameter.
     */
    protected SurfaceListSettingsSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView iconStart, ImageView iconEnd, TextView titleView, Slider slider) {
      super(_bindingComponent, _root, _localFieldCount);
      this.iconStart = iconStart;
      this.iconEnd = iconEnd;
      this.titleView = titleView;
      this.slider = slider;
    }

    public abstract void setValueTo(float valueTo);

    public abstract void setTitle(@Nullable CharSequence title);

    public abstract void setValueFrom(float valueFrom);

    public abstract void setSummary(@Nullable CharSequence summary);

    public abstract void setOnIconStartClick(@Nullable Function0<Unit> onIconStartClick);

    public abstract void setOnIconEndClick(@Nullable Function0<Unit> onIconEndClick);

    public abstract void setValue(float value);

}
