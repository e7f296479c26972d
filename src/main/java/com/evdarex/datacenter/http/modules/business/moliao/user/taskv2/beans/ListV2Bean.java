package com.evdarex.datacenter.http.modules.business.moliao.user.taskv2.beans;

public class ListV2Bean {

    public static class TaskBean {
    }
}
