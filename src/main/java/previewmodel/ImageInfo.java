package previewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * A chat image in the preview: the id of its message (the preview's "url") and its local original,
 * if one is there.
 */
public class ImageInfo implements IThumbViewInfo {

    private final String url;
    private final String localPath;

    public ImageInfo(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(localPath);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in.readString(), in.readString());
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
