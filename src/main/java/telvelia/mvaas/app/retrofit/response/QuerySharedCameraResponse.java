/*
 * Reply of querySharedCamera. Unlike QueryShareListResponse, UserInfo here is a single object, not
 * a list.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class QuerySharedCameraResponse extends telvelia.mvaas.app.retrofit.response.BaseResponse {
    public QuerySharedCameraResponse() {
    }

    @SerializedName("UserInfo")
    public UserInfo userInfo;
}
