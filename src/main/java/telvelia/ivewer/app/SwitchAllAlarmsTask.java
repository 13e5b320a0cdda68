/*
 * Asks a device over HTTP or HTTPS to switch all of its alarms on or off, then reports the result
 * to a callback. The constructor stores the address, the ports and the enable flag. doInBackground
 * builds the URL with buildUrl and posts a single JSON object; on status 200 it reads the reply
 * with parseResult and readStream into a one-element Boolean list. onPostExecute hands the status
 * code and that list to the callback unless the task was cancelled.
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

import org.json.JSONObject;

import telvelia.mvaas.app.RollingInfo;

public class SwitchAllAlarmsTask extends AsyncTask<String, String, Integer> {

    private Callback callback = null;
    private DeviceInfo deviceInfo = null;
    private HttpClient httpClient = null;
    /**
     * Stays empty unless a 200 reply is parsed, so failures reach the callback as an empty list.
     */
    private ArrayList<Object> result = new ArrayList<Object>();
    private InputStream responseStream;
    private final String apiPath = "/api/alarm/switchAll";
    private String ip = null;
    private String httpsPort = null;
    private String port = null;
    private Boolean enable = false;

    public interface Callback {
        void onResult(int responseCode, ArrayList<Object> result);
    }

    /**
     * Ports are turned into strings once here, while ServerType and bUseHTTPS are read only when
     * buildUrl runs.
     */
    public SwitchAllAlarmsTask(DeviceInfo deviceInfo, RollingInfo rollingInfo, Boolean enable, Callback callback) {

        super();
        this.callback = callback;
        this.deviceInfo = deviceInfo;
        this.httpClient = HttpClientFactory.getInstance().createDefaultClient();
        this.enable = enable;

        ip = this.deviceInfo.IP;
        httpsPort = String.valueOf(this.deviceInfo.HTTPSPort);
        port = String.valueOf(this.deviceInfo.Port);

    }

    /**
     * Every line gets a trailing newline added; an IOException stops reading and returns the
     * partial text, and the stream is closed in either case.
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
     * A body containing "true" or "True" anywhere gives [true]; any other body, including "TRUE"
     * or an empty one, gives [false].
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
     * Example: with ip "dev", HTTPSPort 8443 and Port 8080, ServerType 3 or bUseHTTPS selects
     * https with dev:8443 followed by apiPath; otherwise it selects http with dev:8080.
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
        // Returned unchanged as 0 when an exception occurs before a status is read.
        int responseCode = 0;
        String fullUrl = buildUrl();

        try {
            // The body is one object, for example {"enable":true,"interval":0}, with interval
            // always sent as 0.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enable", enable);
            jsonObject.put("interval", 0);

            String jsonString = jsonObject.toString();

            HashMap<String, String> postHeaders = new HashMap<>();
            postHeaders.put("Content-Type", "application/json");

            // 60000 is passed as the client's timeout argument, and the credentials come from
            // deviceInfo.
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
        // Skipped for cancelled tasks or when no callback was given.
        if (callback != null && !this.isCancelled()) {
            callback.onResult(responseCode, result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
