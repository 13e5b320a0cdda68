/*
 * Declares the static native entry points of the SDK library: video player setup and rendering,
 * camera and cloud streaming, SIP audio upload, HTTP requests, snapshots and device discovery.
 * Most methods take a long instance handle returned by initWithES1 or initWithES2. Native code
 * calls back into Java by a class path with slashes and a static method name. setAudioCallback,
 * createSip, drmSearchInit and setCurlCallback each take that pair.
 */
package com.telvelia.camkeeper;

import android.view.Surface;

public class TelveliaJNILib {
	
	static {
		// No error is caught here, so a missing library makes the first use of this class throw
		// UnsatisfiedLinkError, and later uses fail with NoClassDefFoundError.
		System.loadLibrary("TelveliaSDK-JNI");
	}
	
	public static native void 	     logToServer(String info);
	
	//for Player
	public static native long  		  initWithES1( Object observer);
	public static native long  	      initWithES2( Object observer, float slide);
	public static native void   	  setSurface( long instance, Surface surf);
	public static native void   	  release( long instance, boolean stop);
	public static native void   	  setPixelBufferSize( long instance, int w, int h);

	//for Media Control
	public static native void   	  pauseStreaming( long instance, boolean rolling_stop);	
	public static native void   	  stopRolling();
	public static native void   	  resumeStreaming( long instance);
	public static native void   	  endStreaming( long instance);
	public static native void   	  setStreamType( long instance, int type);
	public static native void   	  setReceiveAudioFrame( long instance, boolean enable);
	public static native void   	  setKeepAspectRatio( long instance, boolean enable);
	public static native void   	  resize( long instance, int w, int h, boolean getAfterEffect);
	public static native void 		  videoTranslate( long instance, float x, float y);
	public static native void 		  videoScale( long instance, float focus_x, float focus_y);
	public static native void 		  videoTranslateWithPoints( long instance, float f_x, float f_y, float l_x, float l_y);
	public static native void 		  videoScaleWithPivot( long instance, float dist, float focus_x, float focus_y);
	public static native void 		  videoScaleWithDelta( long instance, float delta);
	public static native float  	  getVideoScale( long instance, boolean changeVideoType);
	public static native void   	  resetVideoRender( long instance, float aspectRatio);
	public static native void         resetVideoTranslate( long instance);
	public static native void 		  setGestureEnd( long instance);
	public static native void         startWebRTCStreaming( long instance, boolean enableLogging);
	public static native int          getDewarpType( long instance);
	public static native int          setDewarpType(long instance, int dewarp_type, boolean resetRegionOfInterest);
	public static native void         setRanderType( long instance, int type);
	public static native float[]      getViewport( long instance);
	public static native int          getRanderType( long instance);
	public static native void         setMountType( long instance, int mountType);
	public static native int          getMountType( long instance);
	public static native void         networkTypeChange();
	/**
	 * Takes a FisheyeOption, the same type that getFisheyeOption returns for a device id.
	 */
	public static native int          render( long instance, boolean enable, FisheyeOption opt);
	public static native float	 	  GetIndicatorW( long instance);
	public static native float        GetIndicatorX( long instance);
	public static native void  		 drawSlideEffect( long instance);
	
	//for Camera Pro Info
	public static native void        startCameraStreaming( long instance, String device_id, String user_id, String password, int streaming_type, int channel, int profile_id, int protocol, String hostname, int port, boolean http_tunnel, int watchdog, boolean video_info_overlay);
	public static native void        startVASTStreaming( long instance, String device_id, String user_id, String password, int streaming_type, String storage_url, int max_reconnect_count, boolean uuid_indicated, boolean clockLock, boolean insert_timestamp, double watchdog);
	public static native long  		 startCloudRecording( long instance, String storage_url, String storage_token, String storage_name, String device_id, String recording_id, String playback_ms, Object observer);
	public static native void        stopCloudRecording( long instance );
	public static native void        pauseCloudRecording( long instance, long playback_ms );
	public static native void  		 resumeCloudRecording( long instance, long playback_ms);
	public static native void  		 setSpeedCloudRecording(long instance, long speed, int is_forward_recording);
	public static native FisheyeOption getFisheyeOption(long instance, String deviceId);
	public static native void 		 startMVaaSCameraStreaming( long instance, String device_id, String user_id, String password, int streaming_type, int channel, boolean email_id, String region, boolean uuid_indicated, String cvulZ_domain);
	public static native String[]       getExistDeviceInfo(String deviceId);

