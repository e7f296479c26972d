/*
 * Holds two counts, one of fans and one of focuses, as plain ints.
 */
package com.evdarex.datacenter.http.modules.base.user.follow.beans;

public class FocusInfoBean {
    private int fansNum;
    private int focusNum;

    public int getFansNum() {
        return fansNum;
    }

    public int getFocusNum() {
        return focusNum;
    }
}
