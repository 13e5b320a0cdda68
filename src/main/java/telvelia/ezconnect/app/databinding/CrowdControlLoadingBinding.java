/*
 * Wraps the loading panel's root view, which is both loadingMask and the value getRoot returns; it
 * looks up nothing beneath it.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of crowd_control_loading (the crowd control's loading panel, included as
 * loadingLayout): the mask over the page.
 */
public final class CrowdControlLoadingBinding implements ViewBinding {
    @NonNull
    public final View loadingMask;

    private CrowdControlLoadingBinding(View root) {
        loadingMask = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return loadingMask;
    }

    /**
     * Creates a new wrapper on each call and inflates nothing, so the view must already exist.
     */
    @NonNull
    public static CrowdControlLoadingBinding bind(@NonNull View root) {
        return new CrowdControlLoadingBinding(root);
    }
}
