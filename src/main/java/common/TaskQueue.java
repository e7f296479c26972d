package common;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs tasks one after another: the next task starts only when the one before calls its done
 * runnable. Tasks run on the thread that enqueues them or that ends the task before.
 */
public final class TaskQueue {

    /**
     * One step of work; it calls done once when it is over.
     */
    public interface Task {
        void run(Runnable done);
    }

    private final Deque<Task> tasks = new ArrayDeque<>();
    private boolean running;

    public void enqueue(Task task) {
        synchronized (this) {
            tasks.add(task);
            if (running) {
                return;
            }
            running = true;
        }
        runNext();
    }

    private void runNext() {
        Task task;
        synchronized (this) {
            task = tasks.poll();
            if (task == null) {
                running = false;
                return;
            }
        }
        boolean[] finished = new boolean[1];
        task.run(() -> {
            synchronized (finished) {
                if (finished[0]) {
                    return;
                }
                finished[0] = true;
            }
            runNext();
        });
    }
}
