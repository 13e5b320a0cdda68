/*
 * Declares the view fields, three nested setting-item bindings and the bindable
 * CameraSettingsViewModel for the camera settings layout. A subclass passes the views to the
 * constructor, which stores each one in its public final field, and it implements setViewModel to
 * accept the view model.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.ivewer.app.CameraSettingsViewModel;

public abstract class CameraSettingsBinding extends ViewDataBinding {
    @NonNull
    public final View backgroundView;
    @NonNull
    public final RelativeLayout cameraInfoLayout;
    @NonNull
    public final RelativeLayout settingsLayout;
    @NonNull
    public final ImageButton closeButton;
    /**
     * Each setting row is its own binding of type SurfaceListSettingsText2IconBinding, giving
     * access to that row's binding rather than to a bare view.
     */
    @NonNull
    public final SurfaceListSettingsText2IconBinding firstSettingItem;
    @NonNull
    public final SurfaceListSettingsText2IconBinding secondSettingItem;
    @NonNull
    public final SurfaceListSettingsText2IconBinding thirdSettingItem;
    @NonNull
    public final RelativeLayout bottomLayout;
    @Bindable
    protected CameraSettingsViewModel viewModel;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
     * will register, and every other argument is stored as passed.
     */
    protected CameraSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    View backgroundView, RelativeLayout cameraInfoLayout,
                                    RelativeLayout settingsLayout, ImageButton closeButton,
                                    SurfaceListSettingsText2IconBinding firstSettingItem,
                                    SurfaceListSettingsText2IconBinding secondSettingItem,
                                    SurfaceListSettingsText2IconBinding thirdSettingItem,
                                    RelativeLayout bottomLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.cameraInfoLayout = cameraInfoLayout;
        this.settingsLayout = settingsLayout;
        this.closeButton = closeButton;
        this.firstSettingItem = firstSettingItem;
        this.secondSettingItem = secondSettingItem;
        this.thirdSettingItem = thirdSettingItem;
        this.bottomLayout = bottomLayout;
    }

    public abstract void setViewModel(@Nullable CameraSettingsViewModel viewModel);
}
