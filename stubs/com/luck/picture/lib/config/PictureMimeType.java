// Stand-in for the PictureSelector 2.x library (JitPack only): the media kinds a picker is opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType () {
    }

    /** Pictures and videos. */
    public static int ofAll () {
        return 0;
    }

    public static int ofImage () {
        return 1;
    }

    public static int ofVideo () {
        return 2;
    }
}
