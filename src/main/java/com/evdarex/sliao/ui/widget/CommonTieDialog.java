/*
 * Message dialog with close, cancel and confirm buttons. Content set before initView is kept and
 * applied once the view exists. Each button dismisses the dialog; only cancel and confirm then
 * notify the listener, if one is set.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.CommonTieClickListener;
import app.dialog.CommonTieDialogCancelClickListener;
import app.dialog.CommonTieDialogConfirmClickListener;

/**
 * Message dialog with cancel, confirm and a close button. Every button dismisses it; cancel and
 * confirm then tell the listener, close only dismisses.
 */
public class CommonTieDialog extends BaseDialog {
    public TextView contentView;
    /**
     * Kept so that text set before initView is shown when the view is found.
     */
    public String content;
    public Listener listener;

    public CommonTieDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_common_tie;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.iv_close).setOnClickListener(new CommonTieClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new CommonTieDialogCancelClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new CommonTieDialogConfirmClickListener(this));
        contentView.setText(content);
    }

    public void setContent(String content) {
        this.content = content;
        // Before initView the view is null, so only the field is stored.
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses with no listener call, so closing is neither cancel nor confirm.
     */
    public static void onButtonClick(CommonTieDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onCancelClick(CommonTieDialog dialog, View view) {
        // The dialog is dismissed before the listener is notified; with no listener the tap only
        // closes.
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel(dialog);
        }
    }

    public static void onConfirmClick(CommonTieDialog dialog, View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }

    public interface Listener {
        void onConfirm(CommonTieDialog dialog);

        void onCancel(CommonTieDialog dialog);
    }
}
