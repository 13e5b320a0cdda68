/*
 * Wraps an already inflated error panel: bind takes its root view, which becomes errorMask and is
 * what getRoot returns, and looks up the message text and the retry button beneath it by id.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import telvelia.iviewer2.app.R;

/**
 * View binding of crowd_control_error (the crowd control's error panel, included as errorLayout):
 * the mask, its message and the retry button.
 */
public final class CrowdControlErrorBinding implements ViewBinding {
    @NonNull
    public final View errorMask;
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final Button retryButton;

    private CrowdControlErrorBinding(View root) {
        errorMask = root;
        // findViewById searches the root and its descendants; if the panel lacks one of these ids,
        // the field holds null.
        errorMessage = root.findViewById(R.id.errorMessage);
        retryButton = root.findViewById(R.id.retryButton);
    }

    @NonNull
    @Override
    public View getRoot() {
        return errorMask;
    }

    @NonNull
    public static CrowdControlErrorBinding bind(@NonNull View root) {
        return new CrowdControlErrorBinding(root);
    }
}
