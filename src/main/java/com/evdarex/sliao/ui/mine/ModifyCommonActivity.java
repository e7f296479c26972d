/*
 * Verifies the old phone before a phone change; the old number and an optional preset code arrive
 * in the extras made by createArgs. The send-code text asks MineApi to send a code to the old
 * phone, and submit checks the typed code against that number. When the check succeeds,
 * BindPhoneActivity starts in change mode with the old phone and the same code, and this screen
 * closes, so the flow moves on only after a passed check.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.mine.ModifyCommonCancelClick;
import app.mine.ModifyCommonConfirmClick;
import app.mine.ModifyCommonSubmitClick;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The first step of changing the phone: prove the old phone with its SMS code, then bind the new
 * one.
 */
public class ModifyCommonActivity extends BaseActivity {
    /**
     * The only type defined here, and the default when the extra is missing.
     */
    public static final int TYPE_CHANGE_PHONE = 0;
    private static final String ARG_TYPE = "type";
    private static final String ARG_OLD_PHONE = "old_phone";
    private static final String ARG_CODE = "code";

    public int type;
    public String oldPhone;
    public EditText codeEdit;

    public static Bundle createArgs(int type, String oldPhone, String code) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_OLD_PHONE, oldPhone);
        bundle.putString(ARG_CODE, code);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_modify_common;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(ARG_TYPE, TYPE_CHANGE_PHONE);
        oldPhone = getIntent().getStringExtra(ARG_OLD_PHONE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_phone_change));
        ((TextView) findViewById(R.id.tv_tip)).setText(getString(R.string.app_mine_phone_old_tip, oldPhone));
        codeEdit = findViewById(R.id.et_code);
        // A code passed in fills the field up front; without the extra the field starts empty.
        codeEdit.setText(getIntent().getStringExtra(ARG_CODE));
        findViewById(R.id.btn_cancel).setOnClickListener(new ModifyCommonCancelClick(this));
        // tv_send_code routes to onConfirmClick, which sends the code, and btn_submit routes to
        // onSubmitClick, which checks it.
        findViewById(R.id.tv_send_code).setOnClickListener(new ModifyCommonConfirmClick(this));
        findViewById(R.id.btn_submit).setOnClickListener(new ModifyCommonSubmitClick(this));
    }

    public static void onCancelClick(ModifyCommonActivity activity, View view) {
        activity.finish();
    }

    /**
     * Sends the SMS code to the old phone.
     */
    public static void onConfirmClick(ModifyCommonActivity activity, View view) {
        // Only the old phone receives the code; the success text is shown through Logger.error.
        MineApi.sendPhoneCode(activity.oldPhone)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(sent -> ServiceLocator.get(Logger.class).error(activity.getString(R.string.app_mine_code_sent)),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Checks the old phone's code, then goes on to bind the new phone with it.
     */
    public static void onSubmitClick(ModifyCommonActivity activity, View view) {
        // Read once and reused, so the code checked is the same one handed to BindPhoneActivity.
        String code = activity.codeEdit.getText().toString();
        MineApi.checkPhoneCode(activity.oldPhone, code)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(valid -> {
                    // The checked code travels with the old phone to BindPhoneActivity in
                    // TYPE_CHANGE mode.
                    activity.startActivity(new Intent(activity, BindPhoneActivity.class)
                            .putExtras(BindPhoneActivity.createArgs(BindPhoneActivity.TYPE_CHANGE, activity.oldPhone, code)));
                    // Closing this step means going back from the bind screen does not return to
                    // the old-phone check.
                    activity.finish();
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
