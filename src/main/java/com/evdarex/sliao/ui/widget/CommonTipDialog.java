/*
 * Single-button tip. Text set before initView is kept and applied when the view is found, and
 * confirm dismisses the dialog, then calls the listener if one is set.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.CommonTipDialogConfirmClickListener;

/**
 * One-button tip. Confirm dismisses it and then tells the listener.
 */
public class CommonTipDialog extends BaseDialog {
    public TextView contentView;
    /**
     * Stored so that setContent can run before the dialog is built.
     */
    public String content;
    public Listener listener;

    public CommonTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_common_tip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.btn_confirm).setOnClickListener(new CommonTipDialogConfirmClickListener(this));
        contentView.setText(content);
    }

    public void setContent(String content) {
        this.content = content;
        // The view exists only after initView; earlier calls only store the text.
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void onConfirmClick(CommonTipDialog dialog, View view) {
        // Dismissed before the listener runs; without a listener the tap only closes.
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }

    public interface Listener {
        void onConfirm(CommonTipDialog dialog);
    }
}
