/*
 * Forwards clicks to the static PrivateChatActivity.onBackClick, passing along the activity given
 * at construction. The click is routed through ClickThrottleHelper: onClick hands itself and the
 * view to throttleClick, and the forwarding happens in the ThrottleClickListener callback
 * onThrottleClick.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

/**
 *
 * 实现了 ThrottleClickListener 接口的点击监听
 *
 */
public final class PrivateChatBackClickListener implements ThrottleClickListener {

    public final PrivateChatActivity target;

    public PrivateChatBackClickListener(PrivateChatActivity target) {
        this.target = target; // 构造函数获得目标对象
    }

    @Override
    public int getThrottleInterval() {
        // ClickThrottleHelper looks up the interval for this listener instance; no value is fixed
        // here.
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
        PrivateChatActivity.onBackClick(
                target,
                v
        );
    }
}
