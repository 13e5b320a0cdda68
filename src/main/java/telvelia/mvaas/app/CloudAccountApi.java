/*
 * Both requests build a small map, which post turns into a JSON body and sends asynchronously
 * through AQuery. The methods return at once, and the reply comes later to the handler method with
 * the given name. The server address is read from preferences on every call, so a change in the
 * debug settings applies to the next request.
 */
package telvelia.mvaas.app;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests made before any login: sign-up and password reset, posted as JSON to the
 * portal's "/service" endpoint (the portalDomain/portalPort settings, as PortalService reads
 * them). The reply reaches the handler's method named by callback, as
 * (String url, JSONObject json, AjaxStatus status).
 */
public class CloudAccountApi {

    public static void signUp(String mail, String password, Context handler, String callback) {
        HashMap<String, Object> data = new HashMap<>();
        // ServiceID selects the portal operation, and UserID carries the mail address.
        data.put("ServiceID", "Register");
        data.put("UserID", mail);
        data.put("Password", password);
        post(handler, data, callback);
    }

    public static void requestPasswordReset(String mail, Context handler, String callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ServiceID", "ForgetPassword");
        data.put("UserID", mail);
        post(handler, data, callback);
    }

    /**
     * Not a portal request: forwards straight to TelveliaUtil.logToServer.
     */
    public static void trackEvent(String category, String action, String label) {
        TelveliaUtil.logToServer(category, action, label);
    }

    private static void post(Context handler, HashMap<String, Object> data, String callback) {
        // With no stored settings, this is Config.serviceServerUrl + ":" +
        // Config.registerServerPort.
        String server = SharedPreferencesUtils.getString(handler, Config.ACCOUNT_PREFS, "portalDomain", Config.serviceServerUrl)
                + ":" + SharedPreferencesUtils.getInt(handler, Config.ACCOUNT_PREFS, "portalPort", Config.registerServerPort);
        // weakHandler holds the context weakly, so a pending request does not keep a closed screen
        // alive; the named method must exist on that context.
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>().weakHandler(handler, callback);
        Map<String, Object> params = new HashMap<>();
        try {
            // UTF-8 keeps non-ASCII characters of the mail or password intact in the body.
            StringEntity entity = new StringEntity(new JSONObject(data).toString(), "UTF-8");
            entity.setContentType("application/json");
            // "%entity" is the AQuery key for a raw request body; with it present, the call posts
            // this entity.
            params.put("%entity", entity);
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        new AQuery(handler).ajax(server + "/service", params, JSONObject.class, cb);
    }
}
