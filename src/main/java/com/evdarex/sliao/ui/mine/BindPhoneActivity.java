/*
 * Collects a phone number and its SMS code, requests the code, and submits both to bind the phone.
 * In change mode the caller supplies the old phone, shown in the tip, and the old phone's code,
 * which is sent with the new pair. In bind mode both are null. Success reports a message and
 * closes the screen.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Binds a phone with an SMS code; when changing the phone, the old phone's code comes along.
 */
public class BindPhoneActivity extends BaseActivity {
    public static final int TYPE_BIND = 0;
    public static final int TYPE_CHANGE = 1;
    private static final String ARG_TYPE = "type";
    private static final String ARG_OLD_PHONE = "old_phone";
    private static final String ARG_OLD_CODE = "old_code";

    /**
     * TYPE_BIND or TYPE_CHANGE; a missing extra falls back to TYPE_BIND.
     */
    public int type;
    public String oldPhone;
    public String oldCode;
    public EditText phoneEdit;
    public EditText codeEdit;

    /**
     * preBindPhone and code are the old phone and its code; AccountSettingsActivity passes null
     * for both with TYPE_BIND.
     */
    public static Bundle createArgs(int type, String preBindPhone, String code) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_OLD_PHONE, preBindPhone);
        bundle.putString(ARG_OLD_CODE, code);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_bind_phone;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(ARG_TYPE, TYPE_BIND);
        oldPhone = getIntent().getStringExtra(ARG_OLD_PHONE);
        oldCode = getIntent().getStringExtra(ARG_OLD_CODE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(type == TYPE_CHANGE ? R.string.app_mine_phone_change : R.string.app_mine_phone_bind));
        ((TextView) findViewById(R.id.tv_tip)).setText(type == TYPE_CHANGE ? getString(R.string.app_mine_phone_new_tip, oldPhone) : getString(R.string.app_mine_phone_bind_tip));
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        // The number is sent as typed. Success only reports, through Logger.error, that a code
        // went out.
        findViewById(R.id.tv_send_code).setOnClickListener(v -> MineApi.sendPhoneCode(phoneEdit.getText().toString())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(sent -> ServiceLocator.get(Logger.class).error(getString(R.string.app_mine_code_sent)), ServiceLocator.get(Logger.class)::logException));
        // oldCode is null in bind mode and holds the old phone's code in change mode. On failure
        // the error is logged and the screen stays open.
        findViewById(R.id.btn_submit).setOnClickListener(v -> MineApi.bindPhone(phoneEdit.getText().toString(), codeEdit.getText().toString(), oldCode)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(bound -> {
                    ServiceLocator.get(Logger.class).error(getString(R.string.app_mine_phone_bound));
                    finish();
                }, ServiceLocator.get(Logger.class)::logException));
    }
}
