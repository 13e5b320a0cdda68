/*
 * On each tap of the send button, builds a support URL from the stored portal domain and port, the
 * app version, the device model and the typed description. It runs a TechnicalSupportTask on that
 * URL and shows sent or failed in the status text according to the result.
 */
package com.telvelia.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import telvelia.iviewer2.app.R;
import telvelia.ivewer.app.TechnicalSupportTask;

/**
 * The technical support page: sends the typed problem with the app version and phone model to the
 * portal's support address and says whether it arrived.
 */
public class TechnicalSupportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.technical_support);
        EditText description = findViewById(R.id.support_description);
        TextView status = findViewById(R.id.support_status);
        findViewById(R.id.support_send).setOnClickListener(v -> {
            // The stored portal domain and port take precedence over the Config defaults, and the
            // two are joined as domain:port before /support is appended.
            String server = SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "portalDomain", Config.serviceServerUrl)
                    + ":" + SharedPreferencesUtils.getInt(this, Config.ACCOUNT_PREFS, "portalPort", Config.registerServerPort);
            // Stays empty if the package lookup fails, and is then sent as an empty version
            // parameter.
            String version = "";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // appendQueryParameter encodes each value, so spaces or ampersands in the description
            // cannot break the query.
            String url = Uri.parse(server + "/support").buildUpon().appendQueryParameter("version", version)
                    .appendQueryParameter("model", Build.MODEL)
                    .appendQueryParameter("description", description.getText().toString()).build().toString();
            TechnicalSupportTask task = new TechnicalSupportTask();
            // Only a result of 200 counts as sent; any other value shows the failure text.
            task.setCallback((result, string) -> status.setText(result == 200 ? R.string.support_sent : R.string.support_failed));
            // Each tap starts a new task, and earlier tasks are not cancelled.
            task.execute(url);
        });
    }
}
