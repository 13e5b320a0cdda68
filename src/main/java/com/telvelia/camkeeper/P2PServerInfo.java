/*
 * Holds one server's IP as a long and its port as a short, so ports above 32767 read as negative.
 */
package com.telvelia.camkeeper;

public class P2PServerInfo {
	public long ulIP;
	public short usPort;
	
	public P2PServerInfo(long ulIP, short usPort) {
		this.ulIP  = ulIP;
		this.usPort = usPort;
	}
}
