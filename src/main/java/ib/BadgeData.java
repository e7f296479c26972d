package ib;

/**
 * A picture picked for a family's badge, once uploaded: the URL the server serves it at.
 */
public class BadgeData {
    private final String path;

    public BadgeData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
