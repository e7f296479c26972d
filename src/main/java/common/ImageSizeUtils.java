package common;

/**
 * Sizes for showing pictures in chat rows.
 */
public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    /**
     * The display size {width, height} of a picture of the given height and width, keeping its
     * shape: the longer side is at most max, and the shorter side then at least min. For example a
     * picture 300 wide and 600 high, with limits 40 and 120, shows 60 wide and 120 high.
     */
    public static float[] calculateDisplaySize(float height, float width, float min, float max) {
        if (height <= 0 || width <= 0) {
            return new float[]{max, max};
        }
        float scale = max / Math.max(width, height);
        float w = width * scale;
        float h = height * scale;
        float shorter = Math.min(w, h);
        if (shorter < min) {
            w = w == shorter ? min : Math.min(max, w * min / shorter);
            h = h == shorter ? min : Math.min(max, h * min / shorter);
        }
        return new float[]{w, h};
    }
}
