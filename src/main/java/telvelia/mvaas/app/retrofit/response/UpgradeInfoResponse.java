/*
 * Reply of QueryUpgradeInfo. The UpgradeInfo array becomes entries keyed by CameraID, each with
 * current and latest version strings and a file path. Versions stay strings, so any ordering
 * between them is left to callers.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpgradeInfoResponse extends BaseResponse {
    public UpgradeInfoResponse() {
    }

    @SerializedName("UpgradeInfo")
    public List<UpgradeInfo> upgradeInfos;

    public class UpgradeInfo {
        @SerializedName("CameraID")
        public String cameraId;
        @SerializedName("CurrentVersion")
        public String currentVersion;
        @SerializedName("LatestVersion")
        public String latestVersion;
        @SerializedName("FilePath")
        public String filePath;
    }
}
