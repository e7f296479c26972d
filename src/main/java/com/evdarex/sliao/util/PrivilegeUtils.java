package com.evdarex.sliao.util;

import com.evdarex.datacenter.http.modules.business.moliao.user.vip.beans.PrivilegesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the VIP privileges into the icon-and-name items of the privilege grid.
 */
public final class PrivilegeUtils {

    private PrivilegeUtils() {
    }

    /**
     * One item per privilege, in order; an empty list when the bean holds none.
     */
    public static List<Item> toItems(PrivilegesBean bean) {
        List<Item> items = new ArrayList<>();
        if (bean.getPrivileges() != null) {
            for (PrivilegesBean.PrivilegeBean privilege : bean.getPrivileges()) {
                items.add(new Item(privilege.getIcon(), privilege.getName()));
            }
        }
        return items;
    }

    public static final class Item {
        private final String icon;
        private final String name;

        public Item(String icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        /**
         * The icon's URL.
         */
        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
