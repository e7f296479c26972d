/*
 * Holds the iOS entry of a version record (version code and name, the must flag, a download URL
 * and content text) and lets it travel in Android Parcels. It is the Android entry without the
 * market flag. writeToParcel and the private Parcel constructor must stay in step, value for value
 * and in the same order.
 */
package com.evdarex.centralhub.services.config.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class IOSBean implements Parcelable {

    public static final Creator<IOSBean> CREATOR = new Creator<IOSBean>() {
        @Override
        public IOSBean createFromParcel(Parcel in) {
            return new IOSBean(in);
        }

        @Override
        public IOSBean[] newArray(int size) {
            return new IOSBean[size];
        }
    };

    private int versionCode;
    private String versionName;
    private boolean must;
    private String downloadUrl;
    private String content;

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public IOSBean() {
    }

    private IOSBean(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        // Only a byte of 1 gives true, which matches the 1 or 0 that writeToParcel writes.
        must = in.readByte() == 1;
        downloadUrl = in.readString();
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean getMust() {
        return must;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        // Nothing here holds file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor: int, string, flag byte, string, string.
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeByte((byte) (must ? 1 : 0));
        dest.writeString(downloadUrl);
        dest.writeString(content);
    }
}
