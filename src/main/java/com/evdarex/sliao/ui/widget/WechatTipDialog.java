/*
 * Shows a tip dialog with a single button, whose text, button label and text gravity can be set
 * before or after its views exist. The constructor sets defaults, initView binds the views and
 * applies whatever values are stored, and each setter both stores its value and updates the view
 * if it is already bound. A confirm click is forwarded to the registered ConfirmListener.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.WechatTipConfirmClickListener;

public class WechatTipDialog extends BaseDialog {
    public TextView contentView;
    public Button confirmButton;

    public String content;
    public String confirmText;
    /**
     * Has no setter and is read only in initView, so changing it after the views are bound has no
     * effect.
     */
    public int gravity;
    public ConfirmListener listener;

    public WechatTipDialog(Activity activity) {
        super(activity);
        confirmText = activity.getString(R.string.app_common_confirm);
        gravity = Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_tip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(new WechatTipConfirmClickListener(this));

        // Applies values that were set before the views existed.
        contentView.setText(content);
        confirmButton.setText(confirmText);
        contentView.setGravity(gravity);
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public static void onConfirmClick(WechatTipDialog dialog, View view) {
        dialog.notifyConfirm(view);
    }

    /**
     * With no listener registered, the click does nothing.
     */
    private void notifyConfirm(View view) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    public interface ConfirmListener {
        void onConfirm(WechatTipDialog dialog);
    }
}
