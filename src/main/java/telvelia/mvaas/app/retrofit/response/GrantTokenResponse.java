/*
 * Reply of grantToken and part of LoginExResponse. Neither this class nor TokenInfo declares
 * fields, so only Status is read.
 */
package telvelia.mvaas.app.retrofit.response;

public class GrantTokenResponse extends BaseResponse {
    public GrantTokenResponse() {
    }

    public class TokenInfo {
    }
}
