/*
 * Plain serializable record with public, mutable fields. The string fields start empty rather than
 * null, and the int fields start at zero.
 */
package telvelia.ivewer.app;

import java.io.Serializable;

/** The address, account and kind of a device in the list; DeviceInfo adds the rest. */
public class OldDeviceInfo implements Serializable {
    /**
     * Keep this value unchanged so objects serialized earlier can still be read back.
     */
    private static final long serialVersionUID = 4816064351814399398L;
    public String UID = "";
    public String Name = "";
    public String IP = "";
    public int Port;
    public int Type;
    public String UserName = "";
    public String UserPassword = "";
    public int ServerType;
    public String OwnerID = "";
}
