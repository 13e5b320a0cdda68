package telvelia.ivewer.app;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvelia.camkeeper.StreamingController;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.tutk.P2PConnectionManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Unified TUTK connection management.
 */
public class TutkConnectionManager {

    /**
     * Lazily created singleton with no locking; the check and the creation are not atomic.
     */
    private static TutkConnectionManager instance;
    private P2PConnectionManager p2pManager;
    /**
     * UIDs with a connect in flight; used to drop duplicate connect requests.
     */
    private Set<String> connecting;
    private final boolean ready = true;

    private TutkConnectionManager(Context ctx) {
        p2pManager = P2PConnectionManager.getInstance(ctx);
        connecting = Collections.synchronizedSet(new HashSet<String>());
    }

    private boolean connectInternal(String uid) {
        Log.d("TUTK", "connectInternal: " + uid);
        // The two fixed strings are passed through unchanged to P2PConnectionManager.connect.
        return p2pManager.connect(uid, "Tutk.com", "P2P Platform");
    }

    public static TutkConnectionManager getInstance(Context ctx) {
        if (instance == null) instance = new TutkConnectionManager(ctx);
        return instance;
    }

    /**
     * Connect asynchronously. No-op if already connecting.
     */
    public void connectAsync(String uid) {
        if (!connecting.add(uid)) return;
        // Runs on the thread pool so that connects to different devices can proceed in parallel.
        new AsyncConnectTask(uid).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Connect synchronously and return success.
     * Returns false if a connection to the device is already in progress.
     */
    public boolean connectSync(String uid) {
        // A pending async connect also makes this return false, so openForClient fails rather than
        // waiting for it.
        if (!connecting.add(uid)) return false;
        boolean ok = connectInternal(uid);
        Log.d("TUTK","remove: " + uid);
        connecting.remove(uid);
        return ok;
    }

    /**
     * Check if a device is currently connected via TUTK P2P.
     */
    public boolean isConnected(String uid) {
        // A status of 102 is what this class treats as connected.
        return p2pManager.getStatus(uid) == 102;
    }

    /**
     * Reset all TUTK state.
     */
    public void reset() {
        connecting.clear();
        p2pManager.shutdown();
    }

    /**
     * Start live streaming via P2P tunnel.
     */
    public boolean startStreaming(StreamingController sc, String uid, int ch,
            String url, String user, String pass) {
        return p2pManager.sendCommand(sc, uid, ch, url, user, pass);
    }

    /**
     * Connect synchronously and attach the P2P channel to the given HttpClient.
     */
    public boolean openForClient(HttpClient client, String uid, int ch) {
        if (!connectSync(uid)) return false;
        client.setChannel(p2pManager.getChannel(uid, ch));
        return true;
    }

    class AsyncConnectTask extends AsyncTask<Void, Void, Void> {
        private String uid;

        AsyncConnectTask(String uid) { this.uid = uid; }

        @Override
        public Void doInBackground(Void... params) {
            connectInternal(uid);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Log.d("TUTK","remove: " + uid);
            // Runs on the UI thread after the connect finishes, whether it succeeded or failed, so
            // the UID can be connected again.
            connecting.remove(uid);
        }
    }
}
