package res;

import com.xiangsi.live.R;

/**
 * The strings of the chat rows and the image preview, under the names the chat code uses.
 */
public final class StringRes {

    public static final int file_path_prefix = R.string.app_chat_file_path_prefix;
    public static final int sent = R.string.app_chat_file_sent;
    public static final int downloading = R.string.app_chat_file_downloading;
    public static final int downloaded = R.string.app_chat_file_downloaded;
    public static final int un_download = R.string.app_chat_file_un_download;
    public static final int save_image = R.string.app_chat_image_save;
    public static final int image_saved = R.string.app_chat_image_saved;
    public static final int download_complete = R.string.app_chat_image_download_complete;
    public static final int message_not_found = R.string.app_chat_message_not_found;

    private StringRes() {
    }
}
