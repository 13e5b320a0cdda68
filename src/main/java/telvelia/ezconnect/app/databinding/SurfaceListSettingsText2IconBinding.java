/*
 * Declares the views and bindable values of a settings row with a start icon, a title, a subtitle
 * and an optional switch. A concrete subclass implements the setters and turns the values into
 * visibility, text and switch state.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.view.AccessoryType;

public abstract class SurfaceListSettingsText2IconBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconStart;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Switch switchView;
    @NonNull
    public final TextView subtitleView;

    /**
     * Chooses which accessory the row shows; null is allowed, and the subclass handles it as its
     * own case.
     */
    @Bindable
    protected AccessoryType accessoryType;

    @Bindable
    protected CharSequence title;

    @Bindable
    protected String subtitle;

    /**
     * Both flags are boxed and may be null, and the subclass reads a null as false.
     */
    @Bindable
    protected Boolean checked;

    @Bindable
    protected Boolean switchDisabled;

    /**
     * The views arrive already located. No abstract setter is declared for title, so it is set
     * through the subclass or through its variable id.
     */
    protected SurfaceListSettingsText2IconBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView iconStart, TextView titleView, Switch switchView, TextView subtitleView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.iconStart = iconStart;
      this.titleView = titleView;
      this.switchView = switchView;
      this.subtitleView = subtitleView;
    }

    public abstract void setAccessoryType(@Nullable AccessoryType accessoryType);

    public abstract void setSubtitle(@Nullable String subtitle);

    @Nullable
    public Boolean getChecked() {
      return this.checked;
    }

    public abstract void setChecked(@Nullable Boolean checked);

    @Nullable
    public Boolean getSwitchDisabled() {
      return this.switchDisabled;
    }

    public abstract void setSwitchDisabled(@Nullable Boolean switchDisabled);

}
