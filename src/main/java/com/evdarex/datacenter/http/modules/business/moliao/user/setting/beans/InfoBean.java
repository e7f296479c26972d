/*
 * Holds a single boolean, read through isOppositeSexRecommend, which is false when unset.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.setting.beans;

public class InfoBean {
    private boolean oppositeSexRecommend;

    public boolean isOppositeSexRecommend() {
        return oppositeSexRecommend;
    }
}
