/*
 * Reply of compareAppVersion, adding an integer UpgradeOption to the inherited Status code.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class AppVersionResponse extends BaseResponse {
    @SerializedName("UpgradeOption")
    public int upgradeOption;

    public AppVersionResponse() {
    }
}
