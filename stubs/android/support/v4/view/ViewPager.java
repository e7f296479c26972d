// Stand-in for the Android support library (not served by the registries reached here), which
// SmartRefreshLayout 2.1.0 is built against: the few members it uses, handed to their AndroidX twins.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The support pager, which this app never shows: checks for it find none.
 */
public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
