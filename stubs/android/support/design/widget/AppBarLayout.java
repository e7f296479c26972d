// Stand-in for the Android design support library (not served by the registries reached here), which
// SmartRefreshLayout 2.1.0 checks for: this app has no CoordinatorLayout, so the checks find none.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The support AppBarLayout, which this app never shows.
 */
public class AppBarLayout extends LinearLayout {

    /**
     * Hears the bar's vertical offset change.
     */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
    }

    public int getTotalScrollRange() {
        return 0;
    }
}
