/*
 * Reply of queryEventTypes. The items array becomes eventTypes, each pairing a typeID with an
 * enabled flag; updateEventType addresses a type by that same typeID.
 */
package telvelia.mvaas.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryEventTypesResponse extends BaseResponse {

    @SerializedName("items")
    public List<EventTypes> eventTypes;

    public class EventTypes{
        @SerializedName("typeID")
        public String typeId;
        @SerializedName("enabled")
        public boolean enabled;
    }

    public QueryEventTypesResponse() {
    }
}
