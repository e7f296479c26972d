package com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans;

public class GiftBagBean {
    private long lottery;

    public long getLottery() {
        return lottery;
    }
}
