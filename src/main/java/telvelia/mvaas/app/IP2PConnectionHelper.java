/*
 * Methods after connect are keyed by a camera's uid, while connect takes the account's
 * credentials, region, session key and servers. Callers hold the helper only through this
 * interface, so either implementation can stand behind them.
 */
package telvelia.mvaas.app;

import com.telvelia.camkeeper.P2PServerInfo;

/**
 * Connections to cloud cameras through the register server and P2P proxy. Implemented by
 * P2PConnectionHelper and by MVaaSFactory.EmptyConnectionHelper.
 */
public interface IP2PConnectionHelper {
    void stop();
    void setUserInfo(UserInfoCollection userInfo);
    void connect(String username, String password, String region, String sessionKey, P2PServerInfo[] servers);
    int startSession(String uid, int servicePort, boolean isHttps);
    boolean isRegistered(String uid);
    boolean isOnline(String uid);
    void disconnect(String uid);
    String getDeviceToken(String uid);
    RollingInfo getRollingInfo(String uid, String uuid);
}
