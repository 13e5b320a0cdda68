/*
 * Reply of updateEventType, returning a typeID string alongside the Status code.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

public class UpdateEventTypeResponse extends BaseResponse{

    @SerializedName("typeID")
    public String typeId;

    public UpdateEventTypeResponse() {
    }
}
