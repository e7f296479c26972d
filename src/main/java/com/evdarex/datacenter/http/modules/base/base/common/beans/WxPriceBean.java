/*
 * Holds price settings as boxed values, so each getter returns null rather than zero when a value
 * was never set; callers must check before unboxing.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

public class WxPriceBean {
    private Integer lvUnlock;
    private String settingTips;
    private Long minPrice;
    private Long maxPrice;

    public Integer getLvUnlock() {
        return lvUnlock;
    }

    public String getSettingTips() {
        return settingTips;
    }

    public Long getMinPrice() {
        return minPrice;
    }

    public Long getMaxPrice() {
        return maxPrice;
    }
}
