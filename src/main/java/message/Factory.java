package message;

import com.evdarex.sliao.ui.im2.AudioHelper;
import com.evdarex.sliao.ui.im2.BaseCustomHelper;
import com.evdarex.sliao.ui.im2.RichTextHelper;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Arrays;
import java.util.List;

import app.chat.messages.BaseMessageProvider;
import app.chat.messages.GroupGiftSentProvider;
import app.chat.messages.StickerProvider;
import chat.ChatMessage;
import media.ImagePathResolver;
import voicecall.VoiceCallManager;

/**
 * Makes the chat row of an IM message: custom messages go to the provider or helper that lists
 * their type; every other message is a plain row of its element type.
 */
public final class Factory {

    private Factory() {
    }

    public static List<BaseMessageProvider<?, ?>> getProviders() {
        return Arrays.asList(StickerProvider.getInstance(), GroupGiftSentProvider.getInstance());
    }

    public static List<BaseCustomHelper<?, ?>> getHelpers() {
        return Arrays.asList(AudioHelper.getInstance(), RichTextHelper.getInstance());
    }

    public static ChatMessage create(V2TIMMessage message) {
        ChatMessage row = null;
        Integer type = VoiceCallManager.getInstance().getMessageType(message);
        if (type != null) {
            for (BaseMessageProvider<?, ?> provider : getProviders()) {
                if (provider.getCustomTypes().contains(type)) {
                    row = provider.parseMessage(message);
                }
            }
            for (BaseCustomHelper<?, ?> helper : getHelpers()) {
                if (helper.getCustomMessageType().contains(type)) {
                    row = (ChatMessage) helper.resolveMessageInfo(message);
                }
            }
        }
        if (row == null) {
            row = new ChatMessage();
            row.setMsgType(message.getElemType());
        }
        row.setTimMessage(message);
        row.setStatus(ChatMessage.STATUS_SENT);
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            // A file is downloaded to its own path; received files wait for a tap.
            String path = ImagePathResolver.buildPath(message.getFileElem().getUUID(), 0);
            row.setDataPath(path);
            if (ImagePathResolver.findFile(path) != null) {
                row.setStatus(ChatMessage.STATUS_DOWNLOADED);
            } else if (!message.isSelf()) {
                row.setStatus(ChatMessage.STATUS_UN_DOWNLOAD);
            }
        }
        return row;
    }
}
