package res;

import com.xiangsi.live.R;

/**
 * The view ids the chat rows and the image preview look up, under the names the chat code uses.
 */
public final class IdRes {

    public static final int message_time = R.id.message_time;
    public static final int message_content = R.id.message_content;
    public static final int message_extra = R.id.message_extra;
    public static final int select_checkbox = R.id.select_checkbox;
    public static final int message_bubble = R.id.message_bubble;
    public static final int avatar_layout = R.id.avatar_layout;
    public static final int file_name = R.id.file_name;
    public static final int file_size = R.id.file_size;
    public static final int file_status = R.id.file_status;
    public static final int file_icon = R.id.file_icon;
    public static final int merge_msg_layout = R.id.merge_msg_layout;
    public static final int merge_msg_title = R.id.merge_msg_title;
    public static final int merge_msg_abstract = R.id.merge_msg_abstract;
    public static final int tv_progress = R.id.tv_progress;

    private IdRes() {
    }
}
