/*
 * Shared by QueryShareListResponse, as a list, and QuerySharedCameraResponse, as one object. It
 * holds a user ID, a nickname and that user's cameras. Its CameraInfo is separate from the other
 * replies' CameraInfo classes and reads ShareStatus as an int that stays 0 when absent.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo {
    @SerializedName("UserID")
    public String userId;

    @SerializedName("Nickname")
    public String nickname;

    @SerializedName("CameraInfo")
    public List<CameraInfo> cameraInfos;

    public class CameraInfo {
        @SerializedName("CameraID")
        public String cameraId;

        @SerializedName("ShareStatus")
        public int shareStatus;

        @SerializedName("DeviceName")
        public String deviceName;
    }
}
