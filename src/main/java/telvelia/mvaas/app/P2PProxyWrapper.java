/*
 * Keeps a table of remote devices reached through the P2PProxyAPIs library, holding each one's
 * connection handle, connection type and local port mappings. connectDevice adds an entry and
 * starts a connection. setConnectionInfo later stores the handle that makes the entry usable, and
 * getMappedPort then returns a local port, creating the mapping on first use. start builds a
 * background HandlerThread and initialises the library. stop posts a message that, on that thread,
 * unmaps and disconnects every device, then shuts the thread and library down unless start was
 * called again in the meantime.
 */
package telvelia.mvaas.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.telvelia.app.Config;
import com.telvelia.camkeeper.P2PProxyAPIs;

import java.util.HashMap;

public class P2PProxyWrapper {
    /**
     * Per-device record. The handle stays -1 until setConnectionInfo writes it, and every method
     * treats handle >= 0 as connected. Because that same method also creates portMappings, the map
     * is non-null whenever the handle is set.
     */
    class P2PProxyInfo {
        public int handle = -1;
        public int connectionType = -1;
        public String deviceId = null;

        // first: protocol + port, e.g. t80 for TCP port 80 mapping
        // second: mapping info, first = mapping handle, second = local listening port
        public HashMap<String, Pair<Integer, Integer>> portMappings = null;
    }

    /**
     * Keyed by device id. Changes are synchronized on the map itself, a separate lock from the one
     * on this that guards started and handler.
     */
    private final HashMap<String, P2PProxyInfo> proxies = new HashMap<String, P2PProxyInfo>();

    private P2PProxyAPIs api;

