/*
 * Formats through String.format with the device's default locale, so digits and separators follow
 * that locale.
 */
package app.format;

import java.util.Locale;

/**
 * String.format in the default locale.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
