/*
 * Click listener that carries a WechatSettingActivity and an InfoBean. onClick routes each tap,
 * with this listener, through ClickThrottleHelper.throttleClick. onThrottleClick calls the static
 * WechatSettingActivity.onInfoClick with the target, the stored info and the view.
 */
package app.mine;

import android.view.View;

import com.evdarex.datacenter.http.modules.business.moliao.user.wechat.beans.InfoBean;
import com.evdarex.sliao.ui.mine.WechatSettingActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of WechatSettingActivity
 */
public final class WechatSettingInfoClickListener implements ThrottleClickListener {
    /**
     * Fixed when the listener is built; a newer bean on the activity reaches onInfoClick only
     * through a newly built listener.
     */
    public final InfoBean info;
    public final WechatSettingActivity target;

    public WechatSettingInfoClickListener(WechatSettingActivity target, InfoBean info) {
        this.target = target;
        this.info = info;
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
    public final void onThrottleClick(View view) {
        WechatSettingActivity.onInfoClick(target, info, view);
    }
}
