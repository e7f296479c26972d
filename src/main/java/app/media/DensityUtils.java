package app.media;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp and sp to pixels, rounded to the nearest pixel. The variants without a context use
 * the system display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(float sp) {
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * Uses the display metrics of the given context.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static long roundToLong(float value) {
        return Math.round(value);
    }

}
