package event;

import app.task.BottomTaskInfo;

/**
 * Posted on the app's EventBus when the task list changes.
 */
public class MoLiaoTaskListChangedEvent {

    private final BottomTaskInfo taskInfo;

    public MoLiaoTaskListChangedEvent(BottomTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public BottomTaskInfo getTaskInfo() {
        return taskInfo;
    }
}
