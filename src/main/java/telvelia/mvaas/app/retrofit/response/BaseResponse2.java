/*
 * Reply shape for notification-center calls, reading the lowercase status and notifID keys. It
 * shares nothing with BaseResponse.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {
    @SerializedName("notifID")
    public String notifId;

    @SerializedName("status")
    public int status;
}
