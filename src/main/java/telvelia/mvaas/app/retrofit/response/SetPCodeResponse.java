/*
 * Reply of setPCode, whose path ends in batchCreate. It holds a pcodes list of entries, each tied
 * to a deviceID and carrying a value, a substatus, and strings for a key, a certificate, a user
 * key and three endpoints.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetPCodeResponse extends BaseResponse
{
    public SetPCodeResponse()
    {
    }

    public class PCodeContent
    {
        @SerializedName("deviceID")
        public String deviceId;

        @SerializedName("value")
        public String value;

        @SerializedName("substatus")
        public int substatus;

        /**
         * The JSON key private is a Java keyword, so the field needs a different name and this
         * annotation to map it.
         */
        @SerializedName("private")
        public String privateKey;

        @SerializedName("cert")
        public String cert;

        @SerializedName("userKey")
        public String userKey;

        @SerializedName("ioTEndpoint")
        public String ioTEndpoint;

        @SerializedName("ioTCredentialEndpoint")
        public String ioTCredentialEndpoint;

        @SerializedName("signalServer")
        public String signalServer;
    }

    @SerializedName("pcodes")
    public List<PCodeContent> pCodes;
}
