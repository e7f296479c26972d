package com.evdarex.datacenter.http.modules.business.moliao.user.taskv2.beans;

import java.util.List;

/**
 * The task list with the current user's progress.
 */
public class ListV2Bean {

    private List<TaskBean> tasks;

    public List<TaskBean> getTasks() {
        return tasks;
    }

    /**
     * A task: its period type (0 once, 1 daily, 2 weekly), the action that works on it, the total
     * to reach and how far the user has got, the coins it rewards, and its status (0 in progress, 1
     * done and unclaimed, 2 claimed).
     */
    public static class TaskBean {
        private long taskId;
        private String name;
        private int type;
        private int action;
        private int total;
        private int finished;
        private long reward;
        private int status;

        public long getTaskId() {
            return taskId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getAction() {
            return action;
        }

        public int getTotal() {
            return total;
        }

        public int getFinished() {
            return finished;
        }

        public long getReward() {
            return reward;
        }

        public int getStatus() {
            return status;
        }
    }
}
