/*
 * Binds a phone number inside a dialog: the phone field feeds the SMS code request, both fields go
 * to the bind call, and a successful bind swaps the form for a done state with its own button.
 * handleClick, handleCancel and handleOk each only dismiss.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.mine.dialog.BindPhoneDialogCancelListener;
import app.mine.dialog.BindPhoneDialogClickListener;
import app.mine.dialog.BindPhoneDialogOkListener;
import app.mine.dialog.BindPhoneDialogSubmitListener;
import app.mine.dialog.BindPhoneDialogTapListener;
import chat.listener.Logger;
import service.ServiceLocator;

/**
 * Binds a phone in place, for a task that needs one: phone, SMS code, then a done step.
 */
public class BindPhoneDialog extends BaseDialog {

    public EditText phoneEdit;
    public EditText codeEdit;

    public BindPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_bind_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        findViewById(R.id.iv_close).setOnClickListener(new BindPhoneDialogClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new BindPhoneDialogCancelListener(this));
        findViewById(R.id.tv_send_code).setOnClickListener(new BindPhoneDialogTapListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(new BindPhoneDialogSubmitListener(this));
        findViewById(R.id.btn_ok).setOnClickListener(new BindPhoneDialogOkListener(this));
        // The done button stays hidden until a bind succeeds.
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
    }

    public static void handleClick(BindPhoneDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void handleCancel(BindPhoneDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Sends the SMS code to the phone typed.
     */
    public static void handleTap(BindPhoneDialog dialog, View view) {
        // The typed text is sent as it stands, with no local check; success and failure are both
        // reported through the Logger, and the dialog stays open.
        MineApi.sendPhoneCode(dialog.phoneEdit.getText().toString())
                .subscribe(sent -> ServiceLocator.get(Logger.class).error(dialog.getContext().getString(R.string.app_mine_code_sent)),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Binds the phone; once bound, only the done button is left.
     */
    public static void handleSubmit(BindPhoneDialog dialog, View view) {
        // Both fields are sent as typed, so checking the code is left to the bind call.
        MineApi.bindPhone(dialog.phoneEdit.getText().toString(), dialog.codeEdit.getText().toString(), null)
                .subscribe(bound -> {
                    // Success hides the form and retitles the dialog, leaving the done button as
                    // the only way on; after a failure the form stays for another try.
                    dialog.findViewById(R.id.ll_form).setVisibility(View.GONE);
                    ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.app_mine_phone_bound);
                    dialog.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
                }, ServiceLocator.get(Logger.class)::logException);
    }

    public static void handleOk(BindPhoneDialog dialog, View view) {
        dialog.dismiss();
    }
}
