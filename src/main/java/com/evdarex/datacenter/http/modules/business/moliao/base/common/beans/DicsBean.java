/*
 * Holds dictionary entries of several types in one list and hands out the entries of a single
 * type, sorted by their sort value.
 */
package com.evdarex.datacenter.http.modules.business.moliao.base.common.beans;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DicsBean {
    private List<DicBean> dics;

    /**
     * The entries of one dictionary type, in ascending sort order.
     */
    public List<DicBean> getSortedDicsByType(int type) {
        // A new list is always returned, empty when dics is null or no entry has the type, so
        // callers can iterate it without a null check.
        List<DicBean> result = new ArrayList<>();
        if (dics != null) {
            for (DicBean dic : dics) {
                if (dic.getType() == type) {
                    result.add(dic);
                }
            }
        }
        // The sort is stable, so entries with sort values 3, 1, 3 come back as 1, 3, 3, with the
        // two 3s in their input order.
        result.sort(Comparator.comparingInt(DicBean::getSort));
        return result;
    }

    public static class DicBean {
        private long id;
        private String name;
        private int sort;
        private int type;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }
    }
}
