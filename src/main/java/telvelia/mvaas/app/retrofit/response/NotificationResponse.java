/*
 * Holds one page from queryEventNotifications. Gson fills items and next, and the inherited
 * BaseResponse2 fields read notifID and status. Each Item also implements Android's Parcelable so
 * it can travel in an Intent or Bundle. writeToParcel and CREATOR must handle the twelve fields in
 * exactly the same order and with the same types, or reading goes out of step.
 */
package telvelia.mvaas.app.retrofit.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse extends BaseResponse2 {


    @SerializedName("items")
    public List<Item> items;

    /**
     * Kept as an opaque string, the same type queryEventNotifications takes for start.
     */
    @SerializedName("next")
    public String next;

    /**
     * Must be static because it declares the static CREATOR field that Android looks up. notifTime
     * arrives as a number while eventTime arrives as a string, so the two times use different
     * forms.
     */
    public static class Item implements Parcelable {
        @SerializedName("notifID")
        public String notifId;
        @SerializedName("notifTime")
        public long notifTime;
        @SerializedName("read")
        public boolean read;
        @SerializedName("eventTime")
        public String eventTime;
        @SerializedName("eventName")
        public String eventName;
        @SerializedName("eventType")
        public String eventType;
        @SerializedName("deviceID")
        public String deviceId;
        @SerializedName("nvrName")
        public String nvrName;
        @SerializedName("cameraName")
        public String cameraName;
        @SerializedName("origin")
        public String origin;
        @SerializedName("action")
        public String action;
        @SerializedName("cameraIndex")
        public int cameraIndex;

        public Item() {
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors or other special objects.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the parcel format. Adding, removing or reordering a field here
            // without the same change in createFromParcel makes every later field read shifted
            // data.
            dest.writeString(notifId);
            dest.writeLong(notifTime);
            // Encodes the boolean as an int. For example, true writes 1, and createFromParcel
            // turns 1 back into true and any other value into false.
            dest.writeInt(read ? 1 : 0);
            dest.writeString(eventTime);
            dest.writeString(eventName);
            dest.writeString(eventType);
            dest.writeString(deviceId);
            dest.writeString(nvrName);
            dest.writeString(cameraName);
            dest.writeString(origin);
            dest.writeString(action);
            dest.writeInt(cameraIndex);
        }

        /**
         * Android finds this field by the name CREATOR when unparceling. It rebuilds an Item by
         * reading values in the order writeToParcel wrote them.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                // Starts from the no-args constructor, then assigns each field. A string written
                // as null reads back as null.
                Item item = new Item();
                item.notifId = in.readString();
                item.notifTime = in.readLong();
                item.read = (in.readInt() == 1);
                item.eventTime = in.readString();
                item.eventName = in.readString();
                item.eventType = in.readString();
                item.deviceId = in.readString();
                item.nvrName = in.readString();
                item.cameraName = in.readString();
                item.origin = in.readString();
                item.action = in.readString();
                item.cameraIndex = in.readInt();
                return item;
            }

            @Override
            public Item[] newArray(int size) {
                // Lets Android allocate typed arrays of Item. Every slot starts null.
                return new Item[size];
            }
        };
    }
}
