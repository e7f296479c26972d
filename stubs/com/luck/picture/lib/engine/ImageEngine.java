// Stand-in for the PictureSelector 2.x library (JitPack only): the image loading the picker asks of
// the app.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public interface ImageEngine {

    /** A full-size picture for a preview page; long pictures go to longImageView. */
    void loadImage (Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                    OnImageCompleteCallback callback);

    /** The cover of an album. */
    void loadFolderImage (Context context, String url, ImageView imageView);

    void loadImage (Context context, String url, ImageView imageView);

    /** A cell of the picker grid. */
    void loadGridImage (Context context, String url, ImageView imageView);
}
