/*
 * Declares the view fields and the bindable Navigation variable for the camera-not-detected
 * layout. A subclass supplies the views through the constructor and implements setNavigation.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.app.wificam.Navigation;

public abstract class CameraNotDetectBinding extends ViewDataBinding {
    /**
     * Read by the concrete binding when it wires the two buttons to navigation actions.
     */
    @Bindable
    protected Navigation navigation;

    @NonNull
    public final TextView primaryButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView secondaryButton;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView message2;

    /**
     * The view arguments are stored unchanged in the public final fields; _localFieldCount is the
     * number of observables the subclass tracks.
     */
    protected CameraNotDetectBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     TextView primaryButton, LinearLayout container, ImageView icon, TextView secondaryButton,
                                     TextView message, TextView message2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.container = container;
        this.icon = icon;
        this.secondaryButton = secondaryButton;
        this.message = message;
        this.message2 = message2;
    }

    public abstract void setNavigation(@Nullable Navigation navigation);
}
