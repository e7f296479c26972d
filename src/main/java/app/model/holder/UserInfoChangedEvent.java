package app.model.holder;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * Posted on the app's EventBus when users are stored in the cache; the fields are read directly.
 */
public class UserInfoChangedEvent {

    public final List<TUser> users;

    public UserInfoChangedEvent(List<TUser> users) {
        this.users = users;
    }
}
