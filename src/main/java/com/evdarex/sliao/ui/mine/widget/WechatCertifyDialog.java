/*
 * Displays a WeChat id with three buttons. Close dismisses; copy puts the id on the clipboard and
 * shows a toast; confirm dismisses and then calls the optional listener. The listener may be set
 * any time before confirm is tapped, and with none set, confirm only dismisses.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.mine.dialog.WechatCertifyCloseClickListener;
import app.mine.dialog.WechatCertifyConfirmClickListener;
import app.mine.dialog.WechatCertifyCopyClickListener;
import chat.listener.Logger;
import service.ServiceLocator;

/**
 * Shows a WeChat id that was bought, to copy; confirming tells the listener it was added.
 */
public class WechatCertifyDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm(WechatCertifyDialog dialog);
    }

    public final String wechat;
    /**
     * Set through setOnConfirmListener and read only when confirm is tapped.
     */
    public OnConfirmListener listener;

    public WechatCertifyDialog(Activity activity, String wechat) {
        super(activity);
        this.wechat = wechat;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_certify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_wechat)).setText(wechat);
        findViewById(R.id.iv_close).setOnClickListener(new WechatCertifyCloseClickListener(this));
        findViewById(R.id.btn_copy).setOnClickListener(new WechatCertifyCopyClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new WechatCertifyConfirmClickListener(this));
    }

    public static void onCloseClick(WechatCertifyDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onCopyClick(WechatCertifyDialog dialog, View view) {
        // Copying leaves the dialog open, so the user can still confirm afterwards.
        ClipboardUtils.copyText(dialog.wechat);
        ServiceLocator.get(Logger.class).showToast(R.string.app_mine_copy_text);
    }

    public static void onConfirmClick(WechatCertifyDialog dialog, View view) {
        // Dismissed first, so the listener receives an already closed dialog; it still gets the
        // instance and can read wechat from it.
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }
}
