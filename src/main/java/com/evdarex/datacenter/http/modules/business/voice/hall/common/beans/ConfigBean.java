/*
 * Holds hall settings: a room string, a minimum value for lucky-gift lotteries and the gift list
 * that getGiftById searches. GiftBean can travel in a Parcel: writeToParcel writes the id, the
 * icon and the name in that order, and CREATOR reads them back in the same order into an instance
 * built by the no-argument constructor.
 */
package com.evdarex.datacenter.http.modules.business.voice.hall.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class ConfigBean {
    private String talriVexRoom;
    private long luckyGiftMinLottery;
    private List<GiftBean> gifts;

    public String getTalriVexRoom() {
        return talriVexRoom;
    }

    public long getLuckyGiftMinLottery() {
        return luckyGiftMinLottery;
    }

    /**
     * The gift with this id, or null when the config has none.
     */
    public GiftBean getGiftById(long giftId) {
        // A null list gives null, just like an id with no match; if two gifts share an id, the
        // first in list order is returned.
        if (gifts != null) {
            for (GiftBean gift : gifts) {
                if (gift.getGiftId() == giftId) {
                    return gift;
                }
            }
        }
        return null;
    }

    public static class GiftBean implements Parcelable {
        private long giftId;
        private String icon;
        private String name;

        /**
         * CREATOR builds each gift through this constructor before it sets the fields.
         */
        public GiftBean() {
        }

        public long getGiftId() {
            return giftId;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            // No field is a file descriptor, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // A Parcel keeps no field names, so this order must match createFromParcel exactly; a
            // new field goes in at the same place in both.
            dest.writeLong(giftId);
            dest.writeString(icon);
            dest.writeString(name);
        }

        public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>() {
            @Override
            public GiftBean createFromParcel(Parcel in) {
                GiftBean gift = new GiftBean();
                gift.giftId = in.readLong();
                gift.icon = in.readString();
                gift.name = in.readString();
                return gift;
            }

            @Override
            public GiftBean[] newArray(int size) {
                return new GiftBean[size];
            }
        };
    }
}
