// Stand-in for the long-picture view bundled with PictureSelector 2.x (JitPack only): the scale,
// centre and orientation a SubsamplingScaleImageView starts at (this stand-in keeps every
// picture upright).
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {

    private final float scale;
    private final PointF center;

    public ImageViewState (float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
    }

    public float getScale () {
        return scale;
    }

    public PointF getCenter () {
        return center;
    }
}
