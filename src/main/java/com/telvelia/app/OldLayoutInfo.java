/*
 * Serialized base of LayoutInfo, holding the camera address, account and name that every stored
 * slot carries.
 */
package com.telvelia.app;

import java.io.Serializable;

/** The camera address, account and name of a layout slot; LayoutInfo adds the rest. */
public class OldLayoutInfo implements Serializable {
    /**
     * Fixed so stored slots stay readable; changing it breaks deserializing the stored lists.
     */
    private static final long serialVersionUID = 4816064351814399401L;
    public String CameraID = "";
    public String CameraIP = "";
    public int CameraPort;
    public String CameraUserName = "";
    public String CameraUserPassword = "";
    public String HostName = "";
    public String[] RtspName = {""};
}
