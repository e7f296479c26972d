package utils;

/**
 * Joins a server address and a path into one URL; a full URL is kept as it is.
 */
public final class Logger {

    private Logger() {
    }

    public static String buildUrl(String server, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return server.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}
