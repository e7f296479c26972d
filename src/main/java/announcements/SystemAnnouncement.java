package announcements;

/**
 * A system notice shown in the home banner.
 */
public class SystemAnnouncement {
    private final String content;

    public SystemAnnouncement(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
