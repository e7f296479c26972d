package app.task;

import java.util.List;

/**
 * The tasks behind the home page's bottom task bar: the one-off tasks whose reward waits, the daily
 * tasks and the weekly task items, each with its progress.
 */
public class BottomTaskInfo {

    private final List<TaskItem> onceTasks;
    private final List<TaskItem> dailyItems;
    private final List<TaskItem> taskItems;

    public BottomTaskInfo(List<TaskItem> onceTasks, List<TaskItem> dailyItems, List<TaskItem> taskItems) {
        this.onceTasks = onceTasks;
        this.dailyItems = dailyItems;
        this.taskItems = taskItems;
    }

    public List<TaskItem> getOnceTasks() {
        return onceTasks;
    }

    public List<TaskItem> getDailyItems() {
        return dailyItems;
    }

    /**
     * The weekly task items.
     */
    public List<TaskItem> getTaskItems() {
        return taskItems;
    }

    /**
     * One task: its status (0 in progress, 1 done, 2 claimed), the total to reach, how far it has
     * got and its reward.
     */
    public static class TaskItem {

        private final int status;
        private final long total;
        private final long finished;
        private final long reward;

        public TaskItem(int status, long total, long finished, long reward) {
            this.status = status;
            this.total = total;
            this.finished = finished;
            this.reward = reward;
        }

        public int getStatus() {
            return status;
        }

        public long getTotal() {
            return total;
        }

        public long getFinished() {
            return finished;
        }

        public long getReward() {
            return reward;
        }
    }
}
