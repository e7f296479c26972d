/*
 * Forwards clicks to the static MessageSettingsActivity.onHelpClick with only the view, because
 * this listener holds no target. onClick passes the view to ClickThrottleHelper.throttleClick, and
 * the forwarding sits in onThrottleClick.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageSettingsActivity;

/**
 *
 * 实现了 ThrottleClickListener 接口的点击监听
 *
 */
public final class MessageHelperClickListener implements ThrottleClickListener {

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    /**
     * 系统点击事件回调
     *
     */
    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }


    @Override
    public final void onThrottleClick(View v){
        MessageSettingsActivity.onHelpClick(
                v
        );
    }
}
