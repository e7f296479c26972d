/*
 * Routes a throttled click on the greeting dialog's add-audio control. onClick hands this listener
 * and the view to ClickThrottleHelper.throttleClick, and only onThrottleClick forwards the view to
 * GreetSettingAddAudioDialog.onAddAudioClick with the held dialog.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.GreetSettingAddAudioDialog;

public final class GreetAddAudioClickListener implements ThrottleClickListener {
	public final GreetSettingAddAudioDialog dialog;

	public GreetAddAudioClickListener(GreetSettingAddAudioDialog dialog) {
		this.dialog = dialog;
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
		GreetSettingAddAudioDialog.onAddAudioClick(dialog, view);
	}
}
