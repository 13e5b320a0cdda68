/*
 * Wraps the platform WifiManager to keep a continuously refreshed, observable list of nearby
 * camera networks (SSIDs fitting a fixed pattern) and to join one of them as an open network.
 * enableScanning starts a scan once Wi-Fi is on; each updateScanResults call made while scanning
 * is requested merges the results into accessPoints and asks for another scan, until stopScanning.
 * After a join, handleConnected fills in the CameraController's access point and starts its scan,
 * once per arming of autoConnectPending.
 */
package com.telvelia.app.wificam;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import java.util.ArrayList;
import java.util.List;

public class WifiController {

    private Context context;
    private CameraController cameraController;
    /**
     * Starts false and follows the system state only once onWifiStateChanged runs.
     */
    private ObservableBoolean wifiEnabled = new ObservableBoolean();
    public ObservableBoolean loading;
    private ObservableArrayList<AccessPoint> accessPoints = new ObservableArrayList<>();
    private WifiManager wifiManager;

    protected boolean scanRequested = false;
    protected boolean scanInProgress = false;
    /**
     * True initially, so the first connection to a camera network starts the camera scan without a
     * tap.
     */
    protected boolean autoConnectPending = true;

    public WifiController(WifiManager wifiManager, CameraController cameraController, Context context) {
        this.wifiManager = wifiManager;
        this.cameraController = cameraController;
        this.context = context;
    }

    private int findNetworkId(String ssid) {
        int networkId = -1;
        // Without fine location permission the saved networks are not read and -1 is returned,
        // which connectAccessPoint treats as no saved entry.
        int result = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            List<WifiConfiguration> configuredApList = this.wifiManager.getConfiguredNetworks();
            if (configuredApList != null) {
                for (WifiConfiguration network : configuredApList) {
                    // Saved SSIDs pass through AccessPoint.unquote before being compared with the
                    // plain ssid from scans.
                    if (AccessPoint.unquote(network.SSID).equals(ssid)) {
                        networkId = network.networkId;
                        break;
                    }
                }
            }
        }
        return networkId;
    }

    private void setScanning(boolean value) {
        this.loading.set(value);
    }

    public void connectAccessPoint(int position) {
        AccessPoint ap = accessPoints.get(position);
        // If the tapped network already is the camera controller's access point, Wi-Fi is left
        // alone and the camera scan starts directly.
        if (ap.ssid.equals(cameraController.getAccessPoint().ssid)) {
            cameraController.startScan();
        }
        else {
            // Replace any saved configuration with an open-network one
            int networkId = findNetworkId(ap.ssid);
            // If removing a saved entry fails, its existing id is enabled unchanged; passing true
            // to enableNetwork disables the other saved networks.
            if (networkId == -1 || wifiManager.removeNetwork(networkId)) {
                WifiConfiguration wifiConfig = new WifiConfiguration();
                wifiConfig.SSID = AccessPoint.quote(ap.ssid);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                networkId = wifiManager.addNetwork(wifiConfig);
            }
            wifiManager.enableNetwork(networkId, true);
            // Re-armed so that handleConnected starts the camera scan once the join completes.
            this.autoConnectPending = true;
        }
    }

    public List<AccessPoint> toAccessPoints(List<ScanResult> scanResults) {
        List<AccessPoint> accessPoints = new ArrayList<>();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if (isTelveliaSsid(result.SSID)) {
                    AccessPoint ap = new AccessPoint();
                    ap.ssid = result.SSID;
                    // Every camera network is marked open, matching the KeyMgmt.NONE configuration
                    // that connectAccessPoint creates.
                    ap.security = "None";
                    // The level is bucketed into 0..3, so the strongest readings give 3.
                    ap.signal = WifiManager.calculateSignalLevel(result.level, 4);
                    accessPoints.add(ap);
                }
            }
        }
        return accessPoints;
    }

    public ObservableArrayList<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    public ObservableBoolean getWifiEnabled() {
        return wifiEnabled;
    }

    public boolean isTelveliaSsid(String ssid) {
        // Whole-string match: a fixed prefix, then three colon-separated pairs of uppercase hex
        // digits in parentheses, e.g. "VVTK (0A:1B:2C)"; lowercase hex does not match.
        return ssid.matches("VVTK \\([0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}\\)");
    }

    public void handleConnected(WifiInfo wifiInfo) {
        if (wifiInfo != null && isTelveliaSsid(AccessPoint.unquote(wifiInfo.getSSID()))) {
            // Cleared before startScan so repeated connection callbacks start only one camera scan
            // until connectAccessPoint re-arms it.
            if (autoConnectPending) {
                autoConnectPending = false;
                AccessPoint telveliaAp = cameraController.getAccessPoint();
                telveliaAp.ssid = AccessPoint.unquote(wifiInfo.getSSID());
                telveliaAp.password = "";
                cameraController.startScan();
            }
        }
    }

    public void onWifiStateChanged() {
        wifiEnabled.set(this.wifiManager.isWifiEnabled());
        // A state change resumes a requested scan, e.g. when Wi-Fi is switched on after
        // enableScanning ran while it was off.
        if (wifiEnabled.get() && scanRequested && !scanInProgress) {
            requestScan();
            setScanning(true);
        }
    }

    public void enableScanning() {
        scanRequested = true;
        if (wifiEnabled.get() && !scanInProgress) {
            requestScan();
            setScanning(true);
        }
    }

    protected void requestScan() {
        wifiManager.startScan();
        // Stays true until stopScanning. It only keeps onWifiStateChanged and enableScanning from
        // issuing a second request.
        scanInProgress = true;
    }

    public void stopScanning() {
        scanRequested = false;
        scanInProgress = false;
    }

    public void toggleWifi(View view) {
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }

    public void updateScanResults(List<ScanResult> scanResults) {
        // Results arriving after stopScanning are dropped, leaving the list as it was.
        if (scanRequested) {
            List<AccessPoint> foundAccessPoints = this.toAccessPoints(scanResults);
            Utils.updateList(accessPoints, foundAccessPoints);
            // Asking for the next scan at once keeps results coming while scanning stays
            // requested; loading clears only once the list holds at least one camera network.
            requestScan();
            if(accessPoints.size() > 0) {
                setScanning(false);
            }
        }
    }
}
