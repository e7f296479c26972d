package app.model.holder;

import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;

/**
 * Posted on the app's EventBus when the logged-in user's VIP info changes.
 */
public class VipChangedEvent {

    private final InfoBean info;

    public VipChangedEvent(InfoBean info) {
        this.info = info;
    }

    public InfoBean getInfo() {
        return info;
    }
}
