/*
 * Shows who invited the user, and lets the user bind an inviter by code or remove the binding.
 * After either call succeeds, the inviter line is reloaded from the server rather than updated
 * locally. The fields are public so the static click handlers can reach them through the activity.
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
import app.mine.BindCodeBindClick;
import app.mine.BindCodeClickListener;
import app.mine.BindCodeUnbindClick;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The inviter: bind an invitation code, or unbind the one bound; and who bound the user's own code.
 */
public class BindCodeActivity extends BaseActivity {

    public TextView inviterView;
    public EditText codeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_bind_code;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_bind_code_title));
        inviterView = findViewById(R.id.tv_inviter);
        codeEdit = findViewById(R.id.et_code);
        findViewById(R.id.btn_bind).setOnClickListener(new BindCodeBindClick(this));
        findViewById(R.id.btn_unbind).setOnClickListener(new BindCodeUnbindClick(this));
        findViewById(R.id.ll_bind_list).setOnClickListener(new BindCodeClickListener(this));
        loadInviter();
    }

    private void loadInviter() {
        // A null user in the response means no inviter is bound. Otherwise the line shows the
        // inviter's name with their code.
        MineApi.getInviter()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(inviter -> inviterView.setText(inviter.user == null ? getString(R.string.app_mine_inviter_none)
                        : getString(R.string.app_mine_inviter, inviter.user.getShowName(), inviter.code)), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onBindClick(BindCodeActivity activity, View view) {
        // Surrounding spaces are trimmed before the code is sent. If the server rejects it, the
        // error is only logged and the line stays as it was.
        AccountApi.getInstance().bindCode(activity.codeEdit.getText().toString().trim())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(bound -> activity.loadInviter(), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onUnbindClick(BindCodeActivity activity, View view) {
        // As with binding, success triggers a fresh load instead of clearing the line locally.
        MineApi.unbindInviter()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(unbound -> activity.loadInviter(), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onBindCodeClick(BindCodeActivity activity, View view) {
        activity.startActivity(new Intent(activity, MyBindCodeListActivity.class));
    }
}
