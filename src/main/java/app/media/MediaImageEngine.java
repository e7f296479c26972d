/*
 * Supplies the picture selector's ImageEngine. Preview images go through ImageLoader into a target
 * that shows either a plain ImageView or a SubsamplingScaleImageView, depending on the bitmap's
 * shape. Folder covers and grid thumbnails use Glide directly with fixed sizes. A single lazily
 * created instance is shared by every picker configuration in PictureRequests.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class MediaImageEngine implements ImageEngine {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    public static MediaImageEngine instance;

    public static MediaImageEngine getInstance () {
        if (instance == null) {
            instance = new MediaImageEngine();
        }

        return instance;
    }

    /**
     * Drives the optional completion callback from the load lifecycle, so callback may be null at
     * every use.
     */
    @Override
    public void loadImage (Context context, String resource, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The spinner shows on load start and hides on failure or success.
        ImageLoader.getInstance().loadBitmap(context, resource, 0, 0, new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted (@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed (@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void setResource (Bitmap resource) {
                // The spinner is hidden before the null check, so a null bitmap still ends the
                // loading state.
                if (callback != null) {
                    callback.onHideLoading();
                }

                // A null bitmap leaves both views untouched. Otherwise exactly one of the two
                // views becomes visible, chosen by MediaUtils.isLongImg from the bitmap's width and height.
                if (resource != null) {
                    boolean isLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                    if (isLongImage) {
                        // 设置长图属性
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        // ImageSource.cachedBitmap wraps the bitmap that is already decoded, and
                        // the explicit ImageViewState gives the long view its starting scale,
                        // centre and orientation instead of leaving them to the view.
                        longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0.0F, new PointF(0.0F, 0.0F), 0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadFolderImage (Context context, String resource, ImageView imageView) {
        // Glide decodes at 180 by 180 and then applies sizeMultiplier 0.5, so each cover is loaded
        // at 90 by 90 and centre-cropped.
        Glide.with(context)
                .asBitmap()
                .load(resource)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource (Bitmap resource) {
                        // Rounds the cover's corners with a radius of 8 pixels and sets the
                        // drawable directly, replacing the target's default bitmap display.
                        RoundedBitmapDrawable circularBitmapDrawable
                                = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8.0F);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadImage (Context context,
                           String url,
                           ImageView imageView) {
        // Delegates to ImageLoader with fixed extra arguments and no listener, so failures are not
        // reported back to the picker.
        ImageLoader.getInstance().loadImage(context, url, imageView, 0, null);
    }

    @Override
    public void loadGridImage (Context context,
                               String url,
                               ImageView imageView) {
        // Grid cells load at 200 by 200, centre-cropped, using Glide's default ImageView target.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .into(imageView);
    }
}
