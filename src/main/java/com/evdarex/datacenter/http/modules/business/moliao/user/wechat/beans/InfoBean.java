/*
 * Holds a WeChat string, an audit copy of it and a price; the price is a boxed Long, so it may be
 * null.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.wechat.beans;

public class InfoBean {
    private String wechat;
    private Long price;
    private String auditWechat;

    public String getWechat() {
        return wechat;
    }

    public Long getPrice() {
        return price;
    }

    public String getAuditWechat() {
        return auditWechat;
    }
}
