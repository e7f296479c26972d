/*
 * Sends clicks on the voice recording screen to DynamicRecordVoiceActivity.onRecordClick. onClick
 * is routed through ClickThrottleHelper.throttleClick, and onThrottleClick makes the call with the
 * stored activity.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicRecordVoiceActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class RecordVoiceClickListener implements ThrottleClickListener {

    public final DynamicRecordVoiceActivity activity;

    public RecordVoiceClickListener(DynamicRecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // Delegated to ClickThrottleHelper for this instance.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        DynamicRecordVoiceActivity.onRecordClick(this.activity, view);
    }
}
