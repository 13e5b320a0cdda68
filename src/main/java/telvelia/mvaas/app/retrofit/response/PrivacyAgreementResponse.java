package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

/**
 * Each consent flag is false when its key is missing.
 */
public class PrivacyAgreementResponse extends BaseResponse {
    @SerializedName("ServicePolicy")
    public boolean servicePolicy;

    @SerializedName("DataCollection")
    public boolean dataCollection;

    @SerializedName("Diagnostic")
    public boolean diagnostic;

    public PrivacyAgreementResponse() {
    }
}
