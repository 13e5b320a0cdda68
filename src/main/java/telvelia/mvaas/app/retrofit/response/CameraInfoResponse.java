/*
 * Reply shared by the add, remove, status, share, undo-share and share-reply camera calls. Its
 * three lists use one element type but come from different JSON keys. A list whose key is missing
 * stays null, so callers must check for null before iterating.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CameraInfoResponse extends BaseResponse {
    @SerializedName("CameraInfo")
    public List<CameraInfo> cameraInfos;

    @SerializedName("ShareDeviceInfo")
    public List<CameraInfo> shareDeviceInfos;

    @SerializedName("DeviceInfo")
    public List<CameraInfo> deviceInfos;

    public CameraInfoResponse() {
    }

    /**
     * One device entry. A key the server omits leaves its string null and Substatus 0.
     */
    public class CameraInfo {
        @SerializedName("DeviceID")
        public String deviceId;

        @SerializedName("CameraID")
        public String cameraId;

        @SerializedName("Substatus")
        public int substatus;

        @SerializedName("UserID")
        public String userId;

    }
}
