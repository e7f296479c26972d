package com.evdarex.sliao.ui.main;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import exitdialog.ExitTaskDialogTaskClick;
import exitdialog.ExitTaskDialogExitClick;

/**
 * Shown on leaving while task rewards wait to be claimed: the first button opens the task centre,
 * the second leaves the app.
 */
public class ExitTaskDialog extends BaseDialog {
    public final MainActivity activity;
    public final int rewardNum;

    public ExitTaskDialog(MainActivity activity, int rewardNum) {
        super(activity);
        this.activity = activity;
        this.rewardNum = rewardNum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_task;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_content)).setText(activity.getString(R.string.app_exit_task_content, rewardNum));
        findViewById(R.id.btn_first).setOnClickListener(new ExitTaskDialogTaskClick(this));
        findViewById(R.id.btn_second).setOnClickListener(new ExitTaskDialogExitClick(this));
    }

    public static void onTaskClick(ExitTaskDialog dialog, View view) {
        dialog.dismiss();
        ActivityRouter.getInstance().openUserTask(dialog.activity);
    }

    public static void onExitClick(ExitTaskDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.finish();
    }
}
