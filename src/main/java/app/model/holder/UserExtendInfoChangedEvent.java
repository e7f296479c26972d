package app.model.holder;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.List;

/**
 * Posted on the app's EventBus when users' extend info is stored in the cache; the fields are read directly.
 */
public class UserExtendInfoChangedEvent {

    public final List<TUserExtendInfo> infos;

    public UserExtendInfoChangedEvent(List<TUserExtendInfo> infos) {
        this.infos = infos;
    }
}
