// Stand-in for the Android support library (not served by the registries reached here), which
// SmartRefreshLayout 2.1.0 is built against: the few members it uses, handed to their AndroidX twins.
package android.support.v7.widget;

import android.content.Context;

/**
 * AndroidX's RecyclerView under the support name.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
