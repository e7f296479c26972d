/*
 * Sends the typed feedback and contact text through UserApi.submitFeedback, with type 0 and an
 * empty attachment list. After success it shows the sent message and closes; a failure is logged
 * and the screen stays open with the text kept.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.widget.EditText;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.Collections;

import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import user.api.UserApi;

/**
 * Sends feedback with a way to reach the user.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_feedback;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_setting_feedback));
        EditText content = findViewById(R.id.et_content);
        EditText contact = findViewById(R.id.et_contact);
        // Both fields are read at tap time, and empty text is sent as is, since nothing here
        // checks it.
        findViewById(R.id.btn_submit).setOnClickListener(v -> UserApi.submitFeedback(0, content.getText().toString(), Collections.emptyList(), contact.getText().toString())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(sent -> {
                    ServiceLocator.get(Logger.class).error(getString(R.string.app_mine_feedback_sent));
                    finish();
                }, ServiceLocator.get(Logger.class)::logException));
    }
}
