package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Image hooks handed to the picker by the configure*Picker methods. A single shared instance is
 * created on first use.
 */
public class MediaImageEngine implements hb.b_2 {

    public static MediaImageEngine instance;

    public static MediaImageEngine getInstance () {
        if (instance == null) {
            instance = new MediaImageEngine();
        }

        return instance;
    }

    @Override
    public void a (Context context, String resource, ImageView imageView, SubsamplingScaleImageView longImageView, mb.c_2 callback) {
        // callback.b is called from both the b and r overrides, and callback.a only from k.
        ImageLoader.getInstance().loadBitmap(context, resource, 0, 0, new z5.f_2<Bitmap>(imageView) {
            @Override
            public void b (@Nullable Drawable placeholder) {
                super.b(placeholder);
                if (callback != null) {
                    callback.b();
                }
            }

            @Override
            public void k (@Nullable Drawable errorDrawable) {
                super.k(errorDrawable);
                if (callback != null) {
                    callback.a();
                }
            }

            @Override
            public void r (Bitmap resource) {
                if (callback != null) {
                    callback.b();
                }

                // A null bitmap leaves both views untouched. Otherwise exactly one of the two
                // views becomes visible, chosen by ub.j_2.i from the bitmap's width and height.
                if (resource != null) {
                    boolean isLongImage = ub.j_2.i(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                    if (isLongImage) {
                        // 设置长图属性
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        // The double-tap zoom animation lasts 100 ms.
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.E0(wb.e_2.b(resource), new wb.f_2(0.0F, new PointF(0.0F, 0.0F), 0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void b (Context context, String resource, ImageView imageView) {
        // The request size is fixed at 180 x 180, whatever the size of the target view.
        Glide.with(context)
                .d()
                .F0(resource)
                .X(180, 180)
                .d()
                .f0(0.5f)
                .v0(new z5.b_2(imageView) {
                    @Override
                    public void r (Bitmap resource) {
                        e1.r circularBitmapDrawable
                                = e1.s_2.a(context.getResources(), resource);
                        circularBitmapDrawable.f(8.0F);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void c (Context context,
                           String url,
                           ImageView imageView) {
        // Sizes of 0 and a null final argument are passed straight through to ImageLoader.
        ImageLoader.getInstance().loadImage(context, url, imageView, 0, null);
    }

    @Override
    public void d (Context context,
                               String url,
                               ImageView imageView) {
        // The request size is fixed at 200 x 200, whatever the size of the target view.
        Glide.with(context)
                .x(url)
                .X(200, 200)
                .d()
                .y0(imageView);
    }
}
