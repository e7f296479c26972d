/*
 * Tells whether a phone is bound, which phone it is, and whether a password is set, all read-only
 * through getters.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.common.beans;

public class BindPhoneState {
    private boolean bound;
    private String phone;
    private boolean hasPassword;

    public boolean isBound() {
        return bound;
    }

    public String getPhone() {
        return phone;
    }

    public boolean hasPassword() {
        return hasPassword;
    }
}
