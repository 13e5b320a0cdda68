/*
 * Per-camera upgrade state that UpgradeFirmwareManager hands to the upgrade page, which reads
 * names, versions, selection and status for each row.
 */
package telvelia.mvaas.app.upgradefirmware;

import android.os.AsyncTask;

import java.util.Date;
import java.util.Timer;

/**
 * One camera's firmware upgrade: the versions and image the portal offered (QueryUpgradeInfo),
 * and the state of the upload and of the polling that waits for the camera to come back.
 */
public class UpgradeFirmwareData {
    public String deviceId;
    public String hostName;
    public String currentVersion;
    public String latestVersion;
    /** The image's URL as the portal gave it. */
    public String filePath;
    /** The image's path and the download domain the camera is given. */
    public String firmwarePath;
    public String domainUrl;
    public boolean selected;
    /**
     * The page uses this as an index into the upgrade_firmware_states string array.
     */
    public int status;
    public Date startTime;
    public Date deadline;
    public Timer timer;
    /** The AddCameraTask that uploads the image. */
    public AsyncTask<String, ?, ?> uploadTask;
}
