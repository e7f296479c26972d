// Stand-in for the PictureSelector 2.x library (JitPack only): media size checks.
package com.luck.picture.lib.tools;

public final class MediaUtils {

    private MediaUtils () {
    }

    /** A picture more than three times as tall as it is wide is shown as a long picture. */
    public static boolean isLongImg (int width, int height) {
        return width > 0 && height > width * 3;
    }
}
