/*
 * Lists the phone, password and closing entries. It reloads the phone binding state from the
 * server each time the screen resumes, so returning from the bind or change pages shows the new
 * state. The loaded state decides where the phone and password rows lead.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.BindPhoneState;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import user.api.UserApi;

/**
 * The account: its phone (bind or change), its password (set, or changed with the old one) and closing it.
 */
public class AccountSettingsActivity extends BaseActivity {

    public TextView phoneView;
    /**
     * Null until the first load succeeds. Both rows then act as if no phone is bound but a
     * password is set.
     */
    public BindPhoneState phoneState;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_account_settings;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_setting_account));
        phoneView = findViewById(R.id.tv_phone);
        findViewById(R.id.ll_phone).setOnClickListener(v -> onPhoneClick());
        findViewById(R.id.ll_password).setOnClickListener(v -> startActivity(new Intent(this,
                phoneState != null && !phoneState.hasPassword() ? SetPwdActivity.class : ModifyPwdActivity.class)));
        findViewById(R.id.ll_cancellation).setOnClickListener(v -> startActivity(new Intent(this, CancellationActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserApi.getBindPhoneState()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showPhone, ServiceLocator.get(Logger.class)::logException);
    }

    private void showPhone(BindPhoneState state) {
        phoneState = state;
        // An unbound account shows the unbound label in place of a number.
        phoneView.setText(state.isBound() ? state.getPhone() : getString(R.string.app_mine_phone_unbound));
    }

    /**
     * A bound phone is changed by first proving the old one (ModifyCommon); otherwise one is bound.
     */
    private void onPhoneClick() {
        if (phoneState != null && phoneState.isBound()) {
            // Passes the bound number with the change-phone type; the last argument is null here.
            startActivity(new Intent(this, ModifyCommonActivity.class)
                    .putExtras(ModifyCommonActivity.createArgs(ModifyCommonActivity.TYPE_CHANGE_PHONE, phoneState.getPhone(), null)));
        } else {
            startActivity(new Intent(this, BindPhoneActivity.class).putExtras(BindPhoneActivity.createArgs(BindPhoneActivity.TYPE_BIND, null, null)));
        }
    }
}
