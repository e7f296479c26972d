/*
 * Click listener for the record control of GreetSettingAddAudioDialog. onClick routes each click
 * through ClickThrottleHelper.throttleClick with this listener, and the work sits in
 * onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.GreetSettingAddAudioDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GreetSettingAddAudioRecordClick implements ThrottleClickListener {

    public final GreetSettingAddAudioDialog dialog;

    public GreetSettingAddAudioRecordClick(GreetSettingAddAudioDialog dialog) {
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
        GreetSettingAddAudioDialog.onRecordClick(dialog, v);
    }

}
