/*
 * Declares a single POST to /service for log data, sent with the same two fixed headers as login.
 * It is authorized by a token in the X-Cors-Token header rather than a session cookie.
 */
package telvelia.mvaas.app.retrofit.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import telvelia.mvaas.app.retrofit.response.BaseResponse;

public interface LogApiService {
    @Headers({"Connection: keep-alive", "User-Agent: vivocloud_app"})
    @POST("/service")
    Call<BaseResponse> httpPostLogServer(@Header("X-Cors-Token") String token, @Body HashMap<String, Object> requestData);
}
