package res;

import com.xiangsi.live.R;

/**
 * The backgrounds of chat bubbles and the picture shown when an image cannot be loaded.
 */
public final class ColorRes {

    public static final int bubble_self = R.drawable.app_chat_bubble_self;
    public static final int bubble_other = R.drawable.app_chat_bubble_other;
    public static final int loadFailed = R.drawable.app_chat_image_load_failed;

    private ColorRes() {
    }
}
