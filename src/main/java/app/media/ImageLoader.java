package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.xiangsi.live.R;

/**
 * Loads images into views with Glide. A placeholder of 0 means the plain one, so that a picture
 * still loading or missing is a visible shape; a null listener is allowed.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView view, @Nullable Listener listener) {
        loadImage(context, url, view, 0, listener);
    }

    /**
     * The placeholder is shown while loading and when the load fails.
     */
    public void loadImage(Context context, String url, ImageView view, @DrawableRes int placeholder, @Nullable Listener listener) {
        into(withPlaceholder(Glide.with(context).load(url), placeholder), view, listener);
    }

    public void loadImage(Context context, @DrawableRes int resId, ImageView view, @Nullable Listener listener) {
        into(Glide.with(context).load(resId), view, listener);
    }

    /**
     * Rounds the top corners by the first radius and the bottom corners by the second, both in dp.
     */
    public void load(Context context, String url, ImageView view, int topRadiusDp, int bottomRadiusDp, @Nullable Listener listener) {
        int top = DensityUtils.dp2px(context, topRadiusDp);
        int bottom = DensityUtils.dp2px(context, bottomRadiusDp);
        into(withPlaceholder(Glide.with(context).load(url), 0).transform(new GranularRoundedCorners(top, top, bottom, bottom)), view, listener);
    }

    /**
     * A user's portrait; the default avatar stands in while loading and for a missing or broken
     * one.
     */
    public void loadAvatar(Context context, String url, ImageView view, @Nullable Listener listener) {
        loadImage(context, url, view, R.mipmap.app_tx_moren, listener);
    }

    /**
     * A full-size picture behind other content: an ImageView shows it cropped to fill, any other
     * view as its background.
     */
    public void loadBackground(Context context, String url, View view, @Nullable Listener listener) {
        intoBackground(Glide.with(context).load(url), view, listener);
    }

    public void loadBackground(Context context, @DrawableRes int resId, View view, @Nullable Listener listener) {
        intoBackground(Glide.with(context).load(resId), view, listener);
    }

    /**
     * Sizes of 0 load the bitmap at its own size.
     */
    public void loadBitmap(Context context, String url, int width, int height, Target<Bitmap> target) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(target);
    }

    /**
     * Loads at the given size in pixels.
     */
    public void displayImageWithSize(Context context, String url, ImageView view, @DrawableRes int placeholder, int width, int height, @Nullable Listener listener) {
        into(withPlaceholder(Glide.with(context).load(url), placeholder).override(width, height), view, listener);
    }

    /**
     * Cancels the view's pending load and frees what it showed.
     */
    public void clear(Context context, View view) {
        Glide.with(context).clear(view);
    }

    private static RequestBuilder<Drawable> withPlaceholder(RequestBuilder<Drawable> request, @DrawableRes int placeholder) {
        int shown = placeholder == 0 ? R.drawable.app_image_placeholder : placeholder;
        return request.placeholder(shown).error(shown);
    }

    private static void into(RequestBuilder<Drawable> request, ImageView view, @Nullable Listener listener) {
        withListener(request, listener).into(view);
    }

    private static RequestBuilder<Drawable> withListener(RequestBuilder<Drawable> request, @Nullable Listener listener) {
        if (listener == null) {
            return request;
        }
        return request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onReady(new Result(resource));
                return false;
            }
        });
    }

    private static void intoBackground(RequestBuilder<Drawable> request, View view, @Nullable Listener listener) {
        if (view instanceof ImageView) {
            into(request.centerCrop(), (ImageView) view, listener);
            return;
        }
        withListener(request, listener).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                getView().setBackground(placeholder);
            }
        });
    }

    /**
     * Told once when a load ends.
     */
    public interface Listener {

        void onReady(Result result);

        void onFailed();
    }

    /**
     * A finished load.
     */
    public static final class Result {

        private final Drawable drawable;

        Result(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

}
