/*
 * Loads or preloads an image URL into an ImageView for a Fragment, reports through an
 * ImageCallback, and inherits the lifecycle hooks.
 */
package app.imageload;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface ImageRequestListener extends LifecycleListener {

    void preloadImage(Fragment fragment, String url, ImageView target, ImageCallback imageCallback);

    void loadImage(Fragment fragment, String url, ImageView target, ImageCallback imageCallback);
}
