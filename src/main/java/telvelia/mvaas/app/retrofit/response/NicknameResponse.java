/*
 * Reply of updateNickname and getNickname, adding the Nickname string to Status.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class NicknameResponse extends BaseResponse {
    @SerializedName("Nickname")
    public String nickname;
}
