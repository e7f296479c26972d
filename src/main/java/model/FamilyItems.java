package model;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * The people of a family list: its members, its join applications or its contribution rank.
 */
public class FamilyItems {
    private List<FamilyItem> items;

    public List<FamilyItem> getItems() {
        return items;
    }

    /**
     * One person of a family list: a member with its role (0 owner, 1 admin, 2 member; null for a
     * visitor) and contribution, or an applicant with its application (status 0 waiting, 1 agreed,
     * 2 refused).
     */
    public static class FamilyItem {
        private TUser user;
        private Integer role;
        private long score;
        private long applyId;
        private int status;

        public FamilyItem() {
        }

        /**
         * A visitor of the family.
         */
        public FamilyItem(TUser user) {
            this.user = user;
        }

        public TUser getUser() {
            return user;
        }

        public Integer getRole() {
            return role;
        }

        public long getScore() {
            return score;
        }

        public long getApplyId() {
            return applyId;
        }

        public int getStatus() {
            return status;
        }
    }
}
