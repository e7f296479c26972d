package notice;

/**
 * A prompt that waits for the user, with its title and text.
 */
public class TipInfo {
    private final String title;
    private final String content;

    public TipInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
