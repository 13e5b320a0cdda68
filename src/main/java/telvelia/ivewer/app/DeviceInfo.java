/*
 * Extends the older device record with server, protocol, HTTPS and parent-station fields, and is
 * serialized as part of the saved device list. Two queries read these fields: a version check
 * against ServerVersion, and a protocol check against sProtocol that also consults the UID for
 * WebRTC.
 */
package telvelia.ivewer.app;

import com.telvelia.util.Version;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public class DeviceInfo extends OldDeviceInfo {
    /**
     * Keeping this constant fixed lets lists serialized earlier still deserialize after fields are
     * added.
     */
    private static final long serialVersionUID = 4816064351814399311L;
    public int DONum;
    public int HTTPSPort;
    public int Protocol;
    /**
     * Chain of parent stations. DeviceInfoList treats its last element as the direct parent and a
     * null chain as a root device.
     */
    public LinkedList<ParentInfo> SubStatonID;
    public String ConfirmToken;
    public String ServerVersion;
    public String[] sProtocol;
    public boolean bUseHTTPS;
    public boolean bUpdate;
    public String signalServer;
    public String ServerModel = "";
    public boolean HasStationManage;
    public boolean supportCrowdControl;
    public HashMap<String, Integer> mLogicalTree;

    public boolean isServerVersionAtLeast(String versionCode) {
        // Drops one trailing letter from ServerVersion before comparing, so "2.1b" compares as
        // "2.1". The field itself is overwritten, and an empty ServerVersion returns false here.
        if (this.ServerVersion.isEmpty()) {
            return false;
        }
        // For example, "1.2.3a" becomes "1.2.3", and a later call on "1.2.3" leaves it unchanged.
        if (Character.isLetter(this.ServerVersion.charAt(this.ServerVersion.length() - 1))) {
            this.ServerVersion = this.ServerVersion.substring(0, this.ServerVersion.length() - 1);
        }
        return new Version(this.ServerVersion).compareTo(new Version(versionCode)) >= 0;
    }

    public boolean supportsProtocol(String protocol) {
        if (this.sProtocol == null) {
            return false;
        }
        // Any protocol other than webrtc is decided purely by membership; sProtocol {"rtsp"} asked
        // for "rtsp" gives true.
        if (!"webrtc".equals(protocol)) {
            return Arrays.asList(this.sProtocol).contains(protocol);
        }
        if (!Arrays.asList(this.sProtocol).contains(protocol)) {
            return false;
        }
        // WebRTC is turned off when the UID part from index 15 on is "N"
        return !this.UID.substring(15).equals("N");
    }

    public static class ParentInfo implements Serializable {
        public String ID = "";
        public String Name = "";

    }

    /**
     * sProtocol and SubStatonID start null, so a new record is a root that supports no protocol.
     */
    public DeviceInfo() {
        this.ServerVersion = "";
        this.SubStatonID = null;
        this.HasStationManage = false;
        this.supportCrowdControl = false;
        this.OwnerID = "";
        this.ConfirmToken = "";
        this.bUseHTTPS = false;
        this.ServerType = 0;
        this.Protocol = 0;
        this.HTTPSPort = 0;
        this.DONum = 0;
        this.signalServer = "";
        this.sProtocol = null;
        this.bUpdate = false;
        this.mLogicalTree = null;
    }
}
