/*
 * Links the native P2P library to the app's device and camera storage. connect starts a native
 * registration whose result comes back through addDevicesCallback; isRegistered and startSession
 * connect devices and map ports through a P2PProxyWrapper, whose events come back through
 * onSessionInfo and onProxyStatus. Each outcome is broadcast as a local
 * "session.update.notification" intent, and is also reported to the UserInfoCollection when one
 * has been set. Stored data is kept under keys ending in "@" plus the cached user.
 */
package telvelia.mvaas.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.camkeeper.P2PProxyAPIs;
import com.telvelia.camkeeper.P2PServerInfo;
import com.telvelia.camkeeper.TelveliaJNILib;
import com.telvelia.util.TelveliaUtil;

import java.util.HashMap;
import java.util.Map;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;

public class P2PConnectionHelper implements IP2PConnectionHelper, P2PProxyAPIs.IP2PProxyCallback
{
    private boolean running = false;
    private Context context;
    private P2PProxyWrapper proxy;

    private UserInfoCollection infoCollection;

    /**
     * The proxy is built with this object as its callback, which is how the proxy's events reach
     * onProxyStatus and onSessionInfo.
     */
    public P2PConnectionHelper(Context context)
    {
        this.context = context;

        P2PProxyAPIs wrapped = new P2PProxyAPIs(this);
        this.proxy = new P2PProxyWrapper(wrapped);
    }

    @Override
    public boolean isOnline(String deviceID)
    {
        return proxy.isConnected(deviceID);
    }
    
    /**
     * Called by native code, by name, after connect. A body counts as success only if it is
     * non-null, non-empty and does not start with "Error"; for example, "Error: 401" gives status
     * 0.
     */
    public void addDevicesCallback(String uid, String MessageBody, long duration_get_camera_Info, long duration_rolling_time)
    {
        boolean success = (MessageBody != null && !MessageBody.isEmpty() && !MessageBody.startsWith("Error"));

        if(success)
        {
            String key = Config.mvaasDeviceKey + "@" + LoginActivity.getCachedUser(this.context);
            DeviceInfoList deviceList = DeviceInfoList.load(this.context, key);

            DeviceInfo deviceInfo = deviceList.findDevice(uid);
            if(deviceInfo != null)
            {
                // Prefers the extended model name, and falls back to the plain model name when the
                // extended one is null or empty.
                deviceInfo.ServerModel = TelveliaUtil.extractValueAfter(MessageBody, "system_info_extendedmodelname=");
                if (deviceInfo.ServerModel == null || deviceInfo.ServerModel.isEmpty()) {
                    deviceInfo.ServerModel = TelveliaUtil.extractValueAfter(MessageBody, "system_info_modelname=");
                }
                deviceInfo.ServerVersion = TelveliaUtil.extractValueAfter(MessageBody, "system_info_firmwareversion=");
                String supportCrowdControl = TelveliaUtil.extractValueAfter(MessageBody, "capability_crowd_control=");
                // True only when the value is exactly "1"; any other value or a missing one gives
                // false.
                deviceInfo.supportCrowdControl = (!supportCrowdControl.isEmpty() && supportCrowdControl.equals("1")) ? true : false;

                deviceList.updateDevice(deviceInfo);
                DeviceInfoList.saveList(this.context, deviceList, key);

                iViewerLayoutEditor.buildCameraLayout(this.context, "", uid, deviceInfo.UserName, deviceInfo.UserPassword, MessageBody, uid, deviceInfo.OwnerID, deviceInfo.sProtocol, null, deviceInfo.signalServer);
            }
            else
            {
                // A success for a UID that is not in the stored list is reported as a failure.
                success = false;
            }
        }

        this.sendSessionUpdate(uid, success ? 2 : 0);

        if(this.infoCollection != null)
        {
          if(!success)
          {
            // The failure reason sent is the body when there is one, and "Timeout" otherwise.
            if (MessageBody != null && !MessageBody.isEmpty())
            {
                infoCollection.reportConnectResultNoMap(uid, "v1", "Failed", MessageBody);
            }
            else
            {
                infoCollection.reportConnectResultNoMap(uid, "v1", "Failed", "Timeout");
            }
          }
          else
          {
            infoCollection.updateCameraCount(uid, MessageBody);

            Map<String, Long> total_time = new HashMap<String, Long>();
            total_time.put("GetCameraInfoTime", duration_get_camera_Info);
            total_time.put("RollingTime", duration_rolling_time);

            infoCollection.onSessionEnd(uid, "v1", getDeviceToken(uid), "", total_time);
          }
        }
    }

