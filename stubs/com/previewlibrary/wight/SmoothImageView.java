// Stand-in for ZoomPreviewPicture (com.previewlibrary, JitPack only): the picture view of a preview
// page. This stand-in shows the picture fitted to the view, without zoom or enter/exit animation.
package com.previewlibrary.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmoothImageView extends ImageView {

    public SmoothImageView (Context context) {
        this(context, null);
    }

    public SmoothImageView (Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
