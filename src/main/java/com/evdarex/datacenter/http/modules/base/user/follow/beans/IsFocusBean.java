/*
 * Holds an array of flags, each telling whether a focus is set; the entries carry no user id.
 */
package com.evdarex.datacenter.http.modules.base.user.follow.beans;

public class IsFocusBean {
    private FocusBean[] focuses;

    public FocusBean[] getFocuses() {
        return focuses;
    }

    public static class FocusBean {
        private boolean isFocus;

        public boolean getIsFocus() {
            return isFocus;
        }
    }
}
