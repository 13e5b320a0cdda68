/*
 * Reply of both mute-until calls. Gson keys are case-sensitive, so Status fills the inherited
 * status field and lowercase status fills status2.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class MuteUntilResponse extends BaseResponse {

    @SerializedName("status")
    public int status2;

    @SerializedName("muteNotifUntil")
    public String muteNotifUntil;
}
