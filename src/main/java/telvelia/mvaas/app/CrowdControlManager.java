package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.iviewer2.app.R;

public class CrowdControlManager {

    private static Context context;
    private static CrowdControlManager instance = null;

    private static final String TAG = "CrowdControlManager";
    private WebSocketClient socketClient;
    private CallBack callBack;
    private Timer pingTimer;
    private String userName;
    private String userPassword;
    private String clientId;
    private RollingInfo rollingInfo;
    private DeviceInfo deviceInfo;

    private String sessionId;
    private MVaaSAdapter adapter;
    private Timer connectTimer;

    private int reconnectCount = 0;

    interface CallBack{
        void onStatusUpdated(int people,int status,int countingCamStatus);
        void onConfigUpdated(int allowedOccupancy,int cautionOccupancy);
        void onError(String msg);
    }
    private CrowdControlManager() {
    }

    private byte[] hexToBytes(String string) {
        int lengthInBytes = string.length() / 2;
        byte[] bytes = new byte[lengthInBytes];
        int srcIndex = 0;
        int destIndex = 0;

        int highDigit;
        int lowDigit;
        while (srcIndex < string.length()) {
            highDigit = Character.digit(string.charAt(srcIndex), 16) << 4;
            ++srcIndex;
            lowDigit = Character.digit(string.charAt(srcIndex), 16);
            ++srcIndex;
            bytes[destIndex] = (byte) (highDigit + lowDigit);
            ++destIndex;
        }

        return bytes;
    }
    private void reportError(String msg) {
        callBack.onError(msg);
    }
    private void postError(final String msg){
        if (callBack != null) {
            ((Activity) context).runOnUiThread(() -> {
                reportError(msg);
            });
        }
    }
    private void subscribeEvents() {
        final String EVENT_STR = "\u0003";
        final String START_STR = "\u0002";

        final String CUSTOM_PLUGIN_ID = "E2780C41ECE8403EB0CF6E5D742C64E9";

        final int PLUGIN_SUBSCRIBE_EVENT = 2;
        final String CMD = "PluginSubscribeEventBlock";

        try {
            JSONObject event = new JSONObject();
            event.put("EventType", "AllEvent");
            event.put("PluginID", CUSTOM_PLUGIN_ID);
            event.put("SID", sessionId);

            JSONObject data = new JSONObject();
            data.put("msgType", 1);
            data.put("serial", PLUGIN_SUBSCRIBE_EVENT);
            data.put("cmd", CMD);
            data.put("data", event.toString());
            data.put("uuid", UUID.randomUUID().toString());
            String message = START_STR + data.toString() + EVENT_STR;
            socketClient.send(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleSubscribeResult(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            boolean reqRespFin = jsonObject.getBoolean("reqRespFin");
            boolean reqSuccess = jsonObject.getBoolean("reqSuccess");
            Log.i(TAG, (reqRespFin && reqSuccess) ? "Subscribe Event Success" : "Subscribe Event Failed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String rsaEncryptPadded(String payload, String publicKeyBase64, int maxLength) throws Exception {
        byte[] dst = payload.getBytes();
        byte[] kb = android.util.Base64.decode(publicKeyBase64, android.util.Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(kb);
        KeyFactory fact = KeyFactory.getInstance("RSA");
        PublicKey publicKey = fact.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] encryptedBytes = cipher.doFinal(dst);
        String payloadEncodeResult = toHex(encryptedBytes);
        System.out.println("[cipher] " + payloadEncodeResult);
        String padding = "0";
        int paddingLength = maxLength - payloadEncodeResult.length();
        for (int i=1; i<paddingLength; i+=i) {
            padding += padding;
        }
        payloadEncodeResult = padding.substring(0, paddingLength) + payloadEncodeResult;

        return payloadEncodeResult;
    }

    private char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    private String toHex(byte[] value) {
        char[] buf = new char[value.length * 2];
        for (int i = 0, x = 0; i < value.length; i += 1) {
            buf[x++] = HEX_DIGITS[(value[i] >>> 4) & 0xf];
            buf[x++] = HEX_DIGITS[value[i] & 0xf];
        }
        return new String(buf);
    }

    private void connectWebSocket(String url, String username, String password, HashMap<String, String> customHeaders) {
        final int SOCKET_TIMEOUT = 60000;

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        Draft_6455 draft = new Draft_6455();

        HashMap<String, String> headers = new HashMap<>();
        String authorization = username + ":" + password;
        authorization = "Basic " + new String(Base64.encode(authorization.getBytes(), Base64.NO_WRAP));
        headers.put("Authorization", authorization);
        for (String key : customHeaders.keySet()) {
            headers.put(key, customHeaders.get(key));
        }

        socketClient = new WebSocketClient(uri, draft, headers, SOCKET_TIMEOUT) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i(TAG, "onOpen");
                if (pingTimer != null) {
                    pingTimer.cancel();
                    pingTimer = null;
                }
                pingTimer = new Timer();
                pingTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //sending ping
                        Log.i(TAG, "sendPing");
                        if (socketClient.isOpen()) {
                            socketClient.sendPing();
                        }

                    }
                }, 1000, 20000);
            }

            @Override
            public void onMessage(String message) {
                handleMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bb) {
                String bbStr = new String(bb.array());
                Log.i(TAG, "onMessage(ByteBuffer bytes):" + bbStr);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i(TAG, "code:" + code +  ", onClose:" + reason + ", remote:" + remote);
                if (code != 1000) {
                    if(reconnectCount < 5){
                        CrowdControlManager.getInstance(context).connect(deviceInfo);
                        reconnectCount++;
                    }else {
                        // reconnectCount reach max
                        // reset reconnectCount and stop reconnect to server
                        reconnectCount = 0;
                        postError(context.getString(R.string.Failed_to_connect_to_server));
                    }
                }
                if (pingTimer != null){
                    pingTimer.cancel();
                    pingTimer = null;
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.i(TAG, "onError:" + ex.getMessage());
                if(ex.getMessage() != null && !ex.getMessage().isEmpty())
                postError(ex.getMessage());
            }
        };

        TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];

            }
        };

        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory factory = sslContext.getSocketFactory();
            socketClient.setSocket(factory.createSocket());
        } catch (Exception e) {
            e.printStackTrace();
        }
        socketClient.connect();
    }

    private String encryptCredentials(String username, String password, JSONObject json) throws Exception {
        final String LOGIN_NONCE = Integer.toHexString((int) Math.ceil(Math.random() * Math.pow(2, 32))).substring(2);
        String textAll = ":" + username + ":" + password;

        int keyLength = 0;
        if (json != null && json.getString("n") != null) {
            keyLength= json.getString("n").length();
        }

        int maxLength = 0;
        int textPartialLen = 0;
        switch (keyLength) {
            case 128:
                maxLength = 159;
                textPartialLen = 53;
                break;
            case 256:
                maxLength = 234;
                textPartialLen = 117;
                break;
            default:
                System.out.println("WARN: Unknown length of public key, generating random bytes");
                return LOGIN_NONCE + "f00000000" + LOGIN_NONCE + "ba222222222" + LOGIN_NONCE;
        }

        String paddingText = LOGIN_NONCE;
        int paddingLenNeeded = maxLength - textAll.length();

        for (int i=LOGIN_NONCE.length(); i<paddingLenNeeded; i+=i) {
            paddingText += paddingText;
        }

        textAll = paddingText.substring(0, paddingLenNeeded) + textAll;

        keyLength = json.getString("n").length();
        String publicKeyBase64 = buildPublicKeyBase64(json.getString("n"), json.getString("e"));

        String encode = "";
        for (int beginIndex=0; beginIndex<maxLength; beginIndex+=textPartialLen) {
            encode += rsaEncryptPadded(textAll.substring(beginIndex, beginIndex+textPartialLen), publicKeyBase64, keyLength);
        }
        return encode;
    }

    private String buildPublicKeyBase64(String n, String e) {
        final String ASN1_TYPE = "30";

        StringBuilder b = new StringBuilder();
        b.append(ASN1_TYPE);
        if (n.length() == 256) {
            b.append("819f300d06092a864886f70d010101050003818d0030818902818100");
        } else {
            b.append("5c300d06092a864886f70d0101010500034b003048024100");
        }
        b.append(n);
        b.append("0203");
        b.append(e);

        byte[] dst = hexToBytes(b.toString());
        byte[] base64 = Base64.encode(dst, Base64.NO_WRAP);


        return (new String(base64));
    }

    public static CrowdControlManager getInstance(Context context_) {
        if (instance == null) {
            synchronized (CrowdControlManager.class){
                instance = new CrowdControlManager();
            }
        }
        if(context_ instanceof Activity)
         context = context_;
        return instance;
    }

    private void handleEvent(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String data = jsonObject.getString("data");
            JSONObject data_obj = new JSONObject(data);
            String Event = data_obj.getString("Event");
            JSONObject Event_obj = new JSONObject(Event);
            String eventType = Event_obj.getString("EventType");

            if (eventType.equals("CrowdControlStatus")) {
                String eventExtraInfo = Event_obj.getString("EventExtraInfo");
                JSONObject eventExtraInfoObj = new JSONObject(eventExtraInfo);
                final int people = eventExtraInfoObj.getInt("People");
                final int status = eventExtraInfoObj.getInt("Status");
                final int countingCamStatus = eventExtraInfoObj.getInt("CountingCamStatus");
                Log.i(TAG, "People: " + people);
                Log.i(TAG, "Status: " + status);
                if (callBack != null)
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onStatusUpdated(people, status, countingCamStatus);
                        }
                    });
            } else if (eventType.equals("CrowdControlConfig")) {
                String eventExtraInfo = Event_obj.getString("EventExtraInfo");
                JSONObject eventExtraInfoObj = new JSONObject(eventExtraInfo);
                final int allowedOccupancy = eventExtraInfoObj.getInt("AllowedOccupancy");
                final int cautionOccupancy = eventExtraInfoObj.getInt("CautionOccupancy");
                Log.i(TAG, "AllowedOccupancy: " + allowedOccupancy);
                Log.i(TAG, "CautionOccupancy: " + cautionOccupancy);
                if (callBack != null)
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onConfigUpdated(allowedOccupancy, cautionOccupancy);
                        }
                    });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public void disconnect(){
        if(socketClient != null && socketClient.isOpen()){
            socketClient.close();
        }
    }

    public void connect(DeviceInfo deviceInfo) {
        if(deviceInfo == null)
            return;

        this.deviceInfo = deviceInfo;
        this.userName = deviceInfo.UserName;
        this.userPassword = deviceInfo.UserPassword;
        this.clientId = TelveliaUtil.getSessionId(context);

        adapter = MVaaSAdapter.getInstance(context);
        IP2PConnectionHelper p2pHelper = adapter.getP2pHelper();
        rollingInfo = p2pHelper.getRollingInfo(deviceInfo.UID, clientId);

        if (rollingInfo != null) {
            Log.i(TAG,"Rolling Type:" + rollingInfo.password);
            new AsyncTask(){
                @Override
                protected Integer doInBackground(Object[] objects) {
                    login();
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Log.i(TAG, "Waiting for establishing P2P connection...");
            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer = null;
            }
            connectTimer = new Timer();
            connectTimer.schedule(new TimerTask() {

                int counter = 0;

                @Override
                public void run() {
                    rollingInfo = p2pHelper.getRollingInfo(deviceInfo.UID, clientId);
                    if ((counter >= 60)) {
                        //timeout
                        postError(context.getString(R.string.Failed_to_connect_to_server));
                        connectTimer.cancel();
                        connectTimer = null;
                        return;
                    }
                    if ((rollingInfo != null) && (connectTimer != null)) {
                        connectTimer.cancel();
                        connectTimer = null;
                        new AsyncTask(){

                            @Override
                            protected Integer doInBackground(Object[] objects) {
                                login();
                                return null;
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        counter++;
                    }
                }
            }, 1000, 1000);
        }
    }

    public void login() {
        try {
         String url = "https://" + rollingInfo.username + ":" + rollingInfo.sslPort + "/fcgi-bin/system.key";
            if (rollingInfo.password.equals("RELAY")) {
                url = url + "?" + rollingInfo.path;
            }

          HttpClient client = HttpClientFactory.getInstance().createClient(null);
          HttpReturn hr = client.request(url, userName, userPassword, 60 * 1000, false);
            if(hr == null || hr.statusCode != 200){
                postError(context.getString(R.string.Failed_to_connect_to_server));
                return;
            }
          Log.i(TAG, "Return Code:" + hr.statusCode);
          BufferedReader reader = new BufferedReader(new InputStreamReader(hr.stream));
          String returnLine = reader.readLine();
          System.out.println(returnLine);


            JSONObject json = new JSONObject(returnLine);
            String n = json.getString("n");
            String e = json.getString("e");
            System.out.println("n = " + n);
            System.out.println("e = " + e);
            String encode = encryptCredentials(userName, userPassword, json);
            System.out.println("encode = " + encode);

            String credential = "encode=" + encode + "&mode=liveview";

            byte[] base64 = Base64.encode((userName + ":" + userPassword).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            String authorization = "Basic " + new String(base64);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", authorization);
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("Accept", "application/json");

            url = "https://" + rollingInfo.username + ":" + rollingInfo.sslPort + "/fcgi-bin/system.login";

            if (rollingInfo.password.equals("RELAY")) {
              url = url + "?" + rollingInfo.path;
            }
            hr = client.post(url, userName, userPassword, headers, credential, 60 * 1000);

            if(hr == null || hr.statusCode != 200){
                postError(context.getString(R.string.Failed_to_connect_to_server));
                return;
            }
            Log.i(TAG, "Return Code:" + hr.statusCode);
            reader = new BufferedReader(new InputStreamReader(hr.stream, "utf-8"));
            String inputLine;
            StringBuilder response = new StringBuilder();
            while ((inputLine = reader.readLine()) != null) {
                response.append(inputLine.trim());
            }
            JSONObject responseJSONObject = new JSONObject(response.toString());
            sessionId = responseJSONObject.getString("_SID_");

            HashMap<String, String> customHeaders = new HashMap<>();
            String cookie = "_SID_=" + sessionId + "; username=admin";
            customHeaders.put("Cookie", cookie);
            url = "wss://" + rollingInfo.username + ":" + rollingInfo.sslPort + "/fcgi-bin/plgserver.cgi";
            if (rollingInfo.password.equals("RELAY")) {
              url = url + "?" + rollingInfo.path;
            }
            connectWebSocket(url, userName, userPassword, customHeaders);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void handleMessage(String msg) {
        final int PLUGIN_REQ_AUTH = 0;
        final int CONN_DONE = 1;
        final int PLUGIN_SUBSCRIBE_EVENT = 2;
        final int PLUGIN_EVENTS = 3;

        // strip the leading and trailing frame characters
        msg = msg.substring(1, msg.length() - 1);


        try {
            JSONObject jsonObject = new JSONObject(msg);
            String cmd = jsonObject.getString("cmd");
            int actionId = -1;
            switch (cmd) {
                case "ReqAuth":
                    actionId = PLUGIN_REQ_AUTH;
                    break;
                case "ConnDone":
                    actionId = CONN_DONE;
                    break;
                case "PluginSubscribeEventBlock":
                    actionId = PLUGIN_SUBSCRIBE_EVENT;
                    break;
                case "PluginEvents":
                    actionId = PLUGIN_EVENTS;
                    break;
            }
            switch (actionId) {
                case PLUGIN_REQ_AUTH:
                    //send ReqAuth
                    socketClient.send("\u0002{\"cmd\":\"ReqAuth\",\"data\":\"[\\\"\\\",\\\"\\\",\\\"basic\\\"]\",\"msgType\":0,\"serial\":0}\u0003");
                    break;
                case CONN_DONE:
                    // Subscribe to receive events from the plugin
                    subscribeEvents();
                    break;
                case PLUGIN_SUBSCRIBE_EVENT:
                    //Event Subscribe result
                    handleSubscribeResult(msg);
                    break;
                case PLUGIN_EVENTS:
                    //Event status update message
                    handleEvent(msg);
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
