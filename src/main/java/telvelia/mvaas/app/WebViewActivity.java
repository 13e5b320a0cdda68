/*
 * Loads the agreement page into the bound WebView with JavaScript on. A plain WebViewClient keeps
 * the links inside the view instead of handing them to a browser.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.telvelia.app.Config;

import telvelia.ezconnect.app.databinding.WebViewActivityBinding;
import telvelia.iviewer2.app.R;

/**
 * Shows the portal's privacy agreement page, where the user reviews and accepts it. Leaving the
 * page returns RESULT_OK, so the login screen reads the agreement from the portal again.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.web_view_activity);
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // The address is built as serviceServerUrl + ":" + registerServerPort + "/privacy", so
        // serviceServerUrl must hold the scheme and host with no port and no trailing slash.
        binding.webView.loadUrl(Config.serviceServerUrl + ":" + Config.registerServerPort + "/privacy");
        // The result is set at creation, so any way of leaving, the back key included, returns
        // RESULT_OK.
        setResult(RESULT_OK);
    }
}
