package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.VoiceIdentifyActivity;

/**
 * Click listener for VoiceIdentifyActivity. onClick always goes through ClickThrottleHelper. Only
 * onThrottleClick calls onRecordClick with the held activity.
 */
public final class VoiceIdentifyRecordClickListener implements ThrottleClickListener {
	public final VoiceIdentifyActivity activity;

	public VoiceIdentifyRecordClickListener(VoiceIdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getThrottleInterval() {
		return ClickThrottleHelper.getThrottleInterval(this);
	}

	@Override
	public void onClick(View view) {
		ClickThrottleHelper.throttleClick(this, view);
	}

	@Override
	public void onThrottleClick(View view) {
		VoiceIdentifyActivity.onRecordClick(activity, view);
	}
}
