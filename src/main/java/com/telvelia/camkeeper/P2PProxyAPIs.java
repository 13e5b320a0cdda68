/*
 * Declares the Java side of a native P2P proxy library: instance native methods for initializing,
 * connecting by UID and managing port mappings, plus its error and status codes. The library is
 * loaded once, when the class initializes. Native code reports events through the two static
 * callbacks. Those callbacks forward to the receiver held in mSelf, which belongs to the most
 * recently constructed instance.
 */
package com.telvelia.camkeeper;

import android.util.Log;

public class P2PProxyAPIs {
	public native String  P2PProxy_Version();
	public native int     P2PProxy_Initialize(int listenIP, String nicAddr, int nicAddrLen);
	public native int     P2PProxy_DeInitialize();
	/**
	 * The three Connect overloads take the UID alone, the UID with a byte array of servers and a
	 * count, or the UID with a server domain name and its length.
	 */
	public native int     P2PProxy_Connect(String uid);
	public native int     P2PProxy_Connect(String uid, byte p2pServerArray[], int servNum);
	public native int     P2PProxy_Connect(String uid, String p2pServerDomain, int domaiNameLen);
	public native int     P2PProxy_Disconnect(int sid);
	public native int     P2PProxy_PortMappingAttachFirmwareUpdate(int p2pProtocol);
	public native int     P2PProxy_SetRelayPortMappingExpire(int nExpireMinutes, long Mac);
	public native int     P2PProxy_LastIOTime(int sessionID);
	public native int     P2PProxy_StartPortMapping(int channelIndex, int protocol, int listenPort, boolean Frome);
	public native void    P2PProxy_StopPortMapping(int nLocalPort);
	public native void    P2PProxy_SetDebugMsg(boolean bDebugMsg);	
	
    public static final int P2PPROXY_E_NO_ERROR                     = 0;
 	/**
 	 * Every error code sets the top bit, so as Java ints they are negative: 0x80000000 is
 	 * -2147483648 and 0x80000001 is -2147483647, and any of them compares below
 	 * P2PPROXY_E_NO_ERROR.
 	 */
 	public static final int P2PPROXY_E_NOT_INITIALIZED              = (0x80000000);
 	public static final int P2PPROXY_E_EXCEED_MAX_SERVICE           = (0x80000001);
 	public static final int P2PPROXY_E_BIND_LOCAL_SERVICE           = (0x80000002);
 	public static final int P2PPROXY_E_LISTEN_LOCAL_SERVICE         = (0x80000003);
 	public static final int P2PPROXY_E_FAIL_CREATE_THREAD           = (0x80000004);
 	public static final int P2PPROXY_E_ALREADY_CONNECTED            = (0x80000005);
 	public static final int P2PPROXY_E_DISCONNECTED                 = (0x80000006);
 	public static final int P2PPROXY_E_ALREADY_INITIALIZED          = (0x80000007);
 	public static final int P2PPROXY_E_INVALID_SID                  = (0x80000008);
 	public static final int P2PPROXY_E_UID_UNLICENSE                = (0x80000009);
 	public static final int P2PPROXY_E_FAILED_SETUP_CONNECTION      = (0x80000016);
 	public static final int P2PPROXY_E_LOGIN_FAILED                 = (0x80000017);
 	public static final int P2PPROXY_E_SYSTEM_RESOURCE_LACK         = (0x80000021);
 	public static final int P2PPROXY_E_INVALID_ARG                  = (0x80000020);
 	public static final int P2PPROXY_E_FAIL_RESOLVE_HOSTNAME        = (0x80000022);
 	public static final int P2PPROXY_E_FAIL_CREATE_MUTEX            = (0x80000023);
 	public static final int P2PPROXY_E_SETCALLBACK_NULL             = (0x80000024);
 	public static final int P2PPROXY_E_FAIL_GET_DNSIP               = (0x80000025);
 	public static final int P2PPROXY_E_FAIL_STOP_THREAD             = (0x80000026);
	public static final int P2PPROXY_E_SERVICE_PROTOCOL_NOT_SUPPORT = (0x80000027);
 	public static final int P2PPROXY_E_INVALID_PORTMAPPING_INDEX    = (0x80000028);
    public static final int P2PPROXY_E_SDK_INCOMPATIBLE             = (0x80000029);
 	public static final int P2PPROXY_E_INVALID_OPT                  = (0x8000002B);
    public static final int P2PPROXY_E_INVALID_OPTNAME              = (0x8000002A);
    public static final int P2PPROXY_E_ENCRYPT_FAILED               = (0x8000002D);
    public static final int P2PPROXY_E_DECRYPT_FAILED               = (0x8000002E);
    public static final int P2PPROXY_E_EXPIRED                      = (0x8000002C);
    public static final int P2PPROXY_E_UID_EXPIRED                  = (0x80000030);
    public static final int P2PPROXY_E_ALREADY_START                = (0x8000002F);
 	public static final int P2PPROXY_E_NETWORK_UNREACHABLE          = (0x80000015);
 	public static final int P2PPROXY_E_UID_NOT_SUPPORT_P2P          = (0x80000012);
 	public static final int P2PPROXY_E_UID_NOT_SUPPORT_RELAY        = (0x80000011);
 	public static final int P2PPROXY_E_BIND_UID_NO_PERMISSION       = (0x80000010);
 	public static final int P2PPROXY_E_DEVICE_NOT_ONLINE            = (0x80000013);
 	public static final int P2PPROXY_E_DEVICE_NOT_LISTENING         = (0x80000014);
 	public static final int P2PPROXY_E_EXCEED_MAX_SESSION           = (0x80000018);
 	public static final int P2PPROXY_E_CLIENT_NOT_SUPPORT           = (0x80000019);
 	/**
 	 * Both limits are 256: the number of port-mapping services and the UID length.
 	 */
 	public static final int P2PPROXY_MAX_PORT_MAPPING_SERVICE_NUMBER= 256;

