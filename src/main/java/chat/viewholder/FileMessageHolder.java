/*
 * Renders a file message row with its name, formatted size, and a status label chosen from the
 * message's download status. Views are looked up in bindViews after the base class inflates the
 * file layout. FileDownloadClickListener and FileDownloadCallback later update this same holder's
 * status and progress views. For files not yet downloaded, a tap starts the download instead of
 * just logging the path.
 */
package chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import service.ServiceLocator;
import chat.ChatMessage;
import core.AppContext;
import com.xiangsi.live.R;
import chat.listener.Logger;
import util.FileSizeFormatter;

public class FileMessageHolder extends MessageHolder {

    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView statusView;
    public ImageView fileIconView;

    public FileMessageHolder(View itemView) {
        super(itemView);
    }

    /**
     * Static accessor that the download listener and callback use to reach this holder's status
     * label.
     */
    public static TextView getStatusView(FileMessageHolder holder) {
        return holder.statusView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.message_content_file;
    }

    @Override
    public void bindViews() {
        fileNameView = rootView.findViewById(R.id.file_name);
        fileSizeView = rootView.findViewById(R.id.file_size);
        statusView = rootView.findViewById(R.id.file_status);
        fileIconView = rootView.findViewById(R.id.file_icon);
    }

    @Override
    public void bindContent(ChatMessage message, int position) {
        final V2TIMMessage v2TIMMessage = message.getTimMessage();
        // Rows without an SDK message, or whose element is not a file, are not bound, because
        // getFileElem is only read for file elements.
        if (v2TIMMessage == null || v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            return;
        }

        V2TIMFileElem fileElem = v2TIMMessage.getFileElem();
        final String filePath = message.getDataPath();
        fileNameView.setText(fileElem.getFileName());
        String format = FileSizeFormatter.formatSize(fileElem.getFileSize());
        fileSizeView.setText(format);
        // The default click only logs the stored data path. It is replaced below when the file is
        // still to be downloaded.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle file view click
                ServiceLocator.get(Logger.class).error(AppContext.getContext().getString(R.string.app_chat_file_path_prefix) + filePath);
            }
        });

        // 状态: 4 下载中, 6 已下载, 5 可点击下载
        if (message.getStatus() == ChatMessage.STATUS_SENT || message.getStatus() == 0) {
            // Status 0 is treated like sent, and any status outside the four handled ones leaves
            // the label untouched.
            statusView.setText(R.string.app_chat_file_sent);
        } else if (message.getStatus() == ChatMessage.STATUS_DOWNLOADING) {
            statusView.setText(R.string.app_chat_file_downloading);
        } else if (message.getStatus() == ChatMessage.STATUS_DOWNLOADED) {
            statusView.setText(R.string.app_chat_file_downloaded);
        } else if (message.getStatus() == ChatMessage.STATUS_UN_DOWNLOAD) {
            statusView.setText(R.string.app_chat_file_un_download);
            contentContainer.setOnClickListener(new FileDownloadClickListener(this, message, fileElem, filePath));
        }
    }
}
