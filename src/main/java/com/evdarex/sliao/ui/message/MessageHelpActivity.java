package com.evdarex.sliao.ui.message;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xiangsi.live.R;

import base.BaseActivity;

/**
 * The chat helper: how to chat, greet, send gifts and keep quick words.
 */
public class MessageHelpActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_message_help;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
