package com.telvelia.camkeeper;

/** The camera's SIP end of a talk session and the account it is opened with. */
public class SipTarget {
    public final String ip;
    public final int port;
    public final String user;
    public final String password;
    public final String deviceId;

    public SipTarget(String ip, int port, String user, String password, String deviceId) {
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.password = password;
        this.deviceId = deviceId;
    }
}
