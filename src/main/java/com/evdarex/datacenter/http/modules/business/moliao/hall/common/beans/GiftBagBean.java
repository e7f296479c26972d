/*
 * Holds a long lottery value and a list of gifts. Each gift exposes only its name and icon through
 * getters, and the list is returned as is.
 */
package com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans;

import java.util.List;

public class GiftBagBean {
    private long lottery;
    private List<GiftBean> gifts;

    public long getLottery() {
        return lottery;
    }

    public List<GiftBean> getGifts() {
        return gifts;
    }

    /**
     * One gift of the bag: its name and icon.
     */
    public static class GiftBean {
        private long giftId;
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
