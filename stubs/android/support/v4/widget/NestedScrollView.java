// Stand-in for the Android support library (not served by the registries reached here), which
// SmartRefreshLayout 2.1.0 is built against: the few members it uses, handed to their AndroidX twins.
package android.support.v4.widget;

import android.content.Context;

/**
 * AndroidX's NestedScrollView under the support name.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
