package app.model.holder;

import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean;

/**
 * Specialises DataHolder to ConfigBean, passing the constructor's bean straight to the DataHolder
 * constructor.
 */
public class ConfigBeanHolder extends DataHolder<ConfigBean> {
    public ConfigBeanHolder(ConfigBean item) {
        super(item);
    }
}