    // thread message handling
    private class MessageHandler extends Handler {
        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 1001 is the message posted by stop, handled on the P2PMessageHandler thread. It
            // stops every mapping, disconnects connected devices, empties the table, and only then
            // releases the thread.
            if (msg.what == 1001) {
                synchronized (proxies) {
                    for (P2PProxyInfo info : proxies.values()) {
                        unmapPorts(info);

                        if (info.handle >= 0) {
                            api.P2PProxy_Disconnect(info.handle);
                        }
                    }

                    proxies.clear();
                }
                // After this reset the next mapping starts again at local port 40001.
                portCounter = 0;

                // releaseHandler checks started, so a start() that runs after stop() but before
                // this message is processed keeps the thread and library alive.
                releaseHandler();
            }
        }
    }

    private MessageHandler handler = null;
    private boolean started = false;

    /**
     * Runs only while started is false. Quitting the looper ends the HandlerThread, and nulling
     * handler makes the next start() create a new thread and initialise the library again.
     */
    private void releaseHandler() {
        synchronized (this) {
            if (!started) {
                handler.removeCallbacksAndMessages(null);
                Looper looper = handler.getLooper();
                if (looper != null) {
                    looper.quit();
                }

                handler = null;

                api.P2PProxy_DeInitialize();
            }
        }
    }

    /**
     * Static, so all wrapper instances draw local ports from one sequence. It only grows, except
     * for the reset in the 1001 handler.
     */
    private static int portCounter = 0;
    // mapping port to 4xxxx.
    private int mapPort(P2PProxyInfo info, int port, boolean bTCP) {
        // Local ports are 40000 plus the pre-incremented counter. With the counter at 5, the first
        // try uses 40006 and a retry uses 40007. A return in 0..255 is taken as the mapping handle
        // and stored with the local port under "t" or "u" plus the device port; any other result
        // gives 0.
        int localPort = 0;
        if (info != null && info.handle >= 0) {
            int handle = info.handle;
            int ret = 0;
            do {
                // retry with the next local port while the library reports this code
                localPort = 40000 + (++portCounter);
                ret = api.P2PProxy_StartPortMapping(handle, localPort, port, bTCP);
            } while (ret == 0x80000002);

            if ((ret >= 0) && (ret < 256)) {
                localPort = 40000 + portCounter;
                info.portMappings.put((bTCP ? "t" + port : "u" + port), new Pair<Integer, Integer>(ret, localPort));
            } else {
                localPort = 0; // return 0 if mapping failed
            }
        } else {
            localPort = 0;
        }

        return localPort;
    }

    /**
     * Stops each mapping by its stored handle and empties the map, but leaves the connection
     * itself to the caller.
     */
    private void unmapPorts(@NonNull P2PProxyInfo info) {
        if (info.portMappings != null) {
            for (Pair<Integer, Integer> entry : info.portMappings.values()) {
                if (entry.first != null) {
                    api.P2PProxy_StopPortMapping(entry.first);
                }
            }

            info.portMappings.clear();
        }
    }

    public P2PProxyWrapper(P2PProxyAPIs api) {
        this.api = api;
    }

    /**
     * The entry is added before P2PProxy_Connect is called. Returns true only when no entry
     * existed and Connect returned 0x90000001. The entry stays either way, so a repeat call for
     * the same id returns false without connecting again.
     */
    public boolean connectDevice(String deviceId) {
        boolean bExisted = true;

        P2PProxyInfo info = proxies.get(deviceId);
        if (info == null) {
            bExisted = false;
            info = new P2PProxyInfo();
            info.deviceId = deviceId;
            synchronized (proxies) {
                proxies.put(deviceId, info);
            }

            // ret is only compared here; the connection handle arrives separately through
            // setConnectionInfo.
            int ret = api.P2PProxy_Connect(deviceId);
            if (ret != 0x90000001) {
                bExisted = true;
            }
        }

        return !bExisted;
    }

    /**
     * Removes the entry under the lock, then stops mappings and disconnects outside it. An unknown
     * id does nothing.
     */
    public void removeDevice(String deviceId) {
        P2PProxyInfo info;
        synchronized (proxies) {
            info = proxies.remove(deviceId);
        }
        if (info != null) {
            unmapPorts(info);

            if (info.handle >= 0) {
                api.P2PProxy_Disconnect(info.handle);
            }
        }
    }

    /**
     * Returns 0 for an unknown or unconnected device. A cached TCP mapping is returned as is, and
     * an unmapped port goes through mapPort.
     */
    public int getMappedPort(String deviceId, int devicePort, boolean bTCP) {
        P2PProxyInfo info = proxies.get(deviceId);
        if (info != null && info.handle >= 0) {
            String type = bTCP ? "t" : "u";

            String key = type + devicePort;
            Pair<Integer, Integer> entry = info.portMappings.get(key);
            if (entry != null) {
                // an existing UDP mapping is restarted on the same local port
                if (!bTCP) {
                    api.P2PProxy_StopPortMapping(entry.first);
                    api.P2PProxy_StartPortMapping(info.handle, entry.second, devicePort, false);
                }
                return entry.second;
            } else {
                return mapPort(info, devicePort, bTCP);
            }
        } else {
            return 0;
        }
    }

    public int getDeviceCount() {
        return proxies.size();
    }

    /**
     * Returns null both for a device that isn't connected and for a type other than 1, 2 or 3.
     */
    public String getConnectionType(String deviceId) {
        P2PProxyInfo info = proxies.get(deviceId);
        if (info != null && info.handle >= 0) {
            if (info.connectionType == 1)
                return "LAN";
            else if (info.connectionType == 2)
                return "P2P";
            else if (info.connectionType == 3)
                return "RELAY";
        }

        return null;
    }

    public boolean isConnected(String deviceId) {
        boolean bConnected = false;

        P2PProxyInfo info = proxies.get(deviceId);
        if (info != null && info.handle >= 0) {
            bConnected = true;
        }

        return bConnected;
    }

    public boolean isRunning() {
        synchronized (this) {
            return started;
        }
    }

    /**
     * Only updates devices already added by connectDevice; unknown ids are ignored. Existing port
     * mappings are kept.
     */
    public void setConnectionInfo(String deviceId, int connHandle, int connType) {
        P2PProxyInfo info = proxies.get(deviceId);
        if (info != null) {
            info.handle = connHandle;
            info.connectionType = connType;

            if (info.portMappings == null) {
                info.portMappings = new HashMap<String, Pair<Integer, Integer>>();
            }
        }
    }

    /**
     * Drops the entry and stops its mappings, but unlike removeDevice it never calls
     * P2PProxy_Disconnect. An unknown id only logs a warning.
     */
    public void onDeviceGone(String deviceId, int handle) {
        P2PProxyInfo info;
        synchronized (proxies) {
            info = proxies.remove(deviceId);
        }
        if (info != null) {
            unmapPorts(info);
        } else {
            Log.w("jdoe", "device is gone? " + deviceId);
        }
    }

    /**
     * A second call while a handler exists only sets started. The thread is created and the
     * library initialised only when no handler is present.
     */
    public void start() {
        synchronized (this) {
            started = true;
            if (handler == null) {
                HandlerThread thread = new HandlerThread("P2PMessageHandler");
                thread.start();
                Looper looper = thread.getLooper();

                handler = new MessageHandler(looper);

                api.P2PProxy_SetDebugMsg(Config.debugEnabled);
                api.P2PProxy_Initialize(64, Config.registerServerV2Host, Config.signalServerPort);
            }
        }
    }

    /**
     * Returns at once; the teardown runs later on the handler thread. Pending messages are dropped
     * first so the 1001 message is the next one handled. Before any start() there is no handler
     * and nothing is posted.
     */
    public void stop() {
        synchronized (this) {
            started = false;

            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler.sendEmptyMessage(1001);
            }
        }
    }
}
