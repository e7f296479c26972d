package res;

import com.xiangsi.live.R;

/**
 * The layouts of the chat rows and the image preview, under the names the chat code uses.
 */
public final class LayoutRes {

    public static final int message_content_file = R.layout.message_content_file;
    public static final int message_content_merger = R.layout.message_content_merger;
    public static final int fragment_image_preview = R.layout.fragment_image_preview;
    public static final int photoPreview = R.layout.app_activity_photo_preview;

    private LayoutRes() {
    }
}
