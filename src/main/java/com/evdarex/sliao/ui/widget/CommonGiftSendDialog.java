/*
 * Gift-send confirmation with cancel, confirm and recharge buttons. The message can be set before
 * or after the views exist: it is kept in content and copied into the view when initView runs.
 * Each button dismisses the dialog first, then tells the listener if one is set.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.CommonGiftSendCancelClickListener;
import app.dialog.CommonGiftSendConfirmClickListener;
import app.dialog.CommonGiftSendRechargeClickListener;

/**
 * Asks before a gift is sent; when the coins are short the host offers recharge. Every button
 * dismisses the dialog and then tells the listener.
 */
public class CommonGiftSendDialog extends BaseDialog {
    public TextView contentView;
    /**
     * Kept so that text set before initView is shown once the view is found.
     */
    public String content;
    public Listener listener;

    public CommonGiftSendDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_common_gift_send;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.btn_cancel).setOnClickListener(new CommonGiftSendCancelClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new CommonGiftSendConfirmClickListener(this));
        findViewById(R.id.btn_recharge).setOnClickListener(new CommonGiftSendRechargeClickListener(this));
        // Applies content set before the dialog was built; null leaves the view empty.
        contentView.setText(content);
    }

    public void setContent(String content) {
        this.content = content;
        // The view exists only after initView; before that, only the field is updated.
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void onCancelClick(CommonGiftSendDialog dialog, View view) {
        // Dismissed before the listener runs, so the listener can safely show another dialog;
        // without a listener the tap only closes.
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel(dialog);
        }
    }

    public static void onConfirmClick(CommonGiftSendDialog dialog, View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }

    public static void onRechargeClick(CommonGiftSendDialog dialog, View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onRecharge(dialog);
        }
    }

    public interface Listener {
        void onConfirm(CommonGiftSendDialog dialog);

        void onCancel(CommonGiftSendDialog dialog);

        void onRecharge(CommonGiftSendDialog dialog);
    }
}
