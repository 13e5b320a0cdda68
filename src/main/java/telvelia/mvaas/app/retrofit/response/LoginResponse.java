/*
 * Reply of login and the LoginResp part of loginEx. It adds a ServerDomain object carrying a
 * LogServer string, plus a ServerTime number, to Status.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {
    public LoginResponse() {
    }

    public class ServerDomain {
        @SerializedName("LogServer")
        public String logServer;
    }

    @SerializedName("ServerDomain")
    public ServerDomain serverDomain;

    /**
     * Read as a long; it stays 0 when the key is absent.
     */
    @SerializedName("ServerTime")
    public long serverTime;
}
