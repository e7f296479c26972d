package com.evdarex.sliao.ui.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiangsi.live.R;

import app.chat.listeners.NoticeBackClick;
import base.BaseActivity;

/**
 * The system notices: the messages of the notice account, which the conversation list shows as
 * its own entry.
 */
public class MessageNoticeActivity extends BaseActivity {

    /**
     * The IM account the server sends system notices from.
     */
    public static final long NOTICE_USER_ID = 10001;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_message_notice;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new NoticeBackClick(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_chat, ChatFragment.newInstance(NOTICE_USER_ID))
                    .commitNow();
        }
    }

    public static void onBackClick(MessageNoticeActivity activity, View view) {
        activity.finish();
    }
}
