/*
 * Describes one alarm notification, with its fields mapped from JSON by Gson. It is Parcelable so
 * that it can travel as an Intent extra, which AlarmListFragment reads under "vastNotifyData" to
 * open the detail. writeToParcel and createFromParcel must handle the fields in the same order,
 * because a Parcel is read back strictly in sequence.
 */
package com.telvelia.app.alarmlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import telvelia.mvaas.app.retrofit.response.BaseResponse2;

public class VASTNotificationResponse extends BaseResponse2 {

    public static class Item implements Parcelable
    {
        @SerializedName("cameraIndex")
        public int cameraIndex;
        @SerializedName("deviceID")
        public String deviceId;
        @SerializedName("eventTime")
        public String eventTime;
        @SerializedName("alarmName")
        public String alarmName;
        @SerializedName("eventType")
        public String eventType;
        @SerializedName("triggerSource")
        public String triggerSource;
        @SerializedName("status")
        public String status;

        @Override
        public int describeContents() {
            // Returns 0 because the Item holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The order here is cameraIndex first, then the six strings. createFromParcel reads
            // them in the same order, so adding a field means changing both places in step.
            parcel.writeInt(cameraIndex);
            parcel.writeString(deviceId);
            parcel.writeString(eventTime);
            parcel.writeString(alarmName);
            parcel.writeString(eventType);
            parcel.writeString(triggerSource);
            parcel.writeString(status);
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel parcel) {
                Item item = new Item();
                item.cameraIndex = parcel.readInt();
                item.deviceId = parcel.readString();
                item.eventTime = parcel.readString();
                item.alarmName = parcel.readString();
                item.eventType = parcel.readString();
                item.triggerSource = parcel.readString();
                item.status = parcel.readString();
                return item;
            }

            @Override
            public Item[] newArray(int i) {
                // Math.max turns a negative size into an empty array instead of a
                // NegativeArraySizeException.
                return new Item[Math.max(i, 0)];
            }
        };
    }
}
