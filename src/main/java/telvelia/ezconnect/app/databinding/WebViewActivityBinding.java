/*
 * Base binding type for the web view layout, exposing its WebView as a public field and passing
 * the other constructor arguments through to ViewDataBinding.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewActivityBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;

    protected WebViewActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
