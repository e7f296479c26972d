package com.evdarex.sliao.ui.main;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.view.View;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import exitdialog.ExitFirstRechargeDialogExitClick;
import exitdialog.ExitFirstRechargeDialogRechargeClick;

/**
 * Shown on leaving before the first recharge: the first button opens the recharge
 * page, the second leaves the app.
 */
public class ExitFirstRechargeDialog extends BaseDialog {
    public final MainActivity activity;

    public ExitFirstRechargeDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_first_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.btn_first).setOnClickListener(new ExitFirstRechargeDialogRechargeClick(this));
        findViewById(R.id.btn_second).setOnClickListener(new ExitFirstRechargeDialogExitClick(this));
    }

    public static void onRechargeClick(ExitFirstRechargeDialog dialog, View view) {
        dialog.dismiss();
        ActivityRouter.getInstance().openRecharge(dialog.activity, null);
    }

    public static void onExitClick(ExitFirstRechargeDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.finish();
    }
}
