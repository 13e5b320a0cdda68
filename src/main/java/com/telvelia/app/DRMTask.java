/*
 * Runs a native device search on a background thread and turns the found entries into rows of a
 * camera list. doInBackground starts the search, naming DRMCallback as the entry point, and pumps
 * it until DRMCallback gets the entry named done or the task is cancelled. Each other entry is
 * appended to the static results list. After an uncancelled search, filterResults rebuilds the
 * adapter's items from results, and onPostExecute or onCancelled tells the callback the search is
 * over. results and searchDone are static, so every instance shares them.
 */
package com.telvelia.app;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvelia.camkeeper.TelveliaJNILib;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;

public class DRMTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Guards snapshot while it is replayed.
     */
    private static ReadWriteLock dataLock = new ReentrantReadWriteLock();
    private static DRMData[] snapshot;
    public static ArrayList<DRMData> results = new ArrayList<DRMData>();
    /**
     * Set by DRMCallback on the done entry; it ends the pump loop in doInBackground.
     */
    private static boolean searchDone = false;
    private boolean verifyReachable;
    private Context context;

    protected Callback callback;

    CameraListActivity.RefreshListViewAdapter listAdapter;

    public DRMTask(Context context, Callback cb, CameraListActivity.RefreshListViewAdapter itemAdapter, boolean verify) {
        this.context = context;
        callback = cb;
        listAdapter = itemAdapter;
        this.verifyReachable = verify;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Called once per found entry, with a name of done (any case) marking the end; the ip and mac
     * arguments are not stored.
     */
    public static void DRMCallback(String uid, String name, String host, int port, int tls_port, int info_port,
                            int flag, short ver, String ip, String mac) {
        if (name.equalsIgnoreCase("done")) {
            // Entries held in snapshot, if any, are appended to results before the search is
            // marked done, so they appear with the live ones.
            replaySnapshot();
            searchDone = true;
            Log.i("Demon", "drm done");
        }
        else {
            DRMData data = new DRMData();
            data.uid = uid;
            data.name = name;
            data.host = host;
            data.port = port;
            data.sslPort = tls_port;
            data.altPort = info_port;
            data.flags = flag;
            data.protocolVersion = ver;
            results.add(data);
        }
    }

    private static void replaySnapshot() {
        try {
            dataLock.readLock().lock();
            if (snapshot == null)
                return;
            for (DRMData m : snapshot) {
                DRMCallback(m.uid, m.name, m.host, m.port, m.sslPort, m.altPort, m.flags, m.protocolVersion, "", "");
            }
        }
        finally {
            dataLock.readLock().unlock();
        }
    }

    @Override
    protected Integer doInBackground(String... args) {
        searchDone = false;
        results.clear();
        // Native code needs the class in slash form, for example com/telvelia/app/DRMTask.
        String cbClassName = DRMTask.class.getName().replace(".", "/");
        TelveliaJNILib.drmSearchInit(cbClassName, "DRMCallback", args[0], 10000, 10);
        // Cancellation is checked between steps, so a cancel takes effect only after the current
        // drmSearchRunOne returns.
        while (searchDone == false && !isCancelled()) {
            TelveliaJNILib.drmSearchRunOne();
        }
        TelveliaJNILib.drmSearchRelease();
        if (!isCancelled()) {
            filterResults();
        }
        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Integer result) {
        Log.i("Demon", "drm onPostExecute " + result);
        if (callback != null)
            callback.onSearchComplete();
    }

    protected void filterResults() {

        // Without an adapter the results stay only in the static list.
        if (listAdapter == null)
            return;
        listAdapter.allItems.clear();
        for (int i = 0; i < results.size(); ++i) {
            DRMData data = results.get(i);
            boolean isReachable = false;

            // With verifyReachable set, no lookup is done and every result is added.
            if (!verifyReachable) {
                if (!TelveliaUtil.checkUid(data.uid)) {
                    // For a uid that fails checkUid, the layout editor is asked about host and
                    // port first, then the TLS port, where sslPort 0 means 443.
                    isReachable = iViewerLayoutEditor.hasDevice(context, data.host, data.port);
                    if (!isReachable) {
                        int aimPort = data.sslPort == 0 ? 443 : data.sslPort;
                        isReachable = iViewerLayoutEditor.hasDevice(context, data.host, aimPort);
                    }
                }
                else {
                    DeviceInfoList deviceList = DeviceInfoList.load(context, Config.iviewerDeviceKey);
                    // Otherwise the saved device list is searched with altPort, or port when
                    // altPort is 0, then with the TLS port in the same way.
                    isReachable = deviceList.hasDevice(data.host, data.altPort == 0 ? data.port : data.altPort);
                    if (!isReachable) {
                        int aimPort = data.sslPort == 0 ? 443 : data.sslPort;
                        isReachable = deviceList.hasDevice(data.host, aimPort);
                    }
                }
            }

            // Only entries that none of these lookups finds are added, so devices already saved
            // are left out of the list.
            if (!isReachable) {
                // add to adapter
                listAdapter.addItem(data.uid, data.name, data.host, data.port, data.sslPort, data.altPort, data.flags,
                        data.protocolVersion);
            }
        }
    }

    static public class DRMData {
        public String uid;
        public String name;
        public String host;
        public int port;
        public int sslPort;
        public int altPort;
        public int flags;
        public short protocolVersion;
    }

    public interface Callback {
        void onSearchComplete();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Results are dropped on cancel, and the callback is still told the search ended.
        results.clear();
        if (callback != null)
            callback.onSearchComplete();
    }
}
