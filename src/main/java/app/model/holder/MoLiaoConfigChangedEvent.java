package app.model.holder;

import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;

/**
 * Posted on the app's EventBus when the MoLiao config is replaced; the fields are read directly.
 */
public class MoLiaoConfigChangedEvent {

    public final ConfigBean oldConfig;
    public final ConfigBean newConfig;

    public MoLiaoConfigChangedEvent(ConfigBean oldConfig, ConfigBean newConfig) {
        this.oldConfig = oldConfig;
        this.newConfig = newConfig;
    }
}
