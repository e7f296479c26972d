package com.evdarex.datacenter.http.modules.business.moliao.user.taskv2.beans;

/**
 * A claimed task reward and the user's coins after it.
 */
public class RewardBean {

    private long taskId;
    private long reward;
    private long coins;
}
