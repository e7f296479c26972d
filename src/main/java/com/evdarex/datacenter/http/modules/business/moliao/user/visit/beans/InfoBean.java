package com.evdarex.datacenter.http.modules.business.moliao.user.visit.beans;

public class InfoBean {
    private int visitedCount;

    public int getVisitedCount() {
        return visitedCount;
    }
}
