package app.media;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small setters for a view's layout parameters and drawing. Positions and sizes are in pixels
 * unless the name says dp; each change is applied with setLayoutParams.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The left margin, which places the view in its parent.
     */
    public static void setLeft(View view, int left) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = left;
        view.setLayoutParams(params);
    }

    /**
     * The top margin, which places the view in its parent.
     */
    public static void setTop(View view, int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = top;
        view.setLayoutParams(params);
    }

    /**
     * The same width and height.
     */
    public static void setSize(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setLeftMarginDp(View view, float dp) {
        setLeft(view, DensityUtils.dp2px(dp));
    }

    public static void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }

    /**
     * Mode 0 draws the view as it is; any other mode draws it in grey.
     */
    public static void setColorFilterMode(View view, int mode) {
        if (mode == 0) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Text size in sp.
     */
    public static void setTitleTextSize(TextView view, int sp) {
        view.setTextSize(sp);
    }

    /**
     * Text size in sp.
     */
    public static void setTimeTextSize(TextView view, int sp) {
        view.setTextSize(sp);
    }

}
