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
        private Long cursor;

        public TUser getUser() {
            return user;
        }

        public long getTime() {
            return time;
        }

        /**
         * Where the next page starts after this item.
         */
        public Long getCursor() {
            return cursor;
        }
    }
}
