package com.evdarex.sliao.util;

import android.util.Pair;

import app.task.BottomTaskInfo;

/**
 * Progress of the daily and weekly tasks behind the home page's task bar.
 */
public final class TaskUtils {

    private TaskUtils() {
    }

    /**
     * True when every daily task is done (claimed or not).
     */
    public static boolean isDailyFinished(BottomTaskInfo info) {
        for (BottomTaskInfo.TaskItem item : info.getDailyItems()) {
            if (item.getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isWeeklyFinished(BottomTaskInfo info) {
        for (BottomTaskInfo.TaskItem item : info.getTaskItems()) {
            if (item.getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The number of daily tasks done today and the reward of those not claimed yet.
     */
    public static Pair<Double, Double> getDailyProgress(BottomTaskInfo info) {
        double done = 0;
        double reward = 0;
        for (BottomTaskInfo.TaskItem item : info.getDailyItems()) {
            if (item.getStatus() != 0) {
                done++;
            }
            if (item.getStatus() == 1) {
                reward += item.getReward();
            }
        }
        return Pair.create(done, reward);
    }

    /**
     * The days this week on which the weekly target was met: the furthest weekly item.
     */
    public static double getWeeklyProgress(BottomTaskInfo info) {
        double days = 0;
        for (BottomTaskInfo.TaskItem item : info.getTaskItems()) {
            days = Math.max(days, item.getFinished());
        }
        return days;
    }
}
