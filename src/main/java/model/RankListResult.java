/*
 * Holds one ranking page as parsed from the server. The list keeps the entries in the order
 * received, and each RankItem carries its place, display fields and the user behind it.
 */
package model;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * The inviters' ranking: place, name, avatar and reward of each.
 */
public class RankListResult {
    private List<RankItem> list;

    public List<RankItem> getList() {
        return list;
    }

    public static class RankItem {
        /**
         * The place is taken as the server sends it and is not worked out from the item's index in
         * list.
         */
        private int rank;
        private String name;
        private String portrait;
        /**
         * The reward is a display string, not a number, so it is shown as sent.
         */
        private String reward;
        private TUser user;

        public int getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getReward() {
            return reward;
        }

        public TUser getUser() {
            return user;
        }
    }
}
