/*
 * Click handler installed after a successful download. It logs the downloaded file's path, which
 * it reaches through the callback and then the callback's download listener.
 */
package chat.viewholder;

import android.view.View;

import service.ServiceLocator;
import core.AppContext;
import com.xiangsi.live.R;
import chat.listener.Logger;

public class FileOpenClickListener implements View.OnClickListener {
    public final FileDownloadCallback callback;

    public FileOpenClickListener(FileDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        ServiceLocator.get(Logger.class).error(AppContext.getContext().getString(R.string.app_chat_file_path_prefix) + callback.listener.filePath);
    }
}