    /**
     * For names that TelveliaUtil.isNvrName accepts, the token is the first field of the native
     * device info; for other IDs it is the proxy's connection type. It may be null when the native
     * lookup finds nothing.
     */
    @Override
    public String getDeviceToken(String uid)
    {
        String token = null;

        if(TelveliaUtil.isNvrName(uid))
        {
            String[] infoArray = lookupDeviceInfo(uid);

            if(infoArray != null)
            {
                token = infoArray[0];
            }
        }
        else
        {
            token = proxy.getConnectionType(uid);
        }

        return token;
    }

    /**
     * Tells the proxy the device is gone, then broadcasts status 3 for the two listed codes and 0
     * for all others. The report formats the status as eight hex digits; for example, -1 becomes
     * "error:0xffffffff".
     */
    @Override
    public void onProxyStatus(String uid, int status)
    {
        this.proxy.onDeviceGone(uid, status);

        if(status == -2147483629 || status == -2147483626)
        {
            this.sendSessionUpdate(uid, 3);
        }
        else
        {
            this.sendSessionUpdate(uid, 0);
        }

        if(this.infoCollection != null)
        {
            infoCollection.reportConnectResultNoMap(uid, "v2", "Failed", String.format("error:0x%08x", status));
        }
    }

    /**
     * Returns -1 unless the proxy already has the device connected; otherwise it returns the local
     * port that the service port maps to.
     */
    @Override
    public int startSession(String uid, int servicePort, boolean isHttps)
    {
        int port = -1;

        if(this.proxy.isConnected(uid))
        {
            port = this.proxy.getMappedPort(uid, servicePort, isHttps);
        }

        return port;
    }

    @Override
    public void onSessionInfo(String uid, int sid, int status, int mode, String relayHost, int relayPort, long Mac)
    {
        // Recorded first, because the port mapping below depends on the session handle; the mode
        // is the connection type (1 LAN, 2 P2P, 3 relay).
        this.proxy.setConnectionInfo(uid, sid, mode);

        String key = Config.mvaasCamerasKey + "@" + LoginActivity.getCachedUser(this.context);
        final LayoutInfo layoutInfo = iViewerLayoutEditor.findLayoutByCameraId(this.context, uid, key);

        if(layoutInfo != null)
        {
            // With no first RTSP name stored, the camera's parameters are fetched through the
            // mapped port. On a 200 the layout is rebuilt and then status 2 is broadcast; other
            // codes broadcast nothing.
            if(TextUtils.isEmpty(layoutInfo.RtspName[0]))
            {
                int mapped = this.proxy.getMappedPort(uid, layoutInfo.CameraPort, true);

                AddCameraTask task = new AddCameraTask(layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, 60000, new AddCameraTask.Callback()
                {
                    @Override
                    public void onPostExecute(int Code, String jsonInfo)
                    {
                        if(Code == 200)
                        {
                            iViewerLayoutEditor.buildCameraLayout(context, layoutInfo.HostName, layoutInfo.CameraID, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, jsonInfo, Config.mvaasCamerasKey + "@" + LoginActivity.getCachedUser(context), layoutInfo.OwnerID, layoutInfo.sProtocol, null, "");

                            sendSessionUpdate(layoutInfo.CameraID, 2);
                        }
                    }
                });
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://127.0.0.1:" + mapped + "/cgi-bin/viewer/getparam_cache.cgi?network&videoin&capability_nmediastream&system_info_modelname");
            }
            else
            {
                this.sendSessionUpdate(uid, 2);
            }

            if(this.infoCollection != null)
            {
                // The report's result field holds the device token, that is, the connection type
                // for non-NVR IDs.
                infoCollection.reportConnectResultNoMap(uid, "v2", this.getDeviceToken(uid), "");
            }
        }
    }

    public interface P2PCallback 
    {
        void onDeviceAdded(String deviceId, String deviceName);
    }

