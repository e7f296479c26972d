/*
 * Ties a view click to CustomGPreviewActivity.onPreviewSaveClick: onClick gives the click and this
 * listener to ClickThrottleHelper, and onThrottleClick calls the handler with the stored activity.
 */
package en;

import android.view.View;

import com.evdarex.sliao.ui.user.CustomGPreviewActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CustomGPreviewSaveClick implements ThrottleClickListener {
    public final CustomGPreviewActivity activity;

    public CustomGPreviewSaveClick(CustomGPreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * The interval is not fixed in this class; ClickThrottleHelper supplies it for this listener.
     */
    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        CustomGPreviewActivity.onPreviewSaveClick(activity, view);
    }
}
