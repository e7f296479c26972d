/*
 * Carries golden egg wins as plain data: the outer list holds one RankItem per win, and each pairs
 * the winning user with the gift won and a time, all read through getters.
 */
package ok;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.List;

/**
 * Golden egg wins: who won which gift and when.
 */
public class GoldenEggsRank {
    private List<RankItem> list;

    public List<RankItem> getList() {
        return list;
    }

    public static class RankItem {
        private TUser user;
        private ConfigBean.GiftBean gift;
        private long time;

        public TUser getUser() {
            return user;
        }

        public ConfigBean.GiftBean getGift() {
            return gift;
        }

        public long getTime() {
            return time;
        }
    }
}
