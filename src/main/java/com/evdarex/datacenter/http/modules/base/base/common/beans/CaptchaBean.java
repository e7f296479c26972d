/*
 * Carries a captcha's id and image URL and can pass between components as a Parcelable. The two
 * strings are written and read back in the same order, id first, so any new field must go into
 * writeToParcel and createFromParcel at the same position.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CaptchaBean implements Parcelable {
    private String captchaId;
    private String captchaUrl;

    public CaptchaBean() {
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(captchaId);
        dest.writeString(captchaUrl);
    }

    public static final Creator<CaptchaBean> CREATOR = new Creator<CaptchaBean>() {
        @Override
        public CaptchaBean createFromParcel(Parcel in) {
            // The creator sets the private fields directly, since the class has no setters.
            CaptchaBean captcha = new CaptchaBean();
            captcha.captchaId = in.readString();
            captcha.captchaUrl = in.readString();
            return captcha;
        }

        @Override
        public CaptchaBean[] newArray(int size) {
            return new CaptchaBean[size];
        }
    };
}
