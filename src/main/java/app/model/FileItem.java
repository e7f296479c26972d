/*
 * Holds one file's size, type, path, list position, integer state and selection flag, and carries
 * them across Android Parcels. writeToParcel and the Parcel constructor share one fixed field
 * order, and CREATOR rebuilds items through that constructor. getUrl turns the stored path into a
 * URL using the UrlService that ServiceLocator returns.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import service.ServiceLocator;
import app.service.UrlService;

/**
 * 可在 Parcel 中传递的文件条目
 */

public class FileItem implements Parcelable {

    public FileItem() {

    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long fileSize;
    public int fileType;
    public String filePath;
    public boolean selected;
    /**
     * Starts at 0 for items built with the no-argument constructor; the Parcel constructor
     * overwrites it with the value that was written.
     */
    public int state = 0;
    public int position;

    public void setPosition(int position) {
        this.position = position;
    }


    public static final Creator<FileItem> CREATOR =
            new Creator<FileItem>() {
                @Override
                public FileItem createFromParcel(Parcel source) {
                    return new FileItem(source);
                }

                @Override
                public FileItem[] newArray(int size) {
                    return new FileItem[size];
                }
            };

    @Override
    public int describeContents() {
        // A return of 0 declares no special contents such as file descriptors; the fields are only
        // primitives and a String.
        return 0;
    }

    public String getUrl(){
        return ServiceLocator.get(UrlService.class).buildUrl(filePath);
    }

    /**
     * Fields are written in the order fileSize, fileType, filePath, position, state, selected, and
     * FileItem(Parcel) must read them in that same order; swapping position and state here would
     * give each the other's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fileSize);
        dest.writeInt(this.fileType);
        dest.writeString(this.filePath);
        dest.writeInt(this.position);
        dest.writeInt(this.state);
        // The boolean travels as one byte: true is written as 1 and false as 0, and the reader
        // treats any nonzero byte as true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    public int getFileType() {
        return fileType;
    }

    public FileItem(Parcel in) {
        this.fileSize = in.readLong();
        this.fileType = in.readInt();
        this.filePath = in.readString();
        this.position = in.readInt();
        this.state = in.readInt();
        this.selected = in.readByte() != 0;
    }
}
