package text;

import java.util.Locale;

/**
 * Fills a format string (String.format rules) with the arguments.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
