/*
 * Shows one finished task's reward and claims it with TaskV2Api by the task's id. It keeps the
 * task centre activity so that, after a successful claim, it dismisses itself and has that
 * activity reload its list. A failed claim is only logged and the dialog stays open.
 */
package com.evdarex.sliao.ui.home.userTask;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.datacenter.http.modules.business.moliao.user.taskv2.beans.ListV2Bean;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.format.StringFormatter;
import app.task.TaskV2Api;
import chat.listener.Logger;
import service.ServiceLocator;
import usertask.UserTaskRewardClickListener;

/**
 * Shows a done task's reward; its button claims it and the task centre reloads.
 */
public class UserTaskObtainRewardDialog extends BaseDialog {

    public final UserTaskActivity activity;
    public final ListV2Bean.TaskBean task;

    public UserTaskObtainRewardDialog(UserTaskActivity activity, ListV2Bean.TaskBean task) {
        super(activity);
        this.activity = activity;
        this.task = task;
    }

    public static void onRewardClick(UserTaskObtainRewardDialog dialog, View view) {
        TaskV2Api.claimTaskReward(dialog.task.getTaskId())
                .subscribe(reward -> {
                    dialog.dismiss();
                    dialog.activity.loadTasks();
                }, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_task_obtain_reward;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TextView rewardView = findViewById(R.id.tv_reward);
        // The same pattern and amount as the reward text on the task's row.
        rewardView.setText(StringFormatter.format(getContext().getString(R.string.app_home_task_reward), task.getReward()));
        findViewById(R.id.btn_reward).setOnClickListener(new UserTaskRewardClickListener(this));
    }
}
