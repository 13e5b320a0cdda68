/*
 * Reply of queryShareList. The UserInfo array becomes a list of the top-level UserInfo class, each
 * entry with its own camera list.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryShareListResponse extends BaseResponse {
    @SerializedName("UserInfo")
    public List<UserInfo> userInfos;

    public QueryShareListResponse() {
    }
}
