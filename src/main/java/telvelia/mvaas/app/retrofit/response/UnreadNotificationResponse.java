/*
 * Reply of the unread-count call, adding an integer count to Status; count stays 0 when absent.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class UnreadNotificationResponse extends BaseResponse {

    @SerializedName("count")
    public int count;

}
