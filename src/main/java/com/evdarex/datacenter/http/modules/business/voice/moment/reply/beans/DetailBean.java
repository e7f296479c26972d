/*
 * One reply with its own id, the id of a comment, a text and two users, a user and a target;
 * everything is read through plain getters.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans;

import com.evdarex.datacenter.db.entity.TUser;

public class DetailBean {
    private long id;
    private long commentId;
    private String content;
    private TUser user;
    private TUser target;

    public TUser getUser() {
        return user;
    }

    public TUser getTarget() {
        return target;
    }

    public long getId() {
        return id;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }
}
