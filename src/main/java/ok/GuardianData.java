package ok;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * A page of guardians: the users who spent the most on one user, highest first.
 */
public class GuardianData {
    private List<GuardianItem> list;

    public List<GuardianItem> getList() {
        return list;
    }

    /**
     * One guardian: its rank, the user, and its intimacy value and level.
     */
    public static class GuardianItem {
        private int rank;
        private TUser user;
        private long value;
        private int level;

        public int getRank() {
            return rank;
        }

        public TUser getUser() {
            return user;
        }

        public long getValue() {
            return value;
        }
    }
}
