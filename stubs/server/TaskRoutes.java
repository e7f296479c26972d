// Stand-in for the app's API server (in-memory): the task list with each user's progress, and task
// rewards, which add coins.
package server;

import static server.ServerState.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/user/task_v2. A task's status is 0 in progress, 1 done and unclaimed, 2
 * claimed.
 */
public final class TaskRoutes implements ApiServer.Routes {

    @Override
    public void register(ApiServer server) {
        server.route("/api/user/task_v2/list_v2", (c, s) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> task : s.tasks) {
                list.add(task(s, c.self(), task));
            }
            return map("tasks", list);
        });
        server.route("/api/user/task_v2/info", (c, s) -> task(s, c.self(), find(s, c.lng("taskId"))));
        server.route("/api/user/task_v2/reward", (c, s) -> {
            long self = c.self();
            Map<String, Object> task = task(s, self, find(s, c.lng("taskId")));
            if ((Integer) task.get("status") == 0) {
                throw new ApiError(1401, "任务未完成");
            }
            if ((Integer) task.get("status") == 2) {
                throw new ApiError(1402, "奖励已领取");
            }
            s.setOf(s.claimedTasks, self).add((Long) task.get("taskId"));
            s.earn(self, (Long) task.get("reward"), "任务奖励");
            return map("taskId", task.get("taskId"), "reward", task.get("reward"), "coins", s.coinsOf(self));
        });
        server.route("/api/user/task_v2/red_packet", (c, s) -> {
            for (Map<String, Object> task : s.tasks) {
                if ((Integer) task(s, c.self(), task).get("status") == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    private static Map<String, Object> find(ServerState s, long taskId) throws ApiError {
        for (Map<String, Object> task : s.tasks) {
            if ((Long) task.get("taskId") == taskId) {
                return task;
            }
        }
        throw new ApiError(1403, "任务不存在");
    }

    private static Map<String, Object> task(ServerState s, long userId, Map<String, Object> task) {
        long taskId = (Long) task.get("taskId");
        int total = (Integer) task.get("total");
        int finished = Math.min(total, s.taskProgress.getOrDefault(userId, Map.of()).getOrDefault(taskId, 0));
        int status = s.setOf(s.claimedTasks, userId).contains(taskId) ? 2 : finished >= total ? 1 : 0;
        Map<String, Object> item = new java.util.LinkedHashMap<>(task);
        item.put("finished", finished);
        item.put("status", status);
        return item;
    }
}
