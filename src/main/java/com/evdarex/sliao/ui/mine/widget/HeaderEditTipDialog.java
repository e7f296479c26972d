/*
 * Shows a prompt whose title and content come from the HeaderTipData it is built with.
 * onConfirmClick closes the dialog and then calls the optional listener; onCancelClick only
 * closes.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.mine.dialog.HeaderEditTipCancelClickListener;
import app.mine.dialog.HeaderEditTipConfirmClickListener;
import tip.HeaderTipData;

/**
 * Asks the user to complete the profile picture; confirming goes to the profile editor.
 */
public class HeaderEditTipDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public final HeaderTipData data;
    /**
     * Optional; onConfirmClick checks it for null, so the dialog works without one.
     */
    public OnConfirmListener listener;

    public HeaderEditTipDialog(Activity activity, HeaderTipData data) {
        super(activity);
        this.data = data;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_header_edit_tip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(data.getContent());
        findViewById(R.id.btn_confirm).setOnClickListener(new HeaderEditTipConfirmClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new HeaderEditTipCancelClickListener(this));
    }

    public static void onConfirmClick(HeaderEditTipDialog dialog, View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            // Runs only after the dialog has been dismissed.
            dialog.listener.onConfirm();
        }
    }

    public static void onCancelClick(HeaderEditTipDialog dialog, View view) {
        // Cancel never reaches the listener.
        dialog.dismiss();
    }
}
