package com.evdarex.sliao.ui.main;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.view.View;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import exitdialog.ExitDiscountRechargeDialogRechargeClick;
import exitdialog.ExitDiscountRechargeDialogExitClick;

/**
 * Shown on leaving while a discounted recharge is on offer: the first button opens the recharge
 * page, the second leaves the app.
 */
public class ExitDiscountRechargeDialog extends BaseDialog {
    public final MainActivity activity;

    public ExitDiscountRechargeDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_discount_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.btn_first).setOnClickListener(new ExitDiscountRechargeDialogRechargeClick(this));
        findViewById(R.id.btn_second).setOnClickListener(new ExitDiscountRechargeDialogExitClick(this));
    }

    public static void onRechargeClick(ExitDiscountRechargeDialog dialog, View view) {
        dialog.dismiss();
        ActivityRouter.getInstance().openRecharge(dialog.activity, null);
    }

    public static void onExitClick(ExitDiscountRechargeDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.finish();
    }
}
