/*
 * Callback that receives a ready Drawable, or word that its load was cleared.
 */
package app.imageload;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onResourceReady(Drawable resource);

    void onLoadCleared();
}
