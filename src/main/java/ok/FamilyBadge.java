package ok;

/**
 * A family's badge as the settings screen sends it to the server: the address of its picture.
 */
public class FamilyBadge {
    private final String url;

    public FamilyBadge(String url) {
        this.url = url;
    }
}
