package com.evdarex.datacenter.utils;

/**
 * Converts between the app's user ids and the user ids of the IM, which are their decimal text.
 */
public final class IDConverterUtil {

    private IDConverterUtil() {
    }

    public static long getUserIdByIMId(String imId) {
        return Long.parseLong(imId);
    }

    public static String getIMIdByUserId(long userId) {
        return String.valueOf(userId);
    }
}
