/*
 * Click listener for the confirm control of GreetSettingAddAudioDialog. onClick hands this
 * listener and the view to ClickThrottleHelper.throttleClick instead of acting, and
 * onThrottleClick holds the action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.GreetSettingAddAudioDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GreetSettingAddAudioConfirmClick implements ThrottleClickListener {

    public final GreetSettingAddAudioDialog dialog;

    public GreetSettingAddAudioConfirmClick(GreetSettingAddAudioDialog dialog) {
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
        GreetSettingAddAudioDialog.onConfirmClick(dialog, v);
    }

}
