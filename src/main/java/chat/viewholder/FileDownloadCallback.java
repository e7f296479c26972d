/*
 * Receives the SDK's result for a download started by FileDownloadClickListener and updates that
 * listener's holder. On failure it logs the error and puts the label back to not-downloaded. On
 * success it records the local path, marks the message downloaded and rewires the bubble so a tap
 * opens the file.
 */
package chat.viewholder;

import android.view.View;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;

import chat.ChatMessage;
import service.ServiceLocator;
import com.xiangsi.live.R;
import chat.listener.Logger;

public class FileDownloadCallback implements V2TIMDownloadCallback {

    public final FileDownloadClickListener listener;

    public FileDownloadCallback(FileDownloadClickListener listener) {
        this.listener = listener;
    }

    /**
     * Progress is ignored, so the progress view stays visible until success or error hides it.
     */
    @Override
    public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

    }

    @Override
    public void onError(int code, String desc) {
        ServiceLocator.get(Logger.class).error("getToFile fail:" + code + "=" + desc);
        FileMessageHolder.getStatusView(listener.holder).setText(R.string.app_chat_file_un_download);
        listener.holder.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        listener.chatMessage.setDataPath(listener.filePath);
        FileMessageHolder.getStatusView(listener.holder).setText(R.string.app_chat_file_downloaded);
        listener.chatMessage.setStatus(ChatMessage.STATUS_DOWNLOADED);
        listener.holder.progressView.setVisibility(View.GONE);
        listener.holder.contentContainer.setOnClickListener(new FileOpenClickListener(this));
    }
}
