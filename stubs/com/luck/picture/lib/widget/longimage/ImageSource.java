// Stand-in for the long-picture view bundled with PictureSelector 2.x (JitPack only): the picture a
// SubsamplingScaleImageView shows.
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public final class ImageSource {

    private final Bitmap bitmap;

    private ImageSource (Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A bitmap owned by someone else (an image cache): the view never recycles it. */
    public static ImageSource cachedBitmap (Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    public Bitmap getBitmap () {
        return bitmap;
    }
}
