package app.model.holder;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * Posted on the app's EventBus when the logged-in user's user info changes.
 */
public class SelfUserInfoChangedEvent {

    private final TUser user;

    public SelfUserInfoChangedEvent(TUser user) {
        this.user = user;
    }

    public TUser getUser() {
        return user;
    }
}
