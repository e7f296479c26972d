package ok;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * A user of a chat on the message tab, with its info.
 */
public class UserItem {
    private final Info info;

    public UserItem(TUser user) {
        this.info = new Info(user);
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private final TUser user;

        public Info(TUser user) {
            this.user = user;
        }

        public TUser getUser() {
            return user;
        }
    }
}
