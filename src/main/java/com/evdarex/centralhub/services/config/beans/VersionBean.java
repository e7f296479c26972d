/*
 * Bundles the Android and iOS version entries so the whole record can pass through a Parcel as
 * nested Parcelables. Either entry may be null.
 */
package com.evdarex.centralhub.services.config.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class VersionBean implements Parcelable {

    public static final Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel in) {
            return new VersionBean(in);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };

    private AndroidBean android;
    private IOSBean ios;

    public VersionBean() {
    }

    private VersionBean(Parcel in) {
        // The entries are read in the order they are written, android first and then ios, each
        // with its own class loader so the nested CREATOR can be found.
        android = in.readParcelable(AndroidBean.class.getClassLoader());
        ios = in.readParcelable(IOSBean.class.getClassLoader());
    }

    public AndroidBean getAndroid() {
        return android;
    }

    public IOSBean getIos() {
        return ios;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    public void setIos(IOSBean ios) {
        this.ios = ios;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class, and it handles a null entry so that entry reads
        // back as null.
        dest.writeParcelable(android, flags);
        dest.writeParcelable(ios, flags);
    }
}
