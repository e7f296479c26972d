/*
 * Forwards clicks on the gallery preview screen to DynamicGPreviewActivity.onPreviewClick. onClick
 * goes to ClickThrottleHelper.throttleClick, and onThrottleClick calls the activity held since
 * construction.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicGPreviewActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GalleryPreviewClickListener implements ThrottleClickListener {

    public final DynamicGPreviewActivity activity;

    public GalleryPreviewClickListener(DynamicGPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // Interval for this listener comes from ClickThrottleHelper.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        DynamicGPreviewActivity.onPreviewClick(this.activity, view);
    }
}
