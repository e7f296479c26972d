package model;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * One page of guards: each item is a user that guards another, with its place in the list.
 */
public class GuardListResponse {
    private List<GuardItem> list;

    public List<GuardItem> getList() {
        return list;
    }

    public static class GuardItem {
        private int rank;
        private TUser user;
        private Intimacy intimacy;

        public int getRank() {
            return rank;
        }

        public TUser getUser() {
            return user;
        }

        public Intimacy getIntimacy() {
            return intimacy;
        }
    }

    /**
     * The intimacy between the guard and the guarded user.
     */
    public static class Intimacy {
        private double value;

        public double getValue() {
            return value;
        }
    }
}
