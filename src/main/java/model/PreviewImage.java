/*
 * Wraps one picture address so the preview library can show it through IThumbViewInfo, and can be
 * written to and read from a Parcel so a list of them can travel between screens. The static of
 * builds that list from plain strings.
 */
package model;

import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture a preview screen shows, by its URL or path.
 */
public class PreviewImage implements IThumbViewInfo {
    private final String url;

    public PreviewImage(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Makes one item per string, in order and with duplicates kept. An empty list gives an empty
     * ArrayList, and a null list throws NullPointerException in the loop.
     */
    public static ArrayList<PreviewImage> of(List<String> urls) {
        ArrayList<PreviewImage> images = new ArrayList<>();
        for (String url : urls) {
            images.add(new PreviewImage(url));
        }
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the url, so createFromParcel must read exactly one string back.
        dest.writeString(url);
    }

    /**
     * Android's Parcelable needs this static field to be named CREATOR. It rebuilds an item from
     * the single string that writeToParcel wrote.
     */
    public static final Creator<PreviewImage> CREATOR = new Creator<PreviewImage>() {
        @Override
        public PreviewImage createFromParcel(Parcel source) {
            return new PreviewImage(source.readString());
        }

        @Override
        public PreviewImage[] newArray(int size) {
            return new PreviewImage[size];
        }
    };
}
