/*
 * Holds a single code string, read through getCode.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.invitation.beans;

public class UserInfoBean {
    private String code;

    public String getCode() {
        return code;
    }
}
