/*
 * Changes the password from a new value typed twice, which must match before MineApi.setPassword
 * is called. The old password is sent only when its field is visible, and null goes in its place
 * otherwise. Success shows the saved message and closes the screen.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Changes the login password, given the old one.
 */
public class ModifyPwdActivity extends BaseActivity {

    public EditText oldEdit;
    public EditText passwordEdit;
    public EditText againEdit;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_modify_pwd;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_account_password));
        oldEdit = findViewById(R.id.et_old_password);
        passwordEdit = findViewById(R.id.et_password);
        againEdit = findViewById(R.id.et_password_again);
        // Visibility decides whether an old password is sent; a hidden field sends null even if it
        // holds text.
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit(oldEdit.getVisibility() == View.VISIBLE ? oldEdit.getText().toString() : null));
    }

    private void submit(String oldPassword) {
        String password = passwordEdit.getText().toString();
        // Only equality is checked here, so "abc1" and "abc 1" stop with the mismatch message
        // while two empty fields pass on to the server.
        if (!password.equals(againEdit.getText().toString())) {
            ServiceLocator.get(Logger.class).error(getString(R.string.app_mine_password_mismatch));
            return;
        }
        MineApi.setPassword(oldPassword, password)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(done -> {
                    ServiceLocator.get(Logger.class).error(getString(R.string.app_mine_saved));
                    finish();
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
