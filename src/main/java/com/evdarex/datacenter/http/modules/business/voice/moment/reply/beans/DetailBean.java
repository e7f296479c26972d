package com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans;

import com.evdarex.datacenter.db.entity.TUser;

public class DetailBean {
    private TUser user;
    private TUser target;

    public TUser getUser() {
        return user;
    }

    public TUser getTarget() {
        return target;
    }
}
