/*
 * Holds the list of medals, each with a long id, a name and an icon. The medal type has only
 * getters, and OwnedBean reuses it for its own entries.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans;

import java.util.List;

/**
 * Every medal there is.
 */
public class ConfigBean {
    private List<MedalBean> medals;

    public List<MedalBean> getMedals() {
        return medals;
    }

    /**
     * A medal: its id, name and icon.
     */
    public static class MedalBean {
        private long medalId;
        private String name;
        private String icon;

        public long getMedalId() {
            return medalId;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