	/**
	 * addDevice and getExistDeviceInfo take no handle and work by device id, and addDevice takes
	 * an array of P2PServerInfo entries.
	 */
	public static native void        addDevice( String device_id, int streaming_type, String ip, String name, String user, String password, P2PServerInfo[] P2PServer, String model, String firmware_version, Object cloudHelper, String cvulZ_domain);
	//for Media Status
	public static native int         getFrameWidth( long instance);
	public static native int         getFrameHeight( long instance);
	public static native String 	 getStreamingError( long instance);
	public static native boolean     isAuthFailed(long  instance );	
	public static native int   	     getDisconnectStatus( long instance);
	public static native double 	 getStreamingSpeed( long instance);	
	public static native void        setStreamingSpeed( long instance, double streaming_speed, boolean force_sync);
	public static native int         getDoValue( long instance);
	public static native void  		 forwardStreaming(long instance, boolean onoff);
	public static native void  		 backwardStreaming(long instance, boolean onoff);	

	//ES1
	public static native void        inputPacket( long instance, byte[] packet, int len);
	
	public class DeviceInfoIndex {
	}
	
	/**
	 * AudioPlayer.init registers its static callback(int, int, short[]) through this, passing its
	 * class name with the dots turned into slashes.
	 */
	public static native void        setAudioCallback(String klass, String method);	
	/**
	 * AudioUploadSIP uses these three. It treats a createSip handle of 0 as failure and ignores
	 * the boolean from releaseSip. Any sipUploadAudioData result at or below zero is posted to
	 * AudioCapturer's handler, and a negative one stops capture.
	 */
	public static native boolean     releaseSip(long instance);	
	public static native int         sipUploadAudioData(long instance, short[] samples, int length, int frameSize);
	public static native long        createSip(String serverIp, String user, String password, int serverPort, String deviceId, String slash, String statusCallback);	
	
	public static native void         setHue(long instance, float hue);
	public static native void         setSaturation(long instance, float saturation);
	public static native void         setBrightness(long instance, float brightness);	
	
	//for HttpClient
	public static native void 		 setCurlCallback(String slash, String method);
	public static native void        removeCurlCallback();	
	/**
	 * Each HTTP call returns a CurlHttpReturn and takes a timeout and a method string; post and
	 * put also take a header string.
	 */
	public static native CurlHttpReturn  httpPost(String url, String userId, String password, String header, int timeout, boolean content_included, String method);		
	public static native CurlHttpReturn  httpGet(String url, String userId, String password, int timeout, boolean content_included, String method);
	public static native CurlHttpReturn  httpPut(String url, String userId, String password, String header, int timeout, boolean content_included, String method);		
	
	//for Snapshot
	public static native int[]        bindSnapshotFB(long instance);
	public static native void        unbindSnapshotFB(long instance);
	/**
	 * composeONVIFBody returns a String for an ONVIFCommand, and parseONVIFResult takes such a
	 * command with a body String and returns a String.
	 */
	public static native String       composeONVIFBody(ONVIFCommand command);
	
	public static native void        handleStatus( long handle, int status, long phi_start_pos, long phi_end_pos);

	public static native int[]    	 getGLValidPixelRegion( long instance);

	//for DRM
	public static native String      parseONVIFResult(ONVIFCommand command, String onvifBody);
	/**
	 * DRMTask calls these in order: drmSearchInit once with its class path, "DRMCallback", an
	 * interface, 10000 and a retry count. It then calls drmSearchRunOne in a loop until the
	 * callback reports done or the task is cancelled, and finally calls drmSearchRelease.
	 */
	public static native void        drmSearchInit(String className, String callbackName, String nic_address_icp, int discovery_buffer_size, int max_retries);
	public static native void        drmSearchRunOne();
	public static native void        drmSearchRelease();
}
