/*
 * A confirm/cancel dialog built from app_dialog_widget. Its listener can be set or replaced at any
 * time before a tap, and each button reports to it after dismissing.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.WidgetCancelClickListener;
import app.dialog.WidgetConfirmClickListener;

/**
 * Plain confirm / cancel dialog. Both buttons dismiss it and then tell the listener.
 */
public class Widget extends BaseDialog {
    public Listener listener;

    public Widget(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_widget;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // BaseDialog's initView is empty, so this call changes nothing.
        super.initView(savedInstanceState);
        findViewById(R.id.btn_cancel).setOnClickListener(new WidgetCancelClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new WidgetConfirmClickListener(this));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Unlike dialogs whose cancel only closes, this one also reports cancel to the listener. With
     * no listener set, both buttons only close.
     */
    public static void onCancelClick(Widget dialog, View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel(dialog);
        }
    }

    public static void onConfirmClick(Widget dialog, View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }

    /**
     * Both callbacks receive the dialog after it has been dismissed.
     */
    public interface Listener {
        void onConfirm(Widget dialog);

        void onCancel(Widget dialog);
    }
}
