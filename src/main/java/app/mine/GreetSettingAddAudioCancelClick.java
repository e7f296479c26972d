/*
 * Click listener for the cancel control of GreetSettingAddAudioDialog. onClick passes this
 * listener and the view to ClickThrottleHelper.throttleClick, and the action itself is in
 * onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.GreetSettingAddAudioDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GreetSettingAddAudioCancelClick implements ThrottleClickListener {

    public final GreetSettingAddAudioDialog dialog;

    public GreetSettingAddAudioCancelClick(GreetSettingAddAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        GreetSettingAddAudioDialog.onCancelClick(dialog, v);
    }

}
