/*
 * Serializable record of one layout slot whose public fields are set by other code; it adds
 * connection, device and view settings to OldLayoutInfo and answers protocol questions from
 * sProtocol.
 */
package com.telvelia.app;

import com.telvelia.camkeeper.FisheyeOption;

import java.util.Arrays;

/**
 * One slot of a live-view layout: a camera channel, reached directly (LayoutType 1), through a
 * station (2) or by P2P (3), with what the device reported about it and the user's view settings.
 * Stored serialized in its group's LayoutInfoList.
 */
public class LayoutInfo extends OldLayoutInfo {
    /**
     * Fixed so lists already written still deserialize; changing it, or the types of the fields,
     * makes stored LayoutInfoList data unreadable.
     */
    private static final long serialVersionUID = 4816064351814399402L;
    public int LayoutType;
    public String GroupName = "";
    public String OwnerID = "";
    public String[] sProtocol;
    public String signalServer = "";
    public boolean bUseHTTPS;
    public boolean bADAuth;

    public int CameraHTTPSPort;
    public int CameraRTSPPort;
    public int CameraSIPPort;
    public int CameraModStreamNum;
    public boolean CameraOffline;
    public String ServerIP = "";
    public int ServerPort;
    public int ServerHTTPSPort;
    public String ServerUserName = "";
    public String ServerUserPassword = "";

    public String ModelName = "";
    public String Firmwareversion = "";
    public String Serialnumber = "";
    public String MAC = "";
    public String ONVIFVersion = "";
    public int NVideoIn;
    public int Stream;
    public int MinStream;
    public String[] Resolutin = {""};
    public String[] Codec;
    public int DoNum;
    public String[] PresetLocation;

    public int PTZ;
    public int EPTZ;
    public int ISPTZ;
    public int Fisheye;
    public int PanSpeedLv;
    public int TiltSpeedLv;
    public int ZoomSpeedLv;
    public int SupportJoyStick;
    public boolean SupportZoom;
    public boolean SupportTracking;
    public boolean SupportCounting;
    public boolean SupportCameraPlaybackRecords;

    public int UserSetChannel;
    public int UserSetStream;
    public int FisheyeView;
    public FisheyeOption PTZOption;
    /**
     * Hue, Saturation and Brightness are boxed, so each may be null, unlike the int fields.
     */
    public Integer Hue;
    public Integer Saturation;
    public Integer Brightness;

    /**
     * Whether the camera is reached over the named protocol; "webrtc" also needs the camera id
     * not to turn it off with an "N" from index 15 on, as for DeviceInfo.
     */
    public boolean supportsProtocol(String protocol) {
        // A null list or no exact, case-sensitive match means false.
        if (sProtocol == null || !Arrays.asList(sProtocol).contains(protocol)) return false;
        // Any other listed protocol passes without looking at CameraID; for example with sProtocol
        // {"rtsp", "webrtc"}, "rtsp" is true at once.
        return !"webrtc".equals(protocol) || !CameraID.substring(15).equals("N");
    }

    /**
     * supports, hasFeature and supportsConnectionType all return exactly what supportsProtocol
     * returns.
     */
    public boolean supports(String protocol) {
        return supportsProtocol(protocol);
    }

    public boolean hasFeature(String protocol) {
        return supportsProtocol(protocol);
    }

    public boolean supportsConnectionType(String protocol) {
        return supportsProtocol(protocol);
    }
}
