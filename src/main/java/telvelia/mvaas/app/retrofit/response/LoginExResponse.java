/*
 * Combined reply of loginEx, filling three nested results from the LoginResp, QueryAllDeviceResp
 * and GrantTokenResp keys. An absent key leaves its field null. There is no top-level Status
 * because this class does not extend BaseResponse.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class LoginExResponse {
    @SerializedName("LoginResp")
    public LoginResponse loginResponse;

    @SerializedName("QueryAllDeviceResp")
    public QueryAllCameraResponse queryAllDeviceResponse;

    @SerializedName("GrantTokenResp")
    public GrantTokenResponse grantTokenResponse;

}
