/*
 * Wraps an array of reply details, returned as the same array.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans;

public class ListBean {
    private DetailBean[] replies;

    public DetailBean[] getReplies() {
        return replies;
    }
}
