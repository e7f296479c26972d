package app.format;

import java.util.Locale;

/**
 * Numbers with a fixed count of decimals.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(Double number, int decimals) {
        return String.format(Locale.getDefault(), "%." + decimals + "f", number);
    }
}
