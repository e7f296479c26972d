/*
 * Shows a fixed notice from its layout whose only bound view is the confirm button; that button's
 * listener calls onConfirmClick, which dismisses the dialog.
 */
package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import userdialog.WechatInvitedDialogClick;

/**
 * Tells that the user has no WeChat yet and has been invited to set one.
 */
public class WechatInvitedDialog extends BaseDialog {

    public WechatInvitedDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_invited;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The listener receives the dialog so that the static handler can dismiss it.
        findViewById(R.id.btn_confirm).setOnClickListener(new WechatInvitedDialogClick(this));
    }

    public static void onConfirmClick(WechatInvitedDialog dialog, View view) {
        dialog.dismiss();
    }
}
