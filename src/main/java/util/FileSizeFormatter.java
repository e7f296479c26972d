package util;

import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * File sizes as text, and local paths as URIs for image views.
 */
public final class FileSizeFormatter {

    private FileSizeFormatter() {
    }

    /**
     * For example 512 gives "512B", 2048 gives "2.00KB" and 3 145 728 gives "3.00MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }

    public static Uri toUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
