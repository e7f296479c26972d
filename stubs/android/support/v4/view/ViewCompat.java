// Stand-in for the Android support library (not served by the registries reached here), which
// SmartRefreshLayout 2.1.0 is built against: the few members it uses, handed to their AndroidX twins.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
