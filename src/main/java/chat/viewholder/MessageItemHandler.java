/*
 * Binds the content of a chat message row: text for text messages, an unsupported label for other
 * non-image messages, and a picture for image messages. An image prefers the local original, then
 * the local thumbnail. If neither is on disk, it shows a failure placeholder, downloads the
 * thumbnail and asks the adapter to rebind the row. A tap on an image goes through a
 * ThrottledClickListener built with this holder and message, and onMessageThrottleClick opens the
 * photo viewer.
 */
package chat.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.GPreviewActivity;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewCustomActivity;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.Collections;

import chat.ChatMessage;
import chat.image.MessageImageFragment;
import media.ImagePathResolver;
import previewmodel.ImageInfo;
import util.FileSizeFormatter;

/**
 * Row of a text or image message; other messages show a short label. Tapping an image opens it
 * full screen, where its original can be loaded and saved.
 */
public class MessageItemHandler extends MessageHolder {

    public TextView textView;
    public ImageView imageView;

    public MessageItemHandler(View itemView) {
        super(itemView);
    }

    /**
     * The bubble's layout holds both the text view and the image view; bindContent shows one of
     * them.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.message_content_text;
    }

    @Override
    public void bindViews() {
        textView = rootView.findViewById(R.id.tv_message_text);
        imageView = rootView.findViewById(R.id.iv_message_image);
    }

    @Override
    public void bindContent(ChatMessage message, int position) {
        V2TIMMessage timMessage = message.getTimMessage();
        boolean image = timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        textView.setVisibility(image ? View.GONE : View.VISIBLE);
        imageView.setVisibility(image ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the listener left by an earlier image row is dropped before a
        // text row could keep it.
        contentContainer.setOnClickListener(null);
        if (!image) {
            // Any other non-image message with no text element shows the unsupported label.
            textView.setText(timMessage.getTextElem() != null ? timMessage.getTextElem().getText()
                    : rootView.getContext().getString(R.string.app_chat_message_unsupported));
            return;
        }
        contentContainer.setOnClickListener(new ThrottledClickListener(this, message));
        // The original wins over the thumbnail; each is null while nothing has been saved locally.
        String local = ImagePathResolver.getOriginalPath(message);
        if (local == null) {
            local = ImagePathResolver.getThumbPath(message);
        }
        if (local != null) {
            imageView.setImageURI(FileSizeFormatter.toUri(local));
            return;
        }
        // The placeholder stays if the download fails, since onError does nothing.
        imageView.setImageResource(R.drawable.app_chat_image_load_failed);
        // Only thumbnails are fetched here; the original is left for the full-screen view.
        for (V2TIMImageElem.V2TIMImage thumb : timMessage.getImageElem().getImageList()) {
            if (thumb.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                String path = ImagePathResolver.buildPath(thumb.getUUID(), thumb.getType());
                thumb.downloadImage(path, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                    }

                    @Override
                    public void onSuccess() {
                        // A recycled or removed holder reports position -1, so only a row still in
                        // the list is rebound. That rebind then finds the saved thumbnail.
                        if (adapter != null && getAdapterPosition() >= 0) {
                            adapter.notifyItemChanged(getAdapterPosition());
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
        }
    }

    /**
     * A tap on an image message's content opens the image full screen.
     */
    public static void onMessageThrottleClick(MessageItemHandler holder, ChatMessage message, View view) {
        // The path is null until the original has been saved locally.
        ArrayList<ImageInfo> images = new ArrayList<>(Collections.singletonList(
                new ImageInfo(message.getTimMessage().getMsgID(), ImagePathResolver.getOriginalPath(message))));
        view.getContext().startActivity(new Intent(view.getContext(), PhotoViewCustomActivity.class)
                .putParcelableArrayListExtra(GPreviewActivity.KEY_IMAGES, images)
                .putExtra(GPreviewActivity.KEY_FRAGMENT_CLASS, MessageImageFragment.class.getName()));
    }
}
