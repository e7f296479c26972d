package model;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * The users the current user invited, with when each joined (ms).
 */
public class InviteListResult {
    private List<InviteItem> list;

    public List<InviteItem> getList() {
        return list;
    }

    public static class InviteItem {
        private TUser user;
        private long time;

        public TUser getUser() {
            return user;
        }

        public long getTime() {
            return time;
        }
    }
}
