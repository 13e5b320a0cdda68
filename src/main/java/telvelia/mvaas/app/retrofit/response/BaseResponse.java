/*
 * Base reply for most calls, holding the integer Status. It stays 0 when the key is absent.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("Status")
    public int status;

    public BaseResponse() {
    }
}
