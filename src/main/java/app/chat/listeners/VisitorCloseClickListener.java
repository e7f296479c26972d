/*
 * Forwards clicks to the static MessageFragment.bridgeSelectSecondPage, passing along the fragment
 * given at construction. onClick hands itself and the view to ClickThrottleHelper.throttleClick,
 * and the forwarding itself happens in onThrottleClick.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 *
 * 实现了 ThrottleClickListener 接口的点击监听
 *
 */
public final class VisitorCloseClickListener implements ThrottleClickListener {

    public final MessageFragment target;

    public VisitorCloseClickListener(MessageFragment target) {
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
        MessageFragment.bridgeSelectSecondPage(
                target,
                v
        );
    }
}
