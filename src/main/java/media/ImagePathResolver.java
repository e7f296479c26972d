package media;

import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;

import chat.ChatMessage;

/**
 * Where the files of IM messages are kept on this device: one file per element uuid and size.
 */
public final class ImagePathResolver {

    private ImagePathResolver() {
    }

    /**
     * The local path for the file of an element's uuid and size type.
     */
    public static String buildPath(String uuid, int type) {
        File dir = new File(Utils.getApp().getCacheDir(), "im");
        dir.mkdirs();
        return new File(dir, uuid + "_" + type).getPath();
    }

    /**
     * The path if a file is there, else null.
     */
    public static String findFile(String path) {
        return path != null && new File(path).exists() ? path : null;
    }

    /**
     * Where the original of a message's image is kept once downloaded, or null for other messages.
     */
    public static String getImagePath(V2TIMMessage message) {
        V2TIMImageElem.V2TIMImage image = image(message, V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN);
        return image == null ? null : buildPath(image.getUUID(), image.getType());
    }

    /**
     * The local original of an image row: the picked file of one's own message, or the downloaded
     * original. Null when there is none.
     */
    public static String getOriginalPath(ChatMessage message) {
        String picked = findFile(message.getDataPath());
        return picked != null ? picked : findFile(getImagePath(message.getTimMessage()));
    }

    public static String getThumbPath(ChatMessage message) {
        V2TIMImageElem.V2TIMImage image = image(message.getTimMessage(), V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB);
        return image == null ? null : findFile(buildPath(image.getUUID(), image.getType()));
    }

    /**
     * Image messages have no snapshot (only videos do), so this is null for them.
     */
    public static String getSnapshotPath(ChatMessage message) {
        return null;
    }

    private static V2TIMImageElem.V2TIMImage image(V2TIMMessage message, int type) {
        if (message == null || message.getImageElem() == null) {
            return null;
        }
        for (V2TIMImageElem.V2TIMImage image : message.getImageElem().getImageList()) {
            if (image.getType() == type) {
                return image;
            }
        }
        return null;
    }
}
