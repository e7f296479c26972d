package chat.viewholder;

import android.graphics.drawable.Drawable;

/**
 * How the time rows of the chat list look; zero or null keeps the layout's own look.
 */
public class MessageProperties {

    private static final MessageProperties INSTANCE = new MessageProperties();

    public static MessageProperties getInstance() {
        return INSTANCE;
    }

    public Drawable getTimeBackground() {
        return null;
    }

    public int getTimeTextColor() {
        return 0;
    }

    public int getTimeTextSize() {
        return 0;
    }
}
