/*
 * Reply of queryDeviceOnlineStatus. DeviceStatus declares no fields, so Gson ignores every key
 * inside each element and the list only gives a count.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceOnlineStatusResponse extends BaseResponse {
    public DeviceOnlineStatusResponse() {
    }

    @SerializedName("devices")
    public List<DeviceStatus> devices;

    public class DeviceStatus {
    }
}
