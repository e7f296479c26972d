/*
 * Immutable sticker chat message holding a name, an image address and the height and width from
 * the payload. It is tagged with type 100011, the value StickerProvider.getType returns.
 */
package app.chat.messages;

import chat.ChatMessage;

public class StickerMessage extends ChatMessage {
    public final String name;
    public final String image;
    public final int height;
    public final int width;

    public StickerMessage(String name, String image, int height, int width) {
        setMsgType(100011);
        this.name = name;
        this.image = image;
        this.height = height;
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public String getImage() {
        return image;
    }

    public int getHeight() {
        return height;
    }
}
