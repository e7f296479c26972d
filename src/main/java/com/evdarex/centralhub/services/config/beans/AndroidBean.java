/*
 * Holds the Android entry of a version record (version code and name, the must flag, a download
 * URL, content text and a market flag) and lets it travel in Android Parcels. writeToParcel and
 * the private Parcel constructor must handle the same six values in the same order, and CREATOR
 * rebuilds instances from a Parcel through that constructor.
 */
package com.evdarex.centralhub.services.config.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
public class AndroidBean implements Parcelable {

    public static final Creator<AndroidBean> CREATOR = new Creator<AndroidBean>() {
        @Override
        public AndroidBean createFromParcel(Parcel in) {
            return new AndroidBean(in);
        }

        @Override
        public AndroidBean[] newArray(int size) {
            return new AndroidBean[size];
        }
    };

    private int versionCode;
    private String versionName;
    private boolean must;
    private String downloadUrl;
    private String content;
    /**
     * Boxed, so unlike must it can be null until set.
     */
    private Boolean market;

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public AndroidBean() {
    }

    private AndroidBean(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        // Only a byte of 1 gives true; any other byte gives false.
        must = in.readByte() == 1 ? true : false;
        downloadUrl = in.readString();
        content = in.readString();
        // Always reads back true or false, never null, so a null market written by writeToParcel
        // returns as false.
        market = in.readByte() == 1 ? true : false;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Boolean getMarket() {
        return market;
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

    public void setMarket(Boolean market) {
        this.market = market;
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
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeByte((byte) (must ? 1 : 0));
        dest.writeString(downloadUrl);
        dest.writeString(content);
        // A null market is written as 0. For example, market = null gives byte 0, which reads back
        // as false.
        dest.writeByte((byte) (market != null && market ? 1 : 0));
    }
}
