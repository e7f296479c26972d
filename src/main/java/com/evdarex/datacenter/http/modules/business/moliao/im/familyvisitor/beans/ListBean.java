package com.evdarex.datacenter.http.modules.business.moliao.im.familyvisitor.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * A page of a family's visitors.
 */
public class ListBean {
    private List<TUser> visitors;

    public List<TUser> getVisitors() {
        return visitors;
    }
}
