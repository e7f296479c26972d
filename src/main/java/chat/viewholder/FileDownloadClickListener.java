/*
 * Starts a file message's download when its bubble is tapped. It keeps the holder, message, file
 * element and target path, which FileDownloadCallback reads back once the SDK reports.
 */
package chat.viewholder;

import android.view.View;

import com.tencent.imsdk.v2.V2TIMFileElem;

import chat.ChatMessage;
import com.xiangsi.live.R;

public class FileDownloadClickListener implements View.OnClickListener {
    public final FileMessageHolder holder;
    public final ChatMessage chatMessage;
    public final V2TIMFileElem fileElem;
    public final String filePath;

    public FileDownloadClickListener(FileMessageHolder holder, ChatMessage chatMessage, V2TIMFileElem fileElem, String filePath) {
        this.holder = holder;
        this.chatMessage = chatMessage;
        this.fileElem = fileElem;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        // The status and UI switch to downloading before the request is made, so the row shows
        // progress at once, and a rebind during the download renders the downloading label from
        // this status.
        chatMessage.setStatus(ChatMessage.STATUS_DOWNLOADING);
        holder.progressView.setVisibility(View.VISIBLE);
        FileMessageHolder.getStatusView(holder).setText(R.string.app_chat_file_downloading);
        fileElem.downloadFile(filePath, new FileDownloadCallback(this));
    }
}
