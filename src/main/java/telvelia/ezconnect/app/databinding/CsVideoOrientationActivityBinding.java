/*
 * Declares the public view references and the view-model slot for a video orientation screen. A
 * subclass fills the references from its bindings array and implements setViewModel.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CsVideoOrientationActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout actionBar;
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.RelativeLayout flipLayout;
    /**
     * Included layouts are held as their own binding objects rather than as views. Their root
     * views are reached through getRoot().
     */
    @NonNull
    public final telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding messageLayout;
    @NonNull
    public final telvelia.ezconnect.app.databinding.ProgressLayoutBinding progressLayout;
    @NonNull
    public final android.widget.Switch flipSwitch;
    @NonNull
    public final android.widget.Switch mirrorSwitch;
    @NonNull
    public final android.widget.TextView textFlip;
    @NonNull
    public final android.widget.TextView textMirror;
    @Bindable
    protected telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks. The views arrive
     * already cast from its bindings array and are kept as final references.
     */
    protected CsVideoOrientationActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout actionBar
        , android.widget.Button actionButton
        , android.widget.RelativeLayout flipLayout
        , telvelia.ezconnect.app.databinding.MessageLayoutSimpleBinding messageLayout
        , telvelia.ezconnect.app.databinding.ProgressLayoutBinding progressLayout
        , android.widget.Switch flipSwitch
        , android.widget.Switch mirrorSwitch
        , android.widget.TextView textFlip
        , android.widget.TextView textMirror
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.actionButton = actionButton;
        this.flipLayout = flipLayout;
        this.messageLayout = messageLayout;
        this.progressLayout = progressLayout;
        this.flipSwitch = flipSwitch;
        this.mirrorSwitch = mirrorSwitch;
        this.textFlip = textFlip;
        this.textMirror = textMirror;
    }
    /**
     * Each implementation stores the model and schedules a rebind. null is allowed.
     */
    public abstract void setViewModel(@Nullable telvelia.mvaas.app.camerasettings.CS_VideoOrientationViewModel ViewModel);
}
