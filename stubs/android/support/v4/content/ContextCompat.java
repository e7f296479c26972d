// Stand-in for the Android support library (not served by the registries reached here), which
// SmartRefreshLayout 2.1.0 is built against: the few members it uses, handed to their AndroidX twins.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
