/*
 * Holds hall settings. All of them except the discount are boxed, so they read null when unset.
 */
package com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans;

public class ConfigBean {
    private String home;
    private Integer homeIndex;
    private Boolean smash;
    private String chatTips;
    /**
     * A primitive float, so a discount that was never set reads 0 and cannot be told apart from a
     * real zero.
     */
    private float giftFemaleDiscount;
    private Boolean messageStorage;
    private Integer wechatVideoTimeLimit;

    public String getHome() {
        return home;
    }

    public Integer getHomeIndex() {
        return homeIndex;
    }

    public Boolean getSmash() {
        return smash;
    }

    public String getChatTips() {
        return chatTips;
    }

    public float getGiftFemaleDiscount() {
        return giftFemaleDiscount;
    }

    public Boolean getMessageStorage() {
        return messageStorage;
    }

    public Integer getWechatVideoTimeLimit() {
        return wechatVideoTimeLimit;
    }
}