    @Override
    public void connect(String username, String password, String region, String sessionKey, P2PServerInfo[] servers)
    {
        this.running = true;

        // the native library calls back into addDevicesCallback by class path and method name
        String fullname = P2PConnectionHelper.class.getName().replace(".", "/");
        // For this class fullname is "telvelia/mvaas/app/P2PConnectionHelper".
        TelveliaJNILib.addDevice(Config.registerServerHost, Config.registerServerV2Port, username, password, region, sessionKey, servers, fullname, "addDevicesCallback", this, this.context.getFilesDir().getAbsolutePath());
        
        if (infoCollection != null)
        {
            // Opens a "v1" session, which addDevicesCallback closes or reports as failed.
            infoCollection.onSessionStart(username, "v1");
        }
    }

    /**
     * Starts the proxy only when it is not already running, then asks it to connect the device; a
     * "v2" session is opened only when the connection succeeds.
     */
    @Override
    public boolean isRegistered(String uid)
    {
        this.running = true;

        if(!proxy.isRunning())
        {
            proxy.start();
        }
        boolean result = proxy.connectDevice(uid);

        if (infoCollection != null)
        {
            if (result)
            {
                infoCollection.onSessionStart(uid, "v2");
            }
        }
        return result;
    }

    /**
     * Field 0 of the native info array gives the connection type, stored in password, and it
     * selects which fields give the host, port and SSL port. For example, for "LAN" these come
     * from fields 3, 4 and 5. An unknown type returns only address and password; a non-numeric
     * port field makes Integer.valueOf throw.
     */
    @Override
    public RollingInfo getRollingInfo(String uid, String uuid)
    {
        RollingInfo info = null;
        String[] infoArray = lookupDeviceInfo(uid);
        if(infoArray != null)
        {
            info = new RollingInfo();
            info.address = uid;
            info.password = infoArray[0];

            if (info.password.equalsIgnoreCase("LAN")) {
                info.username = infoArray[3];
                info.port = Integer.valueOf(infoArray[4]);
                info.sslPort = Integer.valueOf(infoArray[5]);
            } else if (info.password.equalsIgnoreCase("PUBLIC")) {
                info.username = infoArray[6];
                info.port = Integer.valueOf(infoArray[7]);
                info.sslPort = Integer.valueOf(infoArray[8]);
            } else if (info.password.equalsIgnoreCase("P2P")) {
                info.username = "127.0.0.1";
                info.port = Integer.valueOf(infoArray[9]);
                info.sslPort = Integer.valueOf(infoArray[10]);
                info.path = "cameraID=" + infoArray[1];
            } else if (info.password.equalsIgnoreCase("Relay")) {
                info.username = infoArray[11];
                info.port = Integer.valueOf(infoArray[13]);
                info.sslPort = Integer.valueOf(infoArray[14]);
                String cameraIP = infoArray[12];
                String servicePort = infoArray[4];
                // Relay reuses field 4, the LAN port, as the camera service port, and adds the
                // caller's session UUID.
                info.path = "cameraIP=" + cameraIP + "&servicePort=" + servicePort + "&sessionID=" + uuid + "&cameraID=" + infoArray[1];
            }
        }
        return info;
    }

    @Override
    public void setUserInfo(UserInfoCollection infoCollection)
    {
        this.infoCollection = infoCollection;
    }

    /**
     * Uses LocalBroadcastManager, so only receivers inside this app get the status for the device.
     */
    protected void sendSessionUpdate(String uid, int onlineStatus)
    {
        Intent cam = new Intent("session.update.notification");
        cam.putExtra("deviceID", uid);
        cam.putExtra("status", onlineStatus);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(cam);
    }

    /**
     * The proxy is stopped once its last device has been removed, and isRegistered starts it again
     * when needed.
     */
    @Override
    public void disconnect(String uid)
    {
        proxy.removeDevice(uid);
        if(proxy.getDeviceCount() == 0)
            proxy.stop();
    }

    protected String[] lookupDeviceInfo(String uid)
    {
        return TelveliaJNILib.getExistDeviceInfo(uid);
    }

    /**
     * Stops both the native rolling and the proxy.
     */
    @Override
    public void stop()
    {
        this.running = false;
        TelveliaJNILib.stopRolling();
        this.proxy.stop();
    }
}
