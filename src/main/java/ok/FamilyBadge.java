package ok;

/**
 * A family's badge as the settings screen sends it to the server.
 */
public class FamilyBadge {
}
