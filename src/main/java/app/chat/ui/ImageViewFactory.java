/*
 * Creates a bare ImageView that shows the given resource and sends clicks to the given listener,
 * which a ThrottleClickListener can be because it is accepted as a View.OnClickListener. No layout
 * params are set.
 */
package app.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.media.ThrottleClickListener;

public class ImageViewFactory {
    public static View createIconView(Context context, int iconResId, ThrottleClickListener clickListener) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(iconResId);
        imageView.setOnClickListener(clickListener);
        return imageView;
    }
}
