/*
 * Asks a device over HTTP or HTTPS to enable or disable one alarm by id, then reports the outcome
 * to a callback. The constructor captures the address, the ports and the request values.
 * doInBackground builds the URL with buildUrl and posts a JSON body; on status 200 it turns the
 * reply into a one-element Boolean list through parseResult and readStream. onPostExecute then
 * passes the status code and that list to the callback.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import telvelia.mvaas.app.RollingInfo;

public class SwitchAlarmByIdTask extends AsyncTask<String, String, Integer> {

    private Callback callback = null;
    private DeviceInfo deviceInfo = null;
    private HttpClient httpClient = null;
    /**
     * Starts as an empty list, so the callback receives an empty list whenever the status was not
     * 200 or the request threw.
     */
    private ArrayList<Object> result = new ArrayList<Object>();
    private InputStream responseStream;
    private final String apiPath = "/api/alarm/switch";
    private String ip = null;
    private String httpsPort = null;
    private String port = null;
    private int id;
    private Boolean enable;

    /**
     * Receives the HTTP status (0 when no status was obtained) and the parsed list.
     */
    public interface Callback {
        void onResult(int responseCode, ArrayList<Object> result);
    }

    /**
     * IP and both ports are copied into strings here, while ServerType and bUseHTTPS are read
     * later, when buildUrl runs.
     */
    public SwitchAlarmByIdTask(DeviceInfo deviceInfo, RollingInfo rollingInfo, int id, Boolean enable, Callback callback) {

        super();
        this.callback = callback;
        this.deviceInfo = deviceInfo;
        this.httpClient = HttpClientFactory.getInstance().createDefaultClient();
        this.id = id;
        this.enable = enable;

        ip = this.deviceInfo.IP;
        httpsPort = String.valueOf(this.deviceInfo.HTTPSPort);
        port = String.valueOf(this.deviceInfo.Port);
    }

    /**
     * Reads the whole body line by line and appends a newline after every line, so the lines "a"
     * and "b" come back as "a", newline, "b", newline; on a read error it returns what was read so
     * far, and the stream is closed in every case.
     */
    private String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder responseStrBuilder = new StringBuilder();
        String inputStr;
        try {
            while ((inputStr = bufferedReader.readLine()) != null) {
                responseStrBuilder.append(inputStr).append('\n');
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                inputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseStrBuilder.toString();
    }


    /**
     * Success is a plain substring test: a body containing "true" or "True" yields [true], while
     * anything else, including "TRUE" or an empty body, yields [false].
     */
    private ArrayList<Object> parseResult(InputStream inputStream) {
        responseStream = inputStream;
        String resultStr = readStream(inputStream);
        ArrayList<Object> list = new ArrayList<Object>();
        Boolean bResult = false;

        if(resultStr.contains("True") || resultStr.contains("true")) {
            bResult = true;
        }
        list.add(bResult);
        return list;
    }

    /**
     * With ip "dev", HTTPSPort 8443 and Port 8080, ServerType 3 or bUseHTTPS gives the https
     * scheme with dev:8443 followed by apiPath; otherwise it gives http with dev:8080.
     */
    private String buildUrl() {

        String fullUrl = "";

        if (deviceInfo.ServerType == 3) {
            // this server type always uses HTTPS
            fullUrl = "https://"
                    + ip + ":"
                    + httpsPort
                    + apiPath;
        }
        else {

            if (deviceInfo.bUseHTTPS) {
                fullUrl = "https://"
                        + ip + ":"
                        + httpsPort
                        + apiPath;
            }
            else {
                fullUrl = "http://"
                        + ip + ":"
                        + port
                        + apiPath;
            }
        }
        return fullUrl;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Stays 0 if building the body or the post throws.
        int responseCode = 0;
        String fullUrl = buildUrl();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("enable", enable);

            ArrayList<JSONObject> jsonObjects = new ArrayList<JSONObject>();
            // The array starts empty, so after the put below the body is a one-element array such
            // as [{"id":5,"enable":true}].
            JSONArray jsonArray = new JSONArray(jsonObjects);

            jsonArray.put(jsonObject);
            String jsonString = jsonArray.toString();

            HashMap<String, String> postHeaders = new HashMap<>();
            postHeaders.put("Content-Type", "application/json");

            HttpReturn response = httpClient.post(fullUrl,
                    deviceInfo.UserName,
                    deviceInfo.UserPassword,
                    postHeaders,
                    jsonString,
                    60000);

            responseCode = response.statusCode;

            if (responseCode == 200) {
                result = parseResult(response.stream);
            }

        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return responseCode;
    }

    protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected void onPostExecute(Integer responseCode) {
        // Runs on the UI thread; a cancelled task or a null callback gets no notification.
        if (callback != null && !this.isCancelled()) {
            callback.onResult(responseCode, result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
