package app.service;

/**
 * Turns a file path kept by the server into the full URL it is served at.
 */
public interface UrlService {
    String buildUrl(String path);
}
