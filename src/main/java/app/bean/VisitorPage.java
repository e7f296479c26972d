package app.bean;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.List;

/**
 * One page of the users that visited the current user, latest first.
 */
public class VisitorPage {
    private List<VisitorItem> items;

    public List<VisitorItem> getItems() {
        return items;
    }

    public static class VisitorItem {
        private TUser user;
        private TUserExtendInfo extendInfo;
        private long visitTime;
        private int visitCount;

        public TUser getUser() {
            return user;
        }

        public TUserExtendInfo getExtendInfo() {
            return extendInfo;
        }

        /**
         * The last visit, in milliseconds.
         */
        public long getVisitTime() {
            return visitTime;
        }

        public int getVisitCount() {
            return visitCount;
        }
    }
}
