package ib;

/**
 * A picture picked for a family's badge: the path of the picked file.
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
