/*
 * Holds a single long lottery value, read through getLottery.
 */
package com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans;

public class GiftShopBean {
    private long lottery;

    public long getLottery() {
        return lottery;
    }
}
