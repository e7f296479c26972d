/*
 * Routes a throttled click for the greeting dialog's add-audio image. onClick goes to
 * ClickThrottleHelper.throttleClick, and only onThrottleClick calls
 * GreetSettingAddAudioDialog.onAddAudioImageClick with the held dialog, the captured imageView and
 * the clicked view.
 */
package app.mine;

import android.view.View;
import android.widget.ImageView;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.GreetSettingAddAudioDialog;

public final class GreetAddAudioImageClickListener implements ThrottleClickListener {
	public final GreetSettingAddAudioDialog dialog;
	/**
	 * Captured at construction and passed next to the clicked view, rather than derived from it.
	 */
	public final ImageView imageView;

	public GreetAddAudioImageClickListener(GreetSettingAddAudioDialog dialog, ImageView imageView) {
		this.dialog = dialog;
		this.imageView = imageView;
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
		GreetSettingAddAudioDialog.onAddAudioImageClick(dialog, imageView, view);
	}
}
