/*
 * Holds a list of privileges, each a name and an icon string; no constructor or setter here fills
 * them, so both stay null until something else does.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.vip.beans;

import java.util.List;

public class PrivilegesBean {
    private List<PrivilegeBean> privileges;

    public List<PrivilegeBean> getPrivileges() {
        return privileges;
    }

    public static class PrivilegeBean {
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
