/*
 * Reply of querySharedStatusList, with one SharedStatus per DeviceID. Each holds four integer
 * counters read from Refuse, Max, Confirm and Wait. A counter stays 0 when its key is absent, and
 * the code checks no relation between them.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SharedStatusResponse extends BaseResponse {
    public SharedStatusResponse() {
    }

    @SerializedName("SharedStatus")
    public List<SharedStatus> sharedStatuses;

    public class SharedStatus {
        @SerializedName("DeviceID")
        public String deviceId;

        @SerializedName("Refuse")
        public int refuse;

        @SerializedName("Max")
        public int max;

        @SerializedName("Confirm")
        public int confirm;

        @SerializedName("Wait")
        public int wait;
    }
}
