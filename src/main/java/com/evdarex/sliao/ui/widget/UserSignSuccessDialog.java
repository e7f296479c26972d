/*
 * Shows a message text in tv_content with two buttons: cancel only dismisses, while confirm
 * dismisses and then, if a listener is set, hands the dialog to it. initView builds both click
 * listener objects with this dialog.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.UserSignSuccessDialogCancelClickListener;
import app.dialog.UserSignSuccessDialogConfirmClickListener;

/**
 * Tells the sign-in's reward; confirm goes on to the listener (the task centre), cancel closes.
 */
public class UserSignSuccessDialog extends BaseDialog {

    /**
     * Receives the confirm.
     */
    public interface Listener {
        void onConfirm(UserSignSuccessDialog dialog);
    }

    /**
     * Set in the constructor and written to the content view in initView.
     */
    public final String msg;
    public Listener listener;

    public UserSignSuccessDialog(Activity activity, String msg) {
        super(activity);
        this.msg = msg;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void onCancelClick(UserSignSuccessDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Dismisses before calling the listener, so the listener can open another screen or dialog
     * after this one has closed. With no listener set, confirm does what cancel does.
     */
    public static void onConfirmClick(UserSignSuccessDialog dialog, View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_sign_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(msg);
        findViewById(R.id.btn_cancel).setOnClickListener(new UserSignSuccessDialogCancelClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new UserSignSuccessDialogConfirmClickListener(this));
    }
}
