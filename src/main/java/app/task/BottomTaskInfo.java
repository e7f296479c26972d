package app.task;

import java.util.List;

/**
 * The tasks behind the home page's bottom task bar: the one-off tasks and the task items with
 * their progress.
 */
public class BottomTaskInfo {

    private final List<TaskItem> onceTasks;
    private final List<TaskItem> taskItems;

    public BottomTaskInfo(List<TaskItem> onceTasks, List<TaskItem> taskItems) {
        this.onceTasks = onceTasks;
        this.taskItems = taskItems;
    }

    public List<TaskItem> getOnceTasks() {
        return onceTasks;
    }

    public List<TaskItem> getTaskItems() {
        return taskItems;
    }

    /**
     * One task: its status (2 is done), the total to reach and how far it has got.
     */
    public static class TaskItem {

        private final int status;
        private final long total;
        private final long finished;

        public TaskItem(int status, long total, long finished) {
            this.status = status;
            this.total = total;
            this.finished = finished;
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
    }
}
