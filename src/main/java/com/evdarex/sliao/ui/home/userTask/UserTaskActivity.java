/*
 * Lists the user's tasks and reloads them every time the screen resumes, so work done elsewhere
 * shows up on return. A task's status decides both the row's button text and what a tap does: 0 is
 * unfinished, 1 is done but unclaimed, anything else is claimed. The claim dialog, once its claim
 * succeeds, calls loadTasks on this activity to refresh the list.
 */
package com.evdarex.sliao.ui.home.userTask;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.http.modules.business.moliao.user.taskv2.beans.ListV2Bean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.format.StringFormatter;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import usertask.SignInHelper;
import usertask.UserTaskBackClickListener;
import usertask.UserTaskItemClickListener;

/**
 * The task centre: each task with its progress and reward. A done task's reward is claimed through
 * UserTaskObtainRewardDialog; an unfinished one leads to where it is done.
 */
public class UserTaskActivity extends BaseActivity {

    /**
     * Filled only by loadTasks; each new list replaces the rows whole.
     */
    public BaseQuickAdapter<ListV2Bean.TaskBean, BaseViewHolder> taskAdapter;

    public static void onBackClick(UserTaskActivity activity, View view) {
        activity.finish();
    }

    public static void onTaskItemClick(UserTaskActivity activity, BaseQuickAdapter adapter, View view, int position) {
        // Status 1 opens the claim dialog and status 0 hands the task's action to SignInHelper;
        // any other status, a claimed task, does nothing.
        ListV2Bean.TaskBean task = (ListV2Bean.TaskBean) adapter.getItem(position);
        if (task.getStatus() == 1) {
            new UserTaskObtainRewardDialog(activity, task).show();
        } else if (task.getStatus() == 0) {
            SignInHelper.getInstance().dispatchTaskAction(activity, task.getAction());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_task;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_return).setOnClickListener(new UserTaskBackClickListener(this));
        RecyclerView taskList = findViewById(R.id.rv_task);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new BaseQuickAdapter<ListV2Bean.TaskBean, BaseViewHolder>(R.layout.app_item_user_task) {
            @Override
            protected void convert(BaseViewHolder helper, ListV2Bean.TaskBean task) {
                helper.setText(R.id.tv_task_name, task.getName());
                // Done over needed, such as 2/5.
                helper.setText(R.id.tv_task_progress, task.getFinished() + "/" + task.getTotal());
                // The reward string is a format pattern filled with the task's reward.
                helper.setText(R.id.tv_task_reward, StringFormatter.format(getString(R.string.app_home_task_reward), task.getReward()));
                // Same status mapping as onTaskItemClick: go for 0, receive for 1, claimed for the
                // rest.
                helper.setText(R.id.tv_task_operate, task.getStatus() == 0 ? R.string.app_home_task_go
                        : task.getStatus() == 1 ? R.string.app_home_bottom_task_operate_receive : R.string.app_home_task_claimed);
            }
        };
        taskAdapter.setOnItemClickListener(new UserTaskItemClickListener(this));
        taskList.setAdapter(taskAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Here rather than in initView, so the list is fetched anew on each return to the screen.
        loadTasks();
    }

    /**
     * Fetches the tasks; the home page's task bar gets them too.
     */
    public void loadTasks() {
        // Each call subscribes again, ending at ON_DESTROY; a failure is only logged and the old
        // rows stay.
        AccountApi.getInstance().observeTaskList()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(list -> taskAdapter.setList(list.getTasks()), ServiceLocator.get(Logger.class)::logException);
    }
}
