package app.model.holder;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * Posted on the app's EventBus when the in-memory cache of users changes.
 */
public class UserInfoMemoryCacheChangedEvent {

    private final List<TUser> users;

    public UserInfoMemoryCacheChangedEvent(List<TUser> users) {
        this.users = users;
    }

    public List<TUser> getUsers() {
        return users;
    }
}
