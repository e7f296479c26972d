/*
 * Lists income items, each a user paired with a double amount; a double can hold fractions but not
 * every decimal exactly, so sums of amounts may round.
 */
package com.evdarex.datacenter.repository.beans;

import com.evdarex.datacenter.db.entity.TUser;
import java.util.List;

public class MoLiaoInvitationIncomeDetailBean {
    private List<ItemBean> items;

    public List<ItemBean> getItems() {
        return items;
    }

    public static class ItemBean {
        private TUser user;
        private double amount;

        public TUser getUser() {
            return user;
        }

        public double getAmount() {
            return amount;
        }
    }
}
