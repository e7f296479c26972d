// Stand-in for the PictureSelector 2.x library (JitPack only): one picture or video on the device,
// as the picker hands it back.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private long id;
    /** The content:// Uri of the item. */
    private String path;
    /** The file path of the item, when MediaStore reports one. */
    private String realPath;
    private String mimeType;
    private String cutPath;
    private boolean cut;
    private String compressPath;
    private boolean compressed;

    public long getId () {
        return id;
    }

    public void setId (long id) {
        this.id = id;
    }

    public String getPath () {
        return path;
    }

    public void setPath (String path) {
        this.path = path;
    }

    public String getRealPath () {
        return realPath;
    }

    public void setRealPath (String realPath) {
        this.realPath = realPath;
    }

    public void setMimeType (String mimeType) {
        this.mimeType = mimeType;
    }

    public String getCutPath () {
        return cutPath;
    }

    public void setCutPath (String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCut () {
        return cut;
    }

    public void setCut (boolean cut) {
        this.cut = cut;
    }

    public String getCompressPath () {
        return compressPath;
    }

    public void setCompressPath (String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed () {
        return compressed;
    }

    public void setCompressed (boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isVideo () {
        return mimeType != null && mimeType.startsWith("video");
    }
}
