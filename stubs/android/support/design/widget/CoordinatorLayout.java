// Stand-in for the Android design support library (not served by the registries reached here), which
// SmartRefreshLayout 2.1.0 checks for: this app has no CoordinatorLayout, so the checks find none.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The support CoordinatorLayout, which this app never shows.
 */
public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
