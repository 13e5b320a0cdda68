/*
 * Implements the capture upload protocol over a native SIP session. connect resolves the server to
 * an IPv4 address and opens a session handle, sendAudio passes samples to that handle, and release
 * closes it. Native status reports reach statusCallback, which forwards them to AudioCapturer's
 * handler, so that handler must exist before connecting.
 */
package com.telvelia.camkeeper;

import android.os.Message;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AudioUploadSIP implements AudioCapturer.AudioUploadProtocol {
	private long sipHandle = 0;
	private int serverPort;
	private String serverIp;
	private String user;
	private String password;
	private String deviceId;

	public AudioUploadSIP(String storageUrl, int port, String streamId, String authenKey, String id) {
		serverIp = storageUrl;
		serverPort = port;
		user = streamId;
		password = authenKey;
		deviceId = id;
	}
	
	private boolean isValidIpv4(String ip) {
		String parts[] = ip.split("\\."); 

		if (parts.length != 4) {
			return false;
		}

		for (String s : parts) {
			try {
				int i = Integer.parseInt(s);
				if ((i < 0) || (i > 255)) {
					return false;
				}
			} catch (NumberFormatException exception) {
				return false;
			}
		}
		
		return true;
	}	

    public static void statusCallback(int status) {
		Message msg = new Message();
		msg.what = status;
		AudioCapturer.handler.sendMessage(msg);
    }
    
	@Override
	public int sendAudio(short[] samples, int length, int frameSize) {
		return TelveliaJNILib.sipUploadAudioData(sipHandle, samples, length, frameSize);
	}
	
	@Override
	public boolean connect() {
		String slash = AudioUploadSIP.class.getName().replace(".", "/");
		
		if (isValidIpv4(serverIp) == false)	{			
			// Resolve a domain name to an IP in java level
			InetAddress inetAddr = null;
			try {
				inetAddr = InetAddress.getByName(serverIp);
			} catch (UnknownHostException exception) {
				Log.i("Demon", "The SIP IP address cannot be resolved for " + serverIp);
				return false;
			}
			
			// Storing the resolved address means a later connect skips the lookup.
			serverIp = inetAddr.getHostAddress();
		}			

		sipHandle = TelveliaJNILib.createSip(serverIp, user, password, serverPort, deviceId, slash, "statusCallback");
		if(sipHandle==0) {
			return false;
		}
		else {
			return true;
		}
	}
	
	@Override
	public int getFrameSize() {
		return 160;
	}

	@Override
	public void release() {
		// A second call finds the handle zeroed and does nothing.
		if (sipHandle == 0)
			return;
		
		TelveliaJNILib.releaseSip(sipHandle);
		sipHandle = 0;	
	}
}