 	public static final int P2PPROXY_UID_LENGTH                     = 256;
    /**
     * The status codes are also negative, so a negative value on its own does not mark an error.
     */
    public static final int P2PPROXY_ST_CONNECTED                   = (0x90000000);//-1879048192
    public static final int P2PPROXY_ST_CONNECTING                  = P2PPROXY_ST_CONNECTED+1;//-1879048191
  
    public interface IP2PProxyCallback {
		public void onSessionInfo(String uid, int sid, int status, int mode, String relayHost, int relayPort, long Mac);
		public void onProxyStatus(String uid, int status);
	};
	
    static {       
        // A load failure is only logged, so the class still initializes, and each native method
        // then throws UnsatisfiedLinkError when called.
        try {
             System.loadLibrary("P2PProxyAPIs-JNI");
        } catch (UnsatisfiedLinkError ule) {
              Log.e("P2PProxyAPIs", "loadLibrary(P2PProxyAPIs-JNI):" + ule);
        }  
    }
    
    /**
     * Because this field is static, each new P2PProxyAPIs replaces the receiver for every
     * instance, and one built with null silences the callbacks.
     */
    public static IP2PProxyCallback mSelf = null;
	
    public P2PProxyAPIs(IP2PProxyCallback object) {
    	mSelf = object;
    }
   
    /**
     * Called from native code; events are dropped while no receiver is set.
     */
    public static void proxySessionInfoCB(String uid, int sid, int status, int mode, String relayHost, int relayPort, long Mac) {
    	Log.d("scott", "java callback :proxySessionInfoCB");
		if (mSelf != null) {
			mSelf.onSessionInfo(uid, sid, status, mode, relayHost, relayPort, Mac);
		}
	} 
    
    public static void proxyStatusCB(String uid, int status) {
		if (mSelf != null) {
			mSelf.onProxyStatus(uid, status);
		}
	}
}
