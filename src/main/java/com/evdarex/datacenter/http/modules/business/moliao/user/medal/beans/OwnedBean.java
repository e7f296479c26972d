/*
 * Reuses ConfigBean.MedalBean, so owned medals carry the same id, name and icon fields.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans;

import java.util.List;

/**
 * The medals a user owns.
 */
public class OwnedBean {
    private List<ConfigBean.MedalBean> medals;

    public List<ConfigBean.MedalBean> getMedals() {
        return medals;
    }
}
